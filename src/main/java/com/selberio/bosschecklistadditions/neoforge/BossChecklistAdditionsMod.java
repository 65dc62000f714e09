/*
 * NeoForge entry point: its constructor registers the client and server config specs and
 * subscribes every handler the mod uses. Config loading and payload registration go on the mod
 * event bus. Server lifecycle, player, entity, tick, reload and command handlers go on the game
 * event bus. Client event setup runs only when the running distribution is a client.
 */
package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.neoforge.client.ClientEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod("boss_checklist_additions")
public class BossChecklistAdditionsMod {

  public BossChecklistAdditionsMod(IEventBus modEventBus, ModContainer container) {
    container.registerConfig(ModConfig.Type.CLIENT, AdditionsConfig.CLIENT_SPEC);
    container.registerConfig(ModConfig.Type.SERVER, AdditionsConfig.SERVER_SPEC);

    // Mod-bus setup: config reload and payload registration
    modEventBus.addListener(AdditionsConfig::onLoading);
    modEventBus.addListener(AdditionsConfig::onReloading);
    modEventBus.addListener(NetworkEvents::onRegisterPayloads);

    // Game-bus setup for the server events
    NeoForge.EVENT_BUS.addListener(ServerEvents::onAddReloadListeners);
    NeoForge.EVENT_BUS.addListener(ServerEvents::onServerStarted);
    NeoForge.EVENT_BUS.addListener(ServerEvents::onServerStopped);
    NeoForge.EVENT_BUS.addListener(ServerEvents::onDatapackSync);
    NeoForge.EVENT_BUS.addListener(ServerEvents::onPlayerLoggedIn);
    NeoForge.EVENT_BUS.addListener(ServerEvents::onEntityJoinLevel);
    NeoForge.EVENT_BUS.addListener(ServerEvents::onServerTick);
    NeoForge.EVENT_BUS.addListener(DebugCommand::onRegisterCommands);

    // Client-side setup
    if (FMLEnvironment.dist.isClient()) {
      ClientEvents.init();
    }
  }
}
