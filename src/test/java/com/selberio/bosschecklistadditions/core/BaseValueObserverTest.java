/*
 * Drives BaseValueObserver through onJoin and process against a stub server. It checks which
 * entities get their base attributes stored in ObservedBaseValues and which ids process reports as
 * changed.
 */
package com.selberio.bosschecklistadditions.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class BaseValueObserverTest {

    /** Job 9 rules: only bosses are queued and read on a later tick; a removed one stores nothing; equal values change nothing. */
    @Test
    void measuresLiveBossesAndReportsOnlyChanges() {
        Settings.setServer(true, false, false, false, 100, 300);
        // The observer's queue is static and is emptied so only the entities below are processed.
        BaseValueObserver.clear();
        MinecraftServer server = new MinecraftServer(Path.of("observer-test"));
        // t3:mob is not a loaded boss, so its join is expected to leave nothing behind.
        ServerBossIdsLoader.LOADED_BOSSES.addAll(List.of("t3:boss", "t3:gone", "t3:late"));
        LivingEntity gone = entity("t3:gone");
        for (LivingEntity entity : List.of(entity("t3:mob"), gone, entity("t3:boss"))) {
            BaseValueObserver.onJoin(entity, -1);
        }
        // t3:late joins with 0 instead of -1 and, as the next assertion shows, is not among the
        // ids this process call reports.
        BaseValueObserver.onJoin(entity("t3:late"), 0);
        // gone is discarded after it was queued, so process must skip it and store nothing for it.
        gone.discard();
        assertEquals(Set.of("t3:boss"), BaseValueObserver.process(server));
        // The 50.0 is the MAX_HEALTH default registered in entity(); the other two attributes are
        // not present, so they stay empty.
        assertEquals(Map.of("t3:boss", new BaseAttributes(Optional.of(50.0), Optional.empty(), Optional.empty())),
                ObservedBaseValues.get(server).all());
        // The same boss with the same values is queued again; process stores no change and returns
        // an empty set.
        BaseValueObserver.onJoin(entity("t3:boss"), -1);
        assertEquals(Set.of(), BaseValueObserver.process(server));
    }

    private static LivingEntity entity(String id) {
        ResourceLocation key = ResourceLocation.parse(id);
        // The registry is shared for the whole run, so each type is registered only the first time
        // its id is seen.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(key)) {
            Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                    new EntityType<LivingEntity>(LivingEntity::new, 1, 1, Map.of(Attributes.MAX_HEALTH, 50.0), null));
        }
        return (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(key).create(null);
    }
}
