// Stand-in for FML's @Mod annotation (the mod loader cannot be had here).
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
