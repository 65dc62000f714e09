// Stand-in for the game client with its integrated server: plays the host from console lines (PLAN.md "The start").
package host;

import com.selberio.bosschecklistadditions.neoforge.BossChecklistAdditionsMod;
import com.yori3o.boss_checklist.common.client.data.BossRegistry;
import com.yori3o.boss_checklist.common.client.gui.BossInfoScreen;
import com.yori3o.boss_checklist.common.client.gui.BossListScreen;
import dev.muon.dynamic_difficulty.DynamicDifficulty;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Console {
    private final PrintStream out;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final ModContainer container = new ModContainer("boss_checklist_additions");
    private MinecraftServer server;
    private ServerPlayer player;
    private BossInfoScreen screen;

    private Console(PrintStream out) {
        this.out = out;
    }

    public static void run(Path world, BufferedReader in, PrintStream out) throws IOException {
        FMLPaths.setGameDir(world);
        new Console(out).session(in);
    }

    private void session(BufferedReader in) throws IOException {
        new BossChecklistAdditionsMod(modBus, container);
        if (ModList.get().isLoaded("dynamic_difficulty")) new DynamicDifficulty();
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load(configFile(config));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        startServer();
        BossRegistry.reload();
        player = server.login("Player");
        flushSounds();
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                handle(line.trim());
            } catch (Exception e) {
                out.println("error: " + e);
            }
            flushSounds();
        }
        server.stop();
        flushSounds();
    }

    private void handle(String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            if (line.endsWith("?")) {
                out.println("suggestions: " + String.join(", ", server.suggest(player, line.substring(1, line.length() - 1))));
            } else {
                server.runCommand(player, line.substring(1)).forEach(out::println);
            }
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "tick" -> {
                // Runs the given number of server ticks (one by default) back to back with no wait
                // between them, whereas the game spaces its server ticks at 20 per second.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tickServer();
            }
            case "restart" -> {
                server.stop();
                startServer();
                player = server.login("Player");
            }
            case "config" -> {
                for (ModConfig config : container.getConfigs()) {
                    // Reloading is posted only on this command, and only when the spec's load
                    // returns true; NeoForge itself posts it when it sees a config file change on
                    // disk.
                    if (config.getSpec().load(configFile(config))) modBus.post(new ModConfigEvent.Reloading(config));
                }
                server.runQueuedTasks();
            }
            case "list" -> {
                BossListScreen list = new BossListScreen();
                // 854x480, the game's default window size, is passed here directly as the GUI
                // size; the game itself divides the window size by the GUI scale before it calls a
                // screen's init.
                list.init(Minecraft.getInstance(), 854, 480);
                render(list, a.length > 2 ? Integer.parseInt(a[1]) : 0, a.length > 2 ? Integer.parseInt(a[2]) : 0);
            }
            case "screen" -> {
                screen = new BossInfoScreen(BossRegistry.DEFINITIONS.get(a[1]));
                screen.init(Minecraft.getInstance(), 854, 480);
                render(screen, 0, 0);
            }
            case "tab" -> {
                screen.pressTab(a[1]);
                render(screen, 0, 0);
            }
            case "click" -> {
                int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
                screen.mouseClicked(x, y, 0);
                render(screen, x, y);
            }
            case "scroll" -> {
                int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
                double amount = Double.parseDouble(a[3]);
                // Only the Pre scroll event is sent, and the horizontal scroll is always 0; the
                // game's mouse handler can also post a Post scroll event, which nothing here
                // sends.
                if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, x, y, amount)).isCanceled()) {
                    screen.mouseScrolled(x, y, 0, amount);
                }
                render(screen, x, y);
            }
            case "hover" -> render(screen, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "logout" -> {
                NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                server.logout(player);
            }
            case "login" -> player = server.login("Player");
            default -> out.println("unknown: " + line);
        }
    }

    private void startServer() {
        server = new MinecraftServer(FMLPaths.GAMEDIR.get());
        server.start();
    }

    private Path configFile(ModConfig config) {
        return FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
    }

    private void render(Screen target, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        target.render(graphics, mouseX, mouseY, 0);
        for (String record : graphics.records()) out.println("  " + record);
    }

    private void flushSounds() {
        List<String> lines = Minecraft.getInstance().output();
        lines.forEach(out::println);
        lines.clear();
    }
}
