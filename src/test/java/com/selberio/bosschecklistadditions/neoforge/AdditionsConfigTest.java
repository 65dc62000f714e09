/*
 * Builds the mod against a fresh mod bus and container, loads each config spec it registered from
 * the World's config folder and posts a Loading event for it. It then checks that the mod's own
 * listeners copied the file values into Settings, including the correction of a minimum trial
 * count written above the maximum.
 */
package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;
import com.selberio.bosschecklistadditions.core.Settings;

import java.util.List;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;

class AdditionsConfigTest {

    /** Job 2: both config files set Settings on Loading through the mod's own bus listeners; an inverted pair is raised. */
    @Test
    void loadingSetsSettingsAndRaisesAnInvertedTrialPair() {
        World world = World.example()
                .write("config/boss_checklist_additions-client.toml", "replaceDrops = false\nshowTier = false\n")
                .write("config/boss_checklist_additions-server.toml",
                        "cacheDrops = false\nminimumDropTrials = 200\nmaximumDropTrials = 50\n");
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer("boss_checklist_additions");
        // Constructing the mod registers its two configs on the container and its listeners on
        // modBus, so both must exist before the configs are read below.
        new BossChecklistAdditionsMod(modBus, container);

        List<ModConfig> configs = container.getConfigs();
        assertEquals(2, configs.size());
        for (ModConfig config : configs) {
            // Each spec is loaded from its file before its event is posted, so the listener sees
            // the written values rather than the defaults.
            config.getSpec().load(world.dir.resolve("config").resolve(config.getFileName()));
            modBus.post(new ModConfigEvent.Loading(config));
        }

        assertFalse(Settings.replaceDrops());
        assertFalse(Settings.showTier());
        // replaceStats is not in the client file and stays true.
        assertTrue(Settings.replaceStats());
        assertFalse(Settings.cacheDrops());
        assertEquals(200, Settings.minimumDropTrials());
        // The written minimum of 200 lies above the maximum of 50, so the maximum is raised to
        // 200.
        assertEquals(200, Settings.maximumDropTrials());
    }
}
