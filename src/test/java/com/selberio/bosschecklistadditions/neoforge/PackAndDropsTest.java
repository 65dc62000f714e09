/*
 * Covers server-side boss pack files and drop simulation. Pack files under a datapack's
 * boss_checklist_additions/bosses folder are read at start and on /reload. Ticks work through a
 * queued drops simulation whose results the drops command prints. Saved drops are reused on
 * restart until config, refresh, the boss list or loot data changes, and DropsSavedData is saved
 * and read back directly. The helpers lines and count pick output lines by prefix or content, and
 * near matches a drop's printed percentage against an expected value with a tolerance of 6.
 */
package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;
import com.selberio.bosschecklistadditions.core.BossDrop;
import com.selberio.bosschecklistadditions.core.BossDrops;

import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class PackAndDropsTest {
    private static final String PACKS = "datapack/data/examplemod/boss_checklist_additions/bosses/";
    private static final String DRAKE = "datapack/data/stormpack/boss_checklist_additions/bosses/";

    /** Job 4: pack files load at start and on /reload: invalid file skipped, invalid tier removed, later file wins, max tier. */
    @Test
    void packFilesLoadOnEveryReload() throws Exception {
        // broken.json holds an entity id that is not valid. frost_giant.json has a non-numeric
        // tier and base health 444, and z_drake.json gives thunder_drake tier 2.
        World world = World.example().write(PACKS + "broken.json", "{\"entity\": \"not an id\"}")
                .write(PACKS + "frost_giant.json",
                        "{\"entity\": \"examplemod:frost_giant\", \"tier\": \"high\", \"base_attributes\": {\"max_health\": 444}}")
                .write(DRAKE + "z_drake.json", "{\"entity\": \"stormpack:thunder_drake\", \"tier\": 2}");
        // Between the two halves of the session, the Runnable rewrites frost_giant.json to tier 4
        // with no base health; the /reload that follows must pick up the change.
        List<String> out = world.run("/bcadditions dump", "list 30 59",
                (Runnable) () -> world.write(PACKS + "frost_giant.json", "{\"entity\": \"examplemod:frost_giant\", \"tier\": 4}"),
                "/reload", "/bcadditions dump", "list 30 59");
        String all = String.join("\n", out);
        // The broken file is reported at start and again on /reload, so twice.
        assertEquals(2, count(out, "Skipping invalid boss pack file data/examplemod/boss_checklist_additions/bosses/broken.json"), all);
        // The tier warning appears once, since the rewritten file has a valid tier.
        assertEquals(1, count(out, "Ignoring invalid 'tier' in boss pack file data/examplemod/boss_checklist_additions/bosses/frost_giant.json"), all);
        List<String> frost = lines(out, "examplemod:frost_giant |");
        // Before reload: base 444 from the pack, tier removed to '-'. After reload the pack no
        // longer sets health, so the base becomes 300 and the tier reads 4.
        assertTrue(frost.get(0).contains("Base 444.0 ") && frost.get(0).endsWith("Tier -"), all);
        assertTrue(frost.get(1).contains("Base 300.0 ") && frost.get(1).endsWith("Tier 4"), all);
        // Tier 2 from z_drake.json holds in both dumps.
        assertTrue(lines(out, "stormpack:thunder_drake |").stream().allMatch(line -> line.endsWith("Tier 2")), all);
        List<String> tooltips = lines(out, "  tooltip \"Thunder Drake · Tier 2\"");
        // The color marks the highest tier present. Before reload that is the drake's 2, since
        // frost_giant lost its tier. After reload frost_giant's 4 is higher, so the drake's
        // tooltip loses it.
        assertTrue(tooltips.get(0).contains("#B050FF") && !tooltips.get(1).contains("#B050FF"), all);
    }

    /** Job 7: ticks simulate default and pack tables with plausible chances, top 24 drops, a finish line. */
    @Test
    void ticksSimulateTheDropsOfEachBoss() {
        // Builds 30 pools, each giving one examplemod:gemN. Pools 0 to 5 have chance 0.5, and the
        // other 24 always drop.
        StringBuilder pools = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            pools.append(i > 0 ? "," : "").append(i < 6 ? "{\"chance\": 0.5," : "{")
                    .append("\"entries\": [{\"item\": \"examplemod:gem").append(i).append("\"}]}");
        }
        // Trial counts are held between 1000 and 2000. The warden's table becomes the 30 pools,
        // and the drake gets a feather table at its entity path.
        List<String> out = World.example()
                .write("config/boss_checklist_additions-server.toml", "minimumDropTrials = 1000\nmaximumDropTrials = 2000\n")
                .write("datapack/data/examplemod/loot_table/entities/ancient_warden_of_the_forgotten_depths.json",
                        "{\"pools\": [" + pools + "]}")
                .write("datapack/data/stormpack/loot_table/entities/thunder_drake.json",
                        "{\"pools\": [{\"entries\": [{\"item\": \"minecraft:feather\"}]}]}")
                .run("/bcadditions drops", "tick 100", "/bcadditions drops");
        String all = String.join("\n", out);
        // Before any tick, the drops command reports 5 bosses queued and nothing simulated yet.
        assertTrue(out.contains("Still simulating, 5 boss(es) queued.") && out.contains("No boss drops simulated yet."), all);
        // Only 3 of the 5 queued bosses have a loot table; shadow_wraith, printed as 'no drops',
        // is one of the other two.
        assertEquals(1, count(out, "Finished simulating boss drops: 3 of 5 boss(es) have a loot table, 0 from the cache"), all);
        String frost = lines(out, "examplemod:frost_giant |").get(0);
        near(100, frost, "examplemod:frost_shard% x1-3");
        near(25, frost, "examplemod:giant_heart%");
        near(75, frost, "minecraft:bone%");
        near(25, frost, "minecraft:snowball% x4");
        String drake = lines(out, "stormpack:thunder_drake |").get(0);
        // The feather table at the drake's entity path does not show up among its drops.
        assertFalse(drake.contains("feather"), drake);
        near(89, drake, "minecraft:gold_ingot% x1-2");
        near(56, drake, "stormpack:storm_scale%");
        // Splitting on ' | ' gives the id plus 24 drops. Only the 24 most likely drops are kept,
        // so the 6 half-chance gems are cut and every listed drop is 100% x1.
        List<String> warden = List.of(lines(out, "examplemod:ancient_warden_of_the_forgotten_depths |").get(0).split(" \\| "));
        assertEquals(25, warden.size(), all);
        assertTrue(warden.subList(1, 25).stream().allMatch(drop -> drop.endsWith(" 100% x1")), all);
        assertTrue(out.contains("examplemod:shadow_wraith | no drops"), all);
    }

    /** Job 8: saved drops reused on restart; cacheDrops = false, refresh, a pruned boss and a loot change bypass them. */
    @Test
    void dropsComeFromTheCacheWhileNothingChanged() throws Exception {
        World world = World.example();
        String toml = "config/boss_checklist_additions-server.toml";
        String bosses = Files.readString(world.dir.resolve("boss_checklist.json"));
        // Ticks run before and after a restart. cacheDrops is then toggled through config reloads,
        // a refresh is forced, and stormpack ids are renamed and restored over two reloads.
        // Finally, a loot modifier and then a lootintegrations table are added.
        List<String> out = world.run("tick 100", "/bcadditions drops", "restart", "tick 100", "/bcadditions drops",
                (Runnable) () -> world.write(toml, "cacheDrops = false\n"), "config", "tick 100",
                (Runnable) () -> world.write(toml, "cacheDrops = true\n"), "config", "tick 100",
                "/bcadditions drops refresh", "tick 100",
                (Runnable) () -> world.write("boss_checklist.json", bosses.replace("stormpack:", "othermod:")), "/reload",
                (Runnable) () -> world.write("boss_checklist.json", bosses), "/reload", "tick 100",
                (Runnable) () -> world.write("datapack/data/examplemod/loot_modifiers/extra.json", "{}"), "/reload", "tick 100",
                (Runnable) () -> world.write("datapack/data/lootintegrations/loot_table/extra.json", "{\"pools\": []}"),
                "/reload", "tick 100");
        String all = String.join("\n", out);
        // Cache hits per finished simulation: 0 on the first run, 3 after restart, 0 with
        // cacheDrops off and 3 with it back on. Then 0 after refresh, 2 after the renamed boss was
        // pruned and restored, and 0 after each loot change.
        assertEquals(List.of("0", "3", "0", "3", "0", "2", "0", "0"), out.stream().filter(l -> l.contains("Finished simulating"))
                .map(l -> l.replaceAll(".* (\\d+) from the cache.*", "$1")).toList(), all);
        List<String> frost = lines(out, "examplemod:frost_giant |");
        assertEquals(2, frost.size(), all);
        // The two drops outputs, before and after restart, give the same frost_giant line, since
        // the second came from the cache.
        assertEquals(frost.get(0), frost.get(1));
    }

    /** Rule under job 7: one unknown table among a pack's loot tables skips the boss with a warning. */
    @Test
    void anUnknownPackLootTableSkipsTheBoss() {
        // The pack names two tables and the second is unknown, so the drake gets no drops and one
        // warning.
        List<String> out = World.example().write(DRAKE + "thunder_drake.json", "{\"entity\": \"stormpack:thunder_drake\","
                        + " \"loot_tables\": [\"stormpack:bosses/thunder_drake_hoard\", \"stormpack:bosses/missing\"]}")
                .run("tick 100", "/bcadditions drops");
        String all = String.join("\n", out);
        assertTrue(out.contains("stormpack:thunder_drake | no drops"), all);
        assertEquals(1, count(out, "Boss pack file for 'stormpack:thunder_drake' lists unknown loot table"
                + " 'stormpack:bosses/missing', skipping this boss"), all);
    }

    /** Rule under job 8: saved drops survive save and load; an entry whose embedded id differs is skipped. */
    @Test
    void savedDropsRoundTripWithoutMismatchedEntries() {
        // Both keys share a BossDrops whose embedded id is a:boss. After save and load, a:boss is
        // found unchanged, while a:other is skipped for its mismatched id.
        BossDrops drops = new BossDrops("a:boss", List.of(new BossDrop("a:gem", 0.25, 1, 3)));
        DropsSavedData data = new DropsSavedData();
        data.put("a:boss", "print", drops);
        data.put("a:other", "print", drops);
        DropsSavedData loaded = DropsSavedData.FACTORY.deserializer().apply(data.save(new CompoundTag(), null), null);
        assertEquals(drops, loaded.find("a:boss", "print"));
        assertNull(loaded.find("a:other", "print"));
    }

    private static List<String> lines(List<String> out, String prefix) {
        return out.stream().filter(line -> line.startsWith(prefix)).toList();
    }

    /**
     * Counts lines containing the text anywhere, not only at the start.
     */
    private static long count(List<String> out, String text) {
        return out.stream().filter(line -> line.contains(text)).count();
    }

    private static void near(int expected, String line, String item) {
        // Replaces '%' in the item with ' (\d+)%', so 'minecraft:bone%' matches 'minecraft:bone
        // 75%' and captures 75.
        Matcher matcher = Pattern.compile(item.replace("%", " (\\d+)%")).matcher(line);
        assertTrue(matcher.find(), item + " in " + line);
        // A delta of 6 lets simulated chances vary; expected 75 passes for any printed value from
        // 69 to 81.
        assertEquals(expected, Integer.parseInt(matcher.group(1)), 6, line);
    }
}
