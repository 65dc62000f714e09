/*
 * Exercises the /bcadditions debug subcommands through World sessions and through a bare Brigadier
 * dispatcher, checking their printed output. The first test walks one session through compare with
 * no target, summon, drops, observed, forget with its suggestion list, dump, and a compare on a
 * second boss. The other tests check the permission level, forget on an id with nothing observed,
 * and the gap formatting of compare. WARDEN is the shared boss id whose observed values are
 * recorded and then forgotten.
 */
package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selberio.bosschecklistadditions.World;
import com.selberio.bosschecklistadditions.core.ServerBossStatsCache;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

class DebugCommandTest {
    private static final String WARDEN = "examplemod:ancient_warden_of_the_forgotten_depths";

    /** Job 10: dump, drops, observed, forget with its suggestion, compare with and without an entity within reach. */
    @Test
    void commandsReportTheServerState() {
        List<String> out = World.example().run("/bcadditions compare", "/summon " + WARDEN + " 40", "/bcadditions compare",
                "tick 40", "/bcadditions drops", "/bcadditions observed", "/bcadditions forget ?", "/bcadditions forget " + WARDEN,
                "/bcadditions observed", "/bcadditions dump", "/summon stormpack:thunder_drake", "/bcadditions compare");
        String all = String.join("\n", out);
        // Two compares report no entity: the first before any summon, and the second after the
        // warden's summon; the third prints a comparison for the drake.
        assertEquals(2, out.stream().filter("No living entity in the crosshair (32 blocks)."::equals).count(), all);
        // The drops output lists the warden's one drop, echo_shard, at 100% with a count of 1 to
        // 2.
        assertTrue(all.contains(" bosses, solo, no Looting):\n" + WARDEN + " | minecraft:echo_shard 100% x1-2\n"), all);
        // Observed lists the warden, 'forget ?' suggests its id, forget removes it, and observed
        // then reports nothing.
        assertTrue(all.contains("\nObserved base values (1 entity types):\n" + WARDEN + " | HP 150.0 | Armor 4.0 | Atk 8.0\n"
                + "suggestions: " + WARDEN + "\nForgot the observed base values of " + WARDEN + "\nNo base values observed yet.\n"), all);
        // After forget, the dump's warden line uses base 150/4/8 from the ENTITY source.
        assertTrue(all.contains("\nBoss stats (3 bosses, solo):\n" + WARDEN + " | Lvl - | HP 150.0 | Armor 4.0 | Atk 8.0"
                + " | Base 150.0 / 4.0 / 8.0 (ENTITY) |"), all);
        // The gap is actual minus predicted, with a percentage of the prediction: 240 − 200 = +40
        // and 40/200 = +20.0%; 2/6 = +33.3%; 1/10 = +10.0%.
        assertTrue(all.contains("\nCompare stormpack:thunder_drake (predicted | actual | difference):\nHP: 200.0 | 240.0 | +40.0 (+20.0%)\n"
                + "Armor: 6.0 | 8.0 | +2.0 (+33.3%)\nAttack: 10.0 | 11.0 | +1.0 (+10.0%)\n"), all);
    }

    /** Job 10 rule: a source below permission level 2 cannot run the command. */
    @Test
    void levelTwoIsRequired() throws CommandSyntaxException {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Only this command is registered, and the cache is cleared so dump has nothing to report.
        DebugCommand.onRegisterCommands(new RegisterCommandsEvent(dispatcher));
        ServerBossStatsCache.clear();
        // Sources at permission levels 1 and 2. Only the level-1 source is rejected, with a syntax
        // exception.
        CommandSourceStack low = new CommandSourceStack(null, null, 1), op = new CommandSourceStack(null, null, 2);
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("bcadditions dump", low));
        dispatcher.execute("bcadditions dump", op);
        assertEquals(List.of("No boss stats calculated yet."), op.output());
    }

    /** forget of an id with nothing observed says so and recalculates nothing (its debug skip line stays the start's only one). */
    @Test
    void forgetWithNothingObservedRecalculatesNothing() {
        // debugLogging prints the skip of lost_titan at start-up. Finding exactly one such line
        // shows that forget did not rerun the calculation.
        List<String> out = World.example().write("config/boss_checklist_additions-server.toml", "debugLogging = true\n")
                .run("/bcadditions forget examplemod:lost_titan");
        String all = String.join("\n", out);
        assertTrue(out.contains("Nothing observed for examplemod:lost_titan"), all);
        assertEquals(1, out.stream().filter(line -> line.contains("Skipping boss 'examplemod:lost_titan'")).count(), all);
    }

    /** compare: "~" range, signed gap with percentage outside, "(within range)" inside, none for a zero bound; nearest entity. */
    @Test
    void compareFormatsTheGapOfTheNearestEntity() {
        // A pack file sets the warden's base armor to 0, so compare meets a zero bound.
        List<String> out = World.example().write("datapack/data/examplemod/boss_checklist_additions/bosses/w.json",
                        "{\"entity\": \"" + WARDEN + "\", \"base_attributes\": {\"armor\": 0}}")
                .run("/summon examplemod:frost_giant 10", "/bcadditions compare", "/summon " + WARDEN + " 5",
                        "/summon stormpack:thunder_drake 20", "/bcadditions compare");
        String all = String.join("\n", out);
        // Frost giant, predicted as a range. HP 330 lies below 600: 330 − 600 = −270 and −270/600
        // = −45.0%. Armor: 11 − 15 = −4, −26.7%. Attack 12.6 equals the lower bound, giving +0.0
        // with '(within range)'.
        assertTrue(all.contains("\nHP: ~600.0-760.0 | 330.0 | -270.0 (-45.0%)\nArmor: 15.0-19.0 | 11.0 | -4.0 (-26.7%)\n"
                + "Attack: 12.6-15.0 | 12.6 | +0.0 (+0.0%) (within range)\n"), all);
        // Warden: 180 − 150 = +30, +20.0%. Armor predicted at 0 prints +6.0 with no percentage.
        assertTrue(all.contains("\nCompare " + WARDEN + " (predicted | actual | difference):\nHP: 150.0 | 180.0 | +30.0 (+20.0%)\n"
                + "Armor: 0.0 | 6.0 | +6.0\n"), all);
    }
}
