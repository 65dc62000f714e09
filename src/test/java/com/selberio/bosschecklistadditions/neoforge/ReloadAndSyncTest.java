/*
 * Checks that server config changes, logout and login, and /reload after a pack change reach the
 * client within one World session. live runs all steps in that session and splits the output at
 * each 'unknown: mark' line, so each assertion reads only the part it concerns. count tallies the
 * lines of a part that contain a text. Server-side changes should requeue the drops simulation and
 * resend data, while client-side ones only change what the screen shows.
 */
package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selberio.bosschecklistadditions.World;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReloadAndSyncTest {

    /** One launcher session (see World.run), its output split at the "mark" lines. */
    static List<List<String>> live(World world, Object... steps) {
        List<List<String>> parts = new ArrayList<>(List.of(new ArrayList<>()));
        for (String line : world.run(steps)) {
            // A marker line starts a new part and is not kept. The first part collects the lines
            // before any marker.
            if (line.equals("unknown: mark")) parts.add(new ArrayList<>());
            else parts.get(parts.size() - 1).add(line);
        }
        return parts;
    }

    static long count(List<String> lines, String text) {
        return lines.stream().filter(line -> line.contains(text)).count();
    }

    /** Job 3: a changed server config recalculates, broadcasts and restarts drops; a changed client config only sets Settings. */
    @Test
    void configReload() {
        World w = World.example();
        List<List<String>> out = live(w,
                (Runnable) () -> w.write("config/boss_checklist_additions-server.toml", "enableDungeonDifficulty = false\n"),
                "config", "screen examplemod:frost_giant",
                (Runnable) () -> w.write("config/boss_checklist_additions-client.toml", "replaceStats = false\n"),
                "config", "screen examplemod:frost_giant");
        String all = String.join("\n", out.get(1)) + "\n----\n" + String.join("\n", out.get(2));
        // In part 1, the server config change requeues drops for 5 bosses, and with dungeon
        // difficulty off the screen's health reads 600.
        assertEquals(1, count(out.get(1), "Queued a boss drops simulation for 5"), all);
        assertEquals(1, count(out.get(1), "\"Health: 600\""), all);
        // In part 2, the client change queues nothing, and replaceStats off shows the host's 250.
        assertEquals(0, count(out.get(2), "Queued a boss drops simulation"), all);
        assertEquals(1, count(out.get(2), "\"Health: 250\""), all);
    }

    /** Job 6: updates merge into the client drops; login sends stats and drops; /reload after a pack change resends. */
    @Test
    void sync() {
        World w = World.example();
        List<List<String>> out = live(w, "tick 200", "screen examplemod:ancient_warden_of_the_forgotten_depths", "tab drops",
                "mark", "logout", "login", "screen examplemod:frost_giant", "tab drops",
                (Runnable) () -> w.write("datapack/data/examplemod/boss_checklist_additions/bosses/frost_giant.json",
                        "{\"entity\": \"examplemod:frost_giant\", \"hidden\": true}"),
                "/reload", "screen examplemod:frost_giant");
        String all = String.join("\n", out.stream().map(part -> String.join("\n", part)).toList());
        // Part 0: after 200 ticks, the warden's drops tab shows echo_shard at 100%.
        assertEquals(1, count(out.get(0), "\"minecraft:echo_shard 100%\""), all);
        // After logout and login, the frost giant shows health 760 twice and its simulated drops,
        // so login resent both.
        assertEquals(2, count(out.get(1), "\"Health: 760\""), all);
        assertEquals(1, count(out.get(1), "\"examplemod:frost_shard 100%\""), all);
        // Hiding frost_giant and running /reload requeues the simulation, and the screen falls
        // back to the host's 250.
        assertEquals(1, count(out.get(2), "Queued a boss drops simulation for 5"), all);
        assertEquals(1, count(out.get(2), "\"Health: 250\""), all);
    }
}
