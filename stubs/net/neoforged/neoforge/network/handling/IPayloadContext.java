// Stand-in for NeoForge's IPayloadContext (the mod loader cannot be had here).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}
