// Stand-in for Minecraft's PreparableReloadListener (the game cannot be had here): runs on each data pack (re)load.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** STUB: the game's runs in two stages on worker threads. */
    void reload(ResourceManager manager);
}
