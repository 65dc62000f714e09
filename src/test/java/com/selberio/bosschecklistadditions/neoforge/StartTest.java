package com.selberio.bosschecklistadditions.neoforge;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selberio.bosschecklistadditions.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {

    /** Job 1: the host constructs the mod; its listeners on both buses run the server start and the client screen. */
    @Test
    void hostStartsTheModOnBothBuses() {
        List<String> out = World.example().run("/bcadditions dump", "screen examplemod:frost_giant");
        assertTrue(out.contains("Boss stats (3 bosses, solo):"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.contains("Queued a boss drops simulation for 5 boss(es)")));
        assertTrue(out.stream().anyMatch(line -> line.contains("blit boss_checklist_additions:textures/gui/bookmark_pack_info.png")));
    }
}
