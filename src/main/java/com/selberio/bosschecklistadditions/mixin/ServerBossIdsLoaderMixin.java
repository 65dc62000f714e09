package com.selberio.bosschecklistadditions.mixin;

import com.selberio.bosschecklistadditions.core.EntityNamespaces;
import com.yori3o.boss_checklist.common.server.data.ServerBossIdsLoader;
import com.yori3o.boss_checklist.impl.PlatformUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * While loading boss ids, treats a namespace as loaded when it has registered entity
 * types, even if no mod with that id is installed.
 */
@Mixin(value = ServerBossIdsLoader.class, remap = false)
public abstract class ServerBossIdsLoaderMixin {
    /**
     * require = 0 means a missing target only skips this redirect instead of failing startup.
     */
    @Redirect(method = "load", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lcom/yori3o/boss_checklist/impl/PlatformUtil;isModLoaded(Ljava/lang/String;)Z"))
    private static boolean bca$isModLoadedOrHasEntities(String namespace) {
        // Installed mods keep the original answer; the entity check can only widen it.
        if (PlatformUtil.isModLoaded(namespace)) return true;
        try {
            return EntityNamespaces.hasEntityType(namespace);
        } catch (Throwable t) {
            MixinSupport.warnOnce("ServerBossIdsLoader namespace fix", t);
            // On failure the namespace counts as not loaded, matching the unmodified check.
            return false;
        }
    }
}
