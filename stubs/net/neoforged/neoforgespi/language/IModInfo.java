// Stand-in for NeoForge SPI's IModInfo (the mod loader cannot be had here).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getVersion();
}
