// Stand-in for Minecraft's client (the game cannot be had here): font, sounds, output lines.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    private final List<String> output = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    // STUB: lines for the launcher to print (sounds, host notes).
    public List<String> output() {
        return output;
    }

    // STUB
    public static void output(String line) {
        INSTANCE.output.add(line);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
