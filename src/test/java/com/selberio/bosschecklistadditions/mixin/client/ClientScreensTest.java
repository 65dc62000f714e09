/*
 * Drives the client screens through World sessions and checks the printed render log: text and
 * wrap lines, tooltips, click sounds, scroll notices and text positions. The helpers texts and
 * tooltips reduce that log to the quoted strings, so assertions compare plain values, and starting
 * picks those values by prefix. dropsWorld builds a session whose boss list carries host health
 * and drops and whose datapack adds a loot table, so values simulated on the server can be told
 * apart from the host's. Each test starts from World.example(), and some first write one client
 * config line that switches a feature off.
 */
package com.selberio.bosschecklistadditions.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClientScreensTest {
    private static final String FROST = "screen examplemod:frost_giant";
    private static final String CLIENT = "config/boss_checklist_additions-client.toml";

    /**
     * Keeps lines beginning '  text "' or '  wrap "' and cuts from index 8 to the next quote; both
     * prefixes are exactly eight characters, so index 8 is the first character inside the quotes.
     */
    private static List<String> texts(List<String> out) {
        return out.stream().filter(l -> l.startsWith("  text \"") || l.startsWith("  wrap \""))
                .map(l -> l.substring(8, l.indexOf('"', 8))).toList();
    }

    /**
     * Drops the ten-character '  tooltip ' prefix, then removes any ' styles [...]' part and a
     * trailing ' at x,y' position, leaving only the quoted tooltip lines, joined by ' | ', that
     * the assertions compare.
     */
    private static List<String> tooltips(List<String> out) {
        return out.stream().filter(l -> l.startsWith("  tooltip "))
                .map(l -> l.substring(10).replaceAll(" styles \\[[^]]*]", "").replaceAll(" at \\d+,\\d+$", "")).toList();
    }

    private static List<String> starting(List<String> texts, String prefix) {
        return texts.stream().filter(t -> t.startsWith(prefix)).toList();
    }

    /**
     * The boss list gives frost_giant health 250 and three host drops, the diamond tagged #rare.
     * The loot table yields only four snowballs per roll, so simulated and host drop lists differ
     * visibly.
     */
    private static World dropsWorld() {
        return World.example()
                .write("boss_checklist.json", "{\"bosses\":[{\"id\":\"examplemod:frost_giant\",\"health\":250,"
                        + "\"drops\":[\"minecraft:diamond#rare\",\"minecraft:snowball\",\"minecraft:bone\"]}]}")
                .write("datapack/data/examplemod/loot_table/entities/frost_giant.json",
                        "{\"pools\":[{\"entries\":[{\"item\":\"minecraft:snowball\",\"count\":4}]}]}");
    }

    /** Job 12: the info screen shows the cached health/armor and the stats tooltip; replaceStats off keeps the host's. */
    @Test
    void infoScreenStats() {
        List<String> out = World.example().run(FROST, "hover 201 312");
        // Both Health text lines read 760, the top of the tooltip's ≈600–760 range, rather than
        // the boss list's 250.
        assertEquals(List.of("Health: 760", "Health: 760"), starting(texts(out), "Health"));
        assertTrue(texts(out).contains("Armor: 19"));
        assertEquals(List.of("\"Health: ≈600–760 (base 400)\" | \"Armor: 15–19 (base 10)\" | \"Level 1–5, solo · Frozen 2 · Tier 3\""),
                tooltips(out));

        // With replaceStats = false, the texts show the boss list's 250 health and armor 8. The
        // tooltip keeps only those two lines, with no range, base or level line.
        out = World.example().write(CLIENT, "replaceStats = false\n").run(FROST, "hover 201 312");
        assertTrue(texts(out).containsAll(List.of("Health: 250", "Armor: 8")));
        assertEquals(List.of("\"Health: 250\" | \"Armor: 8\""), tooltips(out));
    }

    /** Job 13: once the drops arrive the open screen lists them labelled, then host entries not yet listed; replaceDrops off keeps the host list. */
    @Test
    void infoScreenDrops() {
        // The drops tab is read twice. Before tick 100 it shows the host's three entries; after
        // it, the simulated snowball 100%x4 comes first, then the host's diamond and bone, which
        // the simulation did not list, with bone marked ?.
        List<String> out = dropsWorld().run(FROST, "tab drops", "tick 100", "tab drops");
        assertEquals(List.of("minecraft:diamond rare", "minecraft:snowball", "minecraft:bone",
                "minecraft:snowball 100%x4", "minecraft:diamond rare", "minecraft:bone ?"), starting(texts(out), "minecraft:"));

        // Here the ticks run before the screen opens. Even so, replaceDrops = false shows only the
        // host's three entries.
        out = dropsWorld().write(CLIENT, "replaceDrops = false\n").run("tick 100", FROST, "tab drops");
        assertEquals(List.of("minecraft:diamond rare", "minecraft:snowball", "minecraft:bone"), starting(texts(out), "minecraft:"));
    }

    /** Job 14: bookmark tooltip, click opens the panel, hover on a shortened line, wheel, tab close, notice, showPackInfoTab. */
    @Test
    void packInfoPanel() {
        // Hovers and clicks the bookmark at 500,330, sends two wheel events at different x, hovers
        // a shortened line and switches to the spawn tab. It then logs out, reopens the screen and
        // clicks the bookmark again.
        List<String> out = World.example().run(FROST, "hover 500 330", "click 500 330", "scroll 440 200 -1",
                "hover 440 305", "scroll 300 200 -1", "tab spawn", "logout", FROST, "click 500 330");
        List<String> texts = texts(out);
        assertTrue(texts.containsAll(List.of("Strength", "≈600–760", "base 400", "Location", "Overworld · Ice Fo…")));
        // The shortened 'Overworld · Ice Fo…' line gives a tooltip with the full location; the
        // other three tooltips are the bookmark's label.
        assertEquals(List.of("\"Pack Info\"", "\"Pack Info\"", "\"Overworld · Ice Fortress\"", "\"Pack Info\""), tooltips(out));
        // Two click sounds, one for each bookmark click, before and after logout.
        assertEquals(2, out.stream().filter(l -> l.startsWith("[sound] minecraft:ui.button.click")).count());
        // Reads the y coordinate of each 'Tier 3' text. The first render draws it at 192 and the
        // later ones at 180, so the panel's wheel event shifted it by 12.
        assertEquals(List.of("192", "180", "180", "180"), out.stream().filter(l -> l.startsWith("  text \"Tier 3\" at "))
                .map(l -> l.replaceAll(".* at \\d+,(\\d+) .*", "$1")).toList());
        // Only one of the two wheel events is passed on to the host screen.
        assertEquals(1, out.stream().filter(l -> l.startsWith("host scrolled")).count());
        // No Strength line follows 'No spawn', so switching tabs closed the panel. The texts are
        // joined with spaces so that the notice still matches if it is wrapped over several lines.
        int spawn = texts.indexOf("No spawn");
        assertTrue(spawn > 0 && !texts.subList(spawn, texts.size()).contains("Strength"));
        assertTrue(String.join(" ", texts).contains("No data from the server for this boss."));

        // With showPackInfoTab = false, the bookmark is never drawn and clicking its spot plays no
        // sound.
        out = World.example().write(CLIENT, "showPackInfoTab = false\n").run(FROST, "click 500 330");
        assertFalse(String.join("\n", out).contains("bookmark_pack_info"));
        assertFalse(String.join("\n", out).contains("[sound]"));
    }

    /** Job 15: the boss list row tooltip gives the full name of a shortened row, and name + tier of a tiered row. */
    @Test
    void bossListTooltip() {
        // Hovers rows at y 35 and 23. The first is shortened to 'Ancient Warden ...' and its
        // tooltip gives the full name; the second tooltip adds the tier to Frost Giant.
        List<String> out = World.example().run("list 30 35", "list 30 23");
        assertTrue(texts(out).contains("Ancient Warden ..."));
        assertEquals(List.of("\"Ancient Warden Of The Forgotten Depths\"", "\"Frost Giant · Tier 3\""), tooltips(out));
    }

    /** Job 16: hideMissingEntities drops the missing lost_titan; stormpack's row stays through the namespace fix. */
    @Test
    void bossRegistry() {
        // By default Lost Titan is hidden while Thunder Drake stays listed.
        List<String> texts = texts(World.example().run("list"));
        assertTrue(texts.contains("Thunder Drake"));
        assertFalse(texts.contains("Lost Titan"));
        texts = texts(World.example().write(CLIENT, "hideMissingEntities = false\n").run("list"));
        assertTrue(texts.containsAll(List.of("Lost Titan", "Thunder Drake")));
        // With hideMissingEntities = false, Lost Titan returns, but othermod's Golem is still
        // absent.
        assertFalse(texts.contains("Golem"));
    }

    /** Job 17: leaving the server clears the stats and drops caches, so the screen shows the host's values again. */
    @Test
    void logoutClearsCaches() {
        // Before logout, health reads 760 and the drops are the simulated list. After logout and
        // reopening, they return to 250 and the host's three entries.
        List<String> texts = texts(dropsWorld().run("tick 100", FROST, "tab drops", "logout", FROST, "tab drops"));
        assertEquals(List.of("Health: 760", "Health: 760", "Health: 250", "Health: 250"), starting(texts, "Health"));
        assertEquals(List.of("minecraft:snowball 100%x4", "minecraft:diamond rare", "minecraft:bone ?",
                "minecraft:diamond rare", "minecraft:snowball", "minecraft:bone"), starting(texts, "minecraft:"));
    }
}
