/*
 * After each boss row of the checklist draws, checks whether the cursor is inside the row's label
 * area and, if so, builds a tooltip. The full name comes from BossNameCache, and the tier and max
 * tier from ClientBossStatsCache. The row's own message text, the full name and the tier go to
 * ListEntryTooltip, which decides the final text.
 */
package com.selberio.bosschecklistadditions.mixin.client;

import com.selberio.bosschecklistadditions.client.ClientBossStatsCache;
import com.selberio.bosschecklistadditions.client.ListEntryTooltip;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Settings;
import com.selberio.bosschecklistadditions.mixin.MixinSupport;
import com.yori3o.boss_checklist.common.client.boss.BossEntry;
import com.yori3o.boss_checklist.common.client.data.BossNameCache;
import com.yori3o.boss_checklist.common.client.gui.widget.CustomCheckbox;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shows a tooltip with the boss's full name and, when enabled, its tier while the
 * cursor is over the label of a boss row.
 */
@Mixin(value = CustomCheckbox.class, remap = false)
public abstract class CustomCheckboxMixin extends AbstractWidget {
    @Shadow private BossEntry boss;
    @Shadow private int labelLen;
    @Shadow private int labelHeight;

    protected CustomCheckboxMixin(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * Runs at TAIL so the tooltip is drawn over the finished row; with require = 0 the row still
     * renders normally if this injection cannot apply.
     */
    @Inject(method = "renderWidget", at = @At("TAIL"), require = 0)
    private void bca$renderNameTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Any failure is logged once per key and the row simply shows no tooltip.
        try {
            if (boss == null || !hoverLabel(mouseX, mouseY)) return;

            String bossId = boss.id();
            // No tooltip without a cached full name.
            Component fullName = BossNameCache.CACHE.get(bossId);
            if (fullName == null) return;

            // With the setting off the tier is empty, but the max tier is still passed along.
            Optional<Integer> tier = Settings.showTier() ? tierOf(bossId) : Optional.empty();
            Component tooltip = ListEntryTooltip.build(getMessage().getString(), fullName.getString(), tier, ClientBossStatsCache.maxTier());
            // build can return null, in which case nothing is drawn.
            if (tooltip != null) {
                guiGraphics.renderTooltip(Minecraft.getInstance().font, tooltip, mouseX, mouseY);
            }
        } catch (Throwable t) {
            MixinSupport.warnOnce("CustomCheckbox name/tier tooltip", t);
        }
    }

    /**
     * The hit area is labelLen wide and labelHeight tall, with inclusive left and top edges and
     * exclusive right and bottom edges. For example, with getX() 100 and labelLen 50, columns 112
     * through 161 count as a hover.
     */
    private boolean hoverLabel(int mouseX, int mouseY) {
        // The label starts after the 8px box and 4px padding.
        int labelStart = getX() + 8 + 4;
        return mouseX >= labelStart && mouseY >= getY()
                && mouseX < labelStart + labelLen && mouseY < getY() + labelHeight;
    }

    /**
     * Empty when the boss has no cached stats, otherwise whatever tier its stats hold, which may
     * itself be empty.
     */
    private static Optional<Integer> tierOf(String bossId) {
        @Nullable BossStats stats = ClientBossStatsCache.get(bossId);
        return stats == null ? Optional.empty() : stats.tier();
    }
}
