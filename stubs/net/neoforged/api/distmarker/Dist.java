// Stand-in for NeoForge's Dist (the mod loader cannot be had here).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT;

    public boolean isClient() {
        return this == CLIENT;
    }
}
