// Stand-in for FML's IConfigSpec (the mod loader cannot be had here); a spec loads itself from a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the file and returns whether any value changed since the last load. */
    boolean load(Path file);
}
