// Stand-in for Minecraft's DataFixTypes (the game cannot be had here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
