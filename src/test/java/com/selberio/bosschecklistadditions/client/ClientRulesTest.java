package com.selberio.bosschecklistadditions.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selberio.bosschecklistadditions.core.BaseSource;
import com.selberio.bosschecklistadditions.core.BossDrop;
import com.selberio.bosschecklistadditions.core.BossStats;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientRulesTest {
    private static final int GREEN = 0xFF21A621;

    private static BossStats levels(int min, int max) {
        return new BossStats("a:b", min, max, 0, 0, 0, 0, 0, 0, 0, 0, 0, BaseSource.ENTITY, 0,
                Optional.empty(), Optional.empty(), Optional.empty());
    }

    /** StatFormat: ends in either order, ends equal after rounding collapse to one number, no trailing ".0". */
    @Test
    void statFormat() {
        assertEquals("20", StatFormat.whole(20.4, 19.6));
        assertEquals("600–760", StatFormat.whole(760, 600));
        assertEquals("8", StatFormat.decimal(7.96, 8.04));
        assertEquals("12.6–15", StatFormat.decimal(15, 12.64));
        assertEquals("5", StatFormat.level(levels(5, 5)));
        assertEquals("1–5", StatFormat.level(levels(1, 5)));
    }

    /** TierDisplay auto colors: all green up to maxTier 1, the top tier fixed, green to red below it. */
    @Test
    void tierAutoColors() {
        assertEquals(GREEN, TierDisplay.color(4, 1));
        assertEquals(0xFFB050FF, TierDisplay.color(5, 5));
        assertEquals(GREEN, TierDisplay.color(1, 5));
        assertEquals(0xFF7AA621, TierDisplay.color(2, 5));
        assertEquals(0xFFA62121, TierDisplay.color(4, 5));
        assertEquals(GREEN, TierDisplay.color(1, 2));
    }

    /** TierDisplay: a custom ".color" key wins; a bad hex or a short one falls back to the auto color. */
    @Test
    void customTierColor(@TempDir Path dir) throws Exception {
        Path lang = dir.resolve("assets/t4/lang/en_us.json");
        Files.createDirectories(lang.getParent());
        String key = "\"boss_checklist_additions.tier.";
        Files.writeString(lang, "{" + key + "7.color\":\"#123456\"," + key + "8.color\":\"#12345G\"," + key + "9.color\":\"abc\"}");
        Field instance = Language.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, old)) {
            instance.set(null, null);
            thread.setContextClassLoader(loader);
            assertEquals(0xFF123456, TierDisplay.color(7, 1));
            assertEquals(GREEN, TierDisplay.color(8, 1));
            assertEquals(GREEN, TierDisplay.color(9, 1));
        } finally {
            thread.setContextClassLoader(old);
            instance.set(null, null);
        }
    }

    /** DropsText.label: chance rounded and clamped to 1..100 %, "x<count>" only for a fixed count above 1. */
    @Test
    void dropLabel() {
        assertEquals("1%", DropsText.label(new BossDrop("a:b", 0.004, 1, 1)));
        assertEquals("100%", DropsText.label(new BossDrop("a:b", 1.2, 1, 3)));
        assertEquals("56%x3", DropsText.label(new BossDrop("a:b", 0.555, 3, 3)));
    }

    /** ListEntryTooltip: no tooltip for a row that shows the whole name and has no tier. */
    @Test
    void listTooltipNeedsShorteningOrTier() {
        assertNull(ListEntryTooltip.build("Frost Giant", "Frost Giant", Optional.empty(), 3));
    }
}
