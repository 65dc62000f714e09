/*
 * End-to-end tests of the Dungeon Difficulty integration that run launcher sessions on copies of
 * the example world and search the printed dump, compare and tooltip lines. dungeon() builds a
 * world with the dynamic difficulty file removed, a custom dungeon config and two boss pack files.
 * The JSON is assembled with the rule, mod and spec helpers, written with single quotes, and
 * json() turns those into double quotes.
 */
package com.selberio.bosschecklistadditions.core.compat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class DungeonDifficultyScalerTest {

    private static final String WARDEN = "examplemod:ancient_warden_of_the_forgotten_depths";

    /** Job 19: the zone with its loot level and "~" in dump and on the panel; enableDungeonDifficulty = false and config remove it. */
    @Test
    void zoneShownUntilSwitchedOff() {
        World world = World.example();
        // The Runnable writes the server config after the hover has been answered, so the last two
        // commands see the switch turned off.
        List<String> out = world.run("/bcadditions dump", "screen examplemod:frost_giant", "click 500 330",
                "scroll 450 250 -5", "hover 450 313", (Runnable) () -> world.write(
                        "config/boss_checklist_additions-server.toml", "enableDungeonDifficulty = false\n"),
                "config", "/bcadditions dump");
        // The output is split at the echo of the mark: the part before it was printed with the
        // integration on, the part from the echo onward with it off.
        List<String> before = out.subList(0, out.indexOf("unknown: mark"));
        String after = String.join("\n", out.subList(out.indexOf("unknown: mark"), out.size()));
        String all = String.join("\n", before);
        // The "~" before HP marks a value that is only approximate.
        assertTrue(all.contains("\nexamplemod:frost_giant | Lvl 1-5 | HP ~600.0-760.0 | Armor 15.0-19.0 |"), all);
        assertTrue(all.contains(" | Zone dungeon_difficulty.type.frozen 2 (entity 2, loot 3) | DD applied | Tier 3\n"), all);
        assertTrue(before.stream().anyMatch(line -> line.startsWith("  tooltip \"Frozen 2 ") && line.contains("Loot level 3\" at 450,313")), all);
        // Once it is switched off, the giant's values are the ones that Dynamic Difficulty alone
        // produces in DynamicDifficultyScalerTest, and the fortress is reported with no zone.
        assertTrue(after.contains("\nexamplemod:frost_giant | Lvl 1-5 | HP 440.0-600.0 | Armor 11.0-15.0 |"), after);
        assertTrue(after.contains("ice_fortress | no zone | DD not applied | Tier 3"), after);
    }

    /** Rules: zone against entity (higher level, tie to the zone), the rule's fallback, entity_level vs level, approximate bits. */
    @Test
    void zoneOrEntityDifficultyAndApproximateBits() {
        // Type a adds 10 to health and attack with randomness 1, type b adds 10 to health with
        // randomness 0 and to armor with randomness 1, and type c has no entities; the modifiers
        // with randomness 1 are the ones printed with "~".
        String types = "[{'name':'a','entities':[{'attributes':[" + mod("max_health", 1) + "," + mod("attack_damage", 1)
                + "]}]},{'name':'b','entities':[{'attributes':[" + mod("max_health", 0) + "," + mod("armor", 1) + "]}]},{'name':'c'}]";
        // The overworld gives the fortress zone type a at level 2 (entity_level 3) against an
        // entity rule of type b at level 2. The nether gives a zone-free type a at level 1 against
        // the drake's type b at level 2. The end has a fortress zone and a fallback of type c at
        // level 4.
        List<String> out = dungeon(types, "[" + rule("overworld", "[{'zone_matches':{'structure':'examplemod:ice_fortress'},"
                        + "'difficulty':{'name':'a','level':2,'entity_level':3}}]", "examplemod:frost_giant", "b", 2, "") + ","
                        + rule("the_nether", "[{'difficulty':{'name':'a','level':1}}]", "stormpack:thunder_drake", "b", 2, "") + ","
                        + rule("the_end", "[{'zone_matches':{'structure':'examplemod:ice_fortress'},'difficulty':{'name':'a','level':5}}]",
                        "examplemod:frost_giant", "a", 5, ",'difficulty':{'name':'c','level':4}") + "]",
                "{'entity':'stormpack:thunder_drake','dimension':'minecraft:the_nether'}",
                "{'entity':'" + WARDEN + "','dimension':'minecraft:the_end'}")
                .run("/bcadditions dump", "/summon examplemod:frost_giant 6", "/bcadditions compare",
                        "/summon stormpack:thunder_drake 3", "/bcadditions compare");
        String all = String.join("\n", out);
        // The giant gets zone type a at entity level 3: the observed base HP 400 plus 10 × 3 gives
        // 430, and both health and attack carry "~" because type a's randomness is 1.
        assertTrue(all.contains("\nexamplemod:frost_giant | Lvl - | HP ~430.0 | Armor 10.0 | Atk 42.0 |"), all);
        assertTrue(all.contains(" | Zone dungeon_difficulty.type.a 2 (entity 3, loot 2) | DD applied | Tier 3\n"), all);
        // The drake's type b at level 2 turns base 200 / 6 into 220 / 26, and only armor is
        // approximate.
        assertTrue(all.contains("\nstormpack:thunder_drake | Lvl - | HP ~220.0 | Armor 26.0 | Atk 10.0 |"), all);
        assertTrue(all.contains(" | Zone dungeon_difficulty.type.b 2 (entity 2, loot 2) | DD applied | Tier -\n"), all);
        // The warden falls back to type c, which has no entity modifiers, so nothing is applied.
        assertTrue(all.contains(" | Zone dungeon_difficulty.type.c 4 (entity 4, loot 4) | DD not applied | Tier -\n"), all);
        assertTrue(all.contains("\nHP: ~430.0 | ") && all.contains("\nArmor: 10.0 | ") && all.contains("\nAttack: ~42.0 | "), all);
        assertTrue(all.contains("\nHP: 220.0 | ") && all.contains("\nArmor: ~26.0 | ") && all.contains("\nAttack: 10.0 | "), all);
    }

    /** Rules: first matching zone specifier sets the type, unknown names ignored, empty rules fall through, no dimension no zone. */
    @Test
    void zoneSpecifiersAndBossesWithoutDimension() {
        // The first specifier's structure is never matched; the fortress one comes before the
        // catch-all {}, so type b is expected for the fortress zone.
        String specifiers = ",'zone_specifiers':[" + spec("{'structure':'x:y'}", "c") + "," + spec("{'structure':'examplemod:ice_fortress'}", "b")
                + "," + spec("{}", "c") + "]";
        // None of these types has attributes, so every printed stat equals its base value; the
        // leading nether entry has no zones or entities.
        List<String> out = dungeon("[{'name':'a'},{'name':'b'},{'name':'c'}]", "[{'world_matches':{'dimension':'minecraft:the_nether'}},"
                        + rule("overworld", "[{'zone_matches':{'structure':'examplemod:ice_fortress'},'difficulty':{'name':'a','level':1}}]"
                        + specifiers, "x:y", "c", 9, "") + ","
                        + rule("the_nether", "[{'difficulty':{'name':'nope','level':5}},{'difficulty':{'name':'a','level':1}},{'difficulty':{'name':'b','level':1}}],"
                        + "'zone_specifiers':[" + spec("{}", "nope") + "," + spec("{}", "b") + "]", "x:y", "c", 9, "")
                        + ",{'difficulty':{'name':'c','level':1}}]",
                "{'entity':'stormpack:thunder_drake','dimension':'minecraft:the_nether'}",
                "{'entity':'" + WARDEN + "','location':{'type':'structure','id':'examplemod:ice_fortress'}}")
                .run("/bcadditions dump");
        String all = String.join("\n", out);
        // The giant's HP 400 is its base value and has no "~" prefix.
        assertTrue(all.contains("\nexamplemod:frost_giant | Lvl - | HP 400.0 |"), all);
        assertTrue(all.contains("ice_fortress | Zone dungeon_difficulty.type.b 1 (entity 1, loot 1) | DD not applied | Tier 3\n"), all);
        assertTrue(all.contains("\nstormpack:thunder_drake | Lvl - | HP 200.0 | Armor 6.0 | Atk 10.0 | Base 200.0 / 6.0 / 10.0 (ENTITY)"
                + " | Dim minecraft:the_nether / ? | Zone dungeon_difficulty.type.a 1 (entity 1, loot 1)"), all);
        // The warden's pack file gives a structure location but no dimension, so it prints "Dim ?"
        // and gets no zone.
        assertTrue(all.contains("\n" + WARDEN + " | Lvl - | HP 150.0 | Armor 4.0 | Atk 8.0 | Base 150.0 / 4.0 / 8.0 (ENTITY)"
                + " | Dim ? / structure examplemod:ice_fortress | no zone |"), all);
    }

    /**
     * The dynamic difficulty file is deleted so only the dungeon config can change the stats.
     */
    private static World dungeon(String types, String dimensions, String drake, String warden) {
        return World.example().delete("dynamic_difficulty.json")
                .write("dungeon_difficulty.json", json("{'difficulty_types':" + types + ",'dimensions':" + dimensions + "}"))
                .write("datapack/data/stormpack/boss_checklist_additions/bosses/thunder_drake.json", json(drake))
                .write("datapack/data/examplemod/boss_checklist_additions/bosses/warden.json", json(warden));
    }

    /**
     * Builds one dimension rule: the dimension filter, the given zones list, one entity rule with
     * its type and level, and any extra text in rest appended before the closing brace.
     */
    private static String rule(String dimension, String zones, String entity, String name, int level, String rest) {
        return "{'world_matches':{'dimension':'minecraft:" + dimension + "'},'zones':" + zones + ",'entities':[{'entity_type':'"
                + entity + "','difficulty':{'name':'" + name + "','level':" + level + "}}]" + rest + "}";
    }

    /**
     * Every modifier adds a flat 10, so a changed stat is its base plus 10 times the level used.
     */
    private static String mod(String attribute, int randomness) {
        return "{'attribute':'minecraft:generic." + attribute + "','operation':'ADDITION','value':10,'randomness':" + randomness + "}";
    }

    private static String spec(String filters, String name) {
        return "{'zone_matches':" + filters + ",'difficulty_name':'" + name + "'}";
    }

    /**
     * Single quotes keep the JSON readable inside Java strings; they are turned into double quotes
     * only here.
     */
    private static String json(String text) {
        return text.replace('\'', '"');
    }
}
