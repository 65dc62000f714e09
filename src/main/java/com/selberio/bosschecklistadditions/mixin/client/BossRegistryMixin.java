package com.selberio.bosschecklistadditions.mixin.client;

import com.selberio.bosschecklistadditions.core.EntityNamespaces;
import com.selberio.bosschecklistadditions.core.Settings;
import com.selberio.bosschecklistadditions.mixin.MixinSupport;
import com.yori3o.boss_checklist.common.client.data.BossRegistry;
import com.yori3o.boss_checklist.impl.PlatformUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into {@link BossRegistry#reload()}: a namespace counts as loaded when it has
 * registered entity types, even if no mod with that id is installed. Bosses whose
 * entity does not exist can be removed by {@link #bca$removeMissingEntities}.
 */
@Mixin(value = BossRegistry.class, remap = false)
public abstract class BossRegistryMixin {
    /**
     * Mirrors the server loader redirect. With require = 0, a missing target only skips it.
     */
    @Redirect(method = "reload", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lcom/yori3o/boss_checklist/impl/PlatformUtil;isModLoaded(Ljava/lang/String;)Z"))
    private static boolean bca$isModLoadedOrHasEntities(String namespace) {
        // Installed mods keep the original answer; registered entity types can only add
        // namespaces.
        if (PlatformUtil.isModLoaded(namespace)) return true;
        try {
            return EntityNamespaces.hasEntityType(namespace);
        } catch (Throwable t) {
            MixinSupport.warnOnce("BossRegistry namespace fix", t);
            // On failure the namespace counts as not loaded, matching the unmodified check.
            return false;
        }
    }

    /**
     * Before the name cache is rebuilt, removes the definitions whose entity does not
     * exist, when hiding missing entities is enabled.
     */
    @Inject(method = "reload", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lcom/yori3o/boss_checklist/common/client/data/BossNameCache;rebuild()V"))
    private static void bca$removeMissingEntities(CallbackInfo ci) {
        try {
            // This runs immediately before BossNameCache.rebuild, so the name cache is built from
            // the filtered definitions.
            if (Settings.hideMissingEntities()) {
                // Removes entries from DEFINITIONS itself through its values view. With the
                // setting off, nothing is removed.
                BossRegistry.DEFINITIONS.values().removeIf(definition -> !EntityNamespaces.entityExists(definition.id()));
            }
        } catch (Throwable t) {
            MixinSupport.warnOnce("BossRegistry hideMissingEntities", t);
        }
    }
}
