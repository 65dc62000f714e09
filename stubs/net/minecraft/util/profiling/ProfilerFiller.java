// Stand-in for Minecraft's ProfilerFiller (the game cannot be had here): nothing is profiled.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
