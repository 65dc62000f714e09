// Stand-in for Minecraft's SoundManager (the game cannot be had here): a played sound becomes an output line.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        Minecraft.output("[sound] " + sound.location() + " volume " + sound.volume());
    }
}
