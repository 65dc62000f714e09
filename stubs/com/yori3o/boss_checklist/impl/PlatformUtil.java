// Stand-in for the host mod's PlatformUtil (the host mod cannot be had here).
package com.yori3o.boss_checklist.impl;

import net.neoforged.fml.ModList;

public class PlatformUtil {
    public static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
