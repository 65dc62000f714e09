// Stand-in for the host mod's BossNameCache (written from the callers): boss id -> full display name.
package com.yori3o.boss_checklist.common.client.data;

import com.yori3o.boss_checklist.common.client.boss.BossEntry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class BossNameCache {
    public static final Map<String, Component> CACHE = new HashMap<>();

    public static void rebuild() {
        CACHE.clear();
        for (BossEntry boss : BossRegistry.DEFINITIONS.values()) {
            CACHE.put(boss.id(), Component.literal(boss.name()));
        }
    }
}
