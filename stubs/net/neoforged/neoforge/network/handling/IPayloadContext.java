// Stand-in for NeoForge's IPayloadContext (the mod loader cannot be had here).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    void enqueueWork(Runnable task);
}
