// Stand-in for FML's FMLPaths (the mod loader cannot be had here): the game folder is the world folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }

    public static void setGameDir(Path world) {
        gameDir = world;
    }
}
