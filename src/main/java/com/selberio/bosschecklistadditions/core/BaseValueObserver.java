package com.selberio.bosschecklistadditions.core;

import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Measures base attribute values from real instances: when a boss entity joins a level, it is
 * queued and read on a later server tick, and the result is stored in {@link ObservedBaseValues}.
 */
public final class BaseValueObserver {
    /**
     * joinTick is the server tick count at join. The entry is measured only once the tick count
     * has moved past it.
     */
    private record Pending(LivingEntity entity, int joinTick) {
    }

    /**
     * No locking guards this list, so onJoin, process and clear must all run on the same thread.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private BaseValueObserver() {
    }

    /** Queues a joining boss entity for measurement, if observing is enabled. */
    public static void onJoin(Entity entity, int currentTick) {
        if (!Settings.observeBaseValues()) {
            return;
        }
        if (entity instanceof LivingEntity living) {
            String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
            // The key is the entity type id as namespace:path. Only types listed in LOADED_BOSSES
            // are queued.
            if (ServerBossIdsLoader.LOADED_BOSSES.contains(id)) {
                PENDING.add(new Pending(living, currentTick));
            }
        }
    }

    /**
     * Measures and stores everything that joined before the current tick, then returns the entity
     * ids whose stored values changed.
     */
    public static Set<String> process(MinecraftServer server) {
        Set<String> changed = new LinkedHashSet<>();
        if (PENDING.isEmpty()) {
            return changed;
        }
        int now = server.getTickCount();
        // The store is fetched lazily, at most once per call, and only if some entry is actually
        // measured.
        ObservedBaseValues store = null;
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending pending = it.next();
            // Only read entities that joined on an earlier tick.
            if (pending.joinTick() >= now) {
                continue;
            }
            // The entry is dequeued before measuring, so a removed or failing entity is dropped
            // rather than retried.
            it.remove();
            LivingEntity entity = pending.entity();
            // An entity removed between joining and measurement is skipped and stores nothing.
            if (entity.isRemoved()) {
                continue;
            }
            try {
                if (store == null) {
                    store = ObservedBaseValues.get(server);
                }
                String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
                BaseAttributes values = new BaseAttributes(
                        baseValue(entity, Attributes.MAX_HEALTH),
                        baseValue(entity, Attributes.ARMOR),
                        baseValue(entity, Attributes.ATTACK_DAMAGE));
                // The set keeps each id once, even when several entities of one type change the
                // store.
                if (store.observe(id, values)) {
                    changed.add(id);
                }
            } catch (Throwable t) {
                Constants.LOGGER.warn("Could not observe base values of {}", entity.getType(), t);
            }
        }
        return changed;
    }

    /**
     * Drops every queued entity without measuring it.
     */
    public static void clear() {
        PENDING.clear();
    }

    /**
     * Empty when the entity lacks the attribute. The base value excludes modifiers.
     */
    private static Optional<Double> baseValue(LivingEntity entity, Holder<Attribute> attribute) {
        AttributeInstance instance = entity.getAttribute(attribute);
        return instance == null ? Optional.empty() : Optional.of(instance.getBaseValue());
    }
}
