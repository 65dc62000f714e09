package com.selberio.bosschecklistadditions.mixin.client;

import com.selberio.bosschecklistadditions.client.BossInfoAccess;
import com.selberio.bosschecklistadditions.client.ClientBossDropsCache;
import com.selberio.bosschecklistadditions.client.ClientBossStatsCache;
import com.selberio.bosschecklistadditions.client.DropsText;
import com.selberio.bosschecklistadditions.client.PackInfoTab;
import com.selberio.bosschecklistadditions.client.StatsText;
import com.selberio.bosschecklistadditions.core.BossDrop;
import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Settings;
import com.selberio.bosschecklistadditions.mixin.MixinSupport;
import com.yori3o.boss_checklist.common.client.boss.BossEntry;
import com.yori3o.boss_checklist.common.client.gui.BossInfoScreen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lives on the boss info screen and does two things:
 * first, swaps in the cached stats/drops for the boss (when the matching settings are on);
 * second, adds a Pack Info bookmark that opens a panel over the plain info page.
 * Switching to the drops or spawn tab closes the panel.
 */
@Mixin(value = BossInfoScreen.class, remap = false)
public abstract class BossInfoScreenMixin extends Screen {

    @Shadow private int bossHealth;
    @Shadow private int bossArmor;
    @Shadow @Final private BossEntry boss;
    @Shadow private boolean showInfo;
    @Shadow private List<Component> tooltip_health;
    @Shadow private Component descriptionText;   // the boss description
    @Shadow private List<String> drops;          // cached list of drops

    /** Whether the Pack Info panel is currently open. */
    @Unique
    private boolean bca$packInfoOpen;
    /** The description we swapped out, so we can put it back once the panel draws. */
    @Unique
    private Component bca$savedDescription;

    /** The drop list as Boss Checklist built it, before merging in the cached drops. */
    @Unique
    private List<String> bca$originalDrops;

    /** {@link ClientBossDropsCache#version()} the {@link #drops} above were computed for. */
    @Unique
    private int bca$dropsVersion = -1;

    protected BossInfoScreenMixin(Component title) {
        super(title);
    }

    /**
     * Replaces the shown health and armor with the cached stats.
     */
    @Inject(method = "initializeEntityStats", at = @At("TAIL"), require = 0)
    private void bca$replaceStats(CallbackInfo ci) {
        try {
            BossStats stats = bca$stats();
            if (stats == null) return;

            // Math.round returns a long, which is narrowed to int; for example, an hpMax of 250.5
            // becomes 251.
            bossHealth = (int) Math.round(stats.hpMax());
            bossArmor = (int) Math.round(stats.armorMax());
        } catch (Throwable t) {
            MixinSupport.warnOnce("BossInfoScreen.initializeEntityStats", t);
        }
    }

    /**
     * Puts the health and armor lines into the first two tooltip lines and inserts
     * a level/solo line right after them.
     */
    @Inject(method = "initializeHealthTooltip", at = @At("TAIL"), require = 0)
    private void bca$extendHealthTooltip(CallbackInfo ci) {
        try {
            BossStats stats = bca$stats();
            // The tooltip lines are only rewritten while the info page is shown.
            if (stats == null || !showInfo) return;
            // At least two lines are required because indices 0 and 1 are overwritten and the new
            // line is inserted at index 2. tooltip_health must be mutable.
            if (tooltip_health.size() < 2) return;

            tooltip_health.set(0, StatsText.health(stats));
            tooltip_health.set(1, StatsText.armor(stats));
            // Any original lines from index 2 on shift down by one.
            tooltip_health.add(2, StatsText.levelAndSolo(stats));
        } catch (Throwable t) {
            MixinSupport.warnOnce("BossInfoScreen.initializeHealthTooltip", t);
        }
    }

    /**
     * Keeps Boss Checklist's own drop list and shows the merged list instead.
     */
    @Inject(method = "initializeDrops", at = @At("TAIL"), require = 0)
    private void bca$replaceDrops(CallbackInfo ci) {
        try {
            // Captured only once. Later calls find the merged list in drops, and copying it again
            // would merge into an already merged list.
            if (bca$originalDrops == null) {
                bca$originalDrops = List.copyOf(drops);
            }
            drops = bca$mergedDrops();
            // Recording the version lets renderDrops rebuild only when the cache has changed.
            bca$dropsVersion = ClientBossDropsCache.version();
        } catch (Throwable t) {
            MixinSupport.warnOnce("BossInfoScreen.initializeDrops", t);
        }
    }

    /**
     * Checks every frame whether the drops cache changed since the list was built,
     * and if so recomputes the list.
     */
    @Inject(method = "renderDrops", at = @At("HEAD"), require = 0)
    private void bca$refreshDrops(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, CallbackInfo ci) {
        try {
            // Nothing to merge until initializeDrops has captured the original list.
            if (bca$originalDrops == null) return;
            int version = ClientBossDropsCache.version();
            if (version != bca$dropsVersion) {
                drops = bca$mergedDrops();
                bca$dropsVersion = version;
            }
        } catch (Throwable t) {
            MixinSupport.warnOnce("BossInfoScreen.renderDrops", t);
        }
    }

    /**
     * The list shown for this boss. Each entry is {@code itemId#text}. The cached drops
     * come first with their labels, followed by the original entries whose item is not
     * already listed; original entries without a label get {@code #?}. Falls back to the
     * original list when drop replacement is off or the cache has no drops for this boss.
     */
    @Unique
    private List<String> bca$mergedDrops() {
        // This returns the stored original list itself, which is unmodifiable, not a fresh copy.
        if (!Settings.replaceDrops()) return bca$originalDrops;
        BossDrops real = ClientBossDropsCache.get(boss.id());
        if (real == null || real.drops().isEmpty()) return bca$originalDrops;

        // Example: cached drops a and b with originals "b#x" and "c" give "a#label", "b#label",
        // "c#?".
        List<String> merged = new ArrayList<>(real.drops().size() + bca$originalDrops.size());
        Set<String> usedIds = new HashSet<>();
        for (BossDrop drop : real.drops()) {
            merged.add(drop.itemId() + "#" + DropsText.label(drop));
            usedIds.add(drop.itemId());
        }
        for (String original : bca$originalDrops) {
            int hash = original.indexOf('#');
            String itemId = hash < 0 ? original : original.substring(0, hash);
            // Because add returns false for ids already seen, repeated original entries for the
            // same item are also kept only once.
            if (usedIds.add(itemId)) { // skip the original copy of a cached drop
                merged.add(hash < 0 ? original + "#?" : original);
            }
        }
        return merged;
    }

    /** Switching to the drops tab closes the Pack Info panel. */
    @Inject(method = "lambda$createButtons$0", at = @At("HEAD"), require = 0)
    private void bca$closePackInfoOnDrop(CallbackInfo ci) { bca$packInfoOpen = false; }

    /** Switching to the spawn tab closes the Pack Info panel. */
    @Inject(method = "lambda$createButtons$2", at = @At("HEAD"), require = 0)
    private void bca$closePackInfoOnSpawn(CallbackInfo ci) { bca$packInfoOpen = false; }

    /**
     * While the Pack Info panel is open, blanks out the description text during the
     * original render; it is put back after rendering.
     */
    @Inject(method = "render", at = @At("HEAD"), require = 0)
    private void bca$prepareRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        try {
            // Restoring first guards against the previous frame's TAIL not running, for example
            // when the original render threw. Otherwise the real description would stay blank.
            bca$restoreDescription();

            if (!bca$packInfoOpen) {
                // With the panel closed, PackInfoTab must not keep pointing at this screen.
                PackInfoTab.setActive(null);
                return;
            }
            // The panel only stays open on the plain info page.
            if (!PackInfoTab.isAvailable(boss.id(), showInfo) || !BossInfoAccess.isTabNone((BossInfoScreen) (Object) this)) {
                // Closes the panel when it became unavailable or another tab is active. The
                // description is left untouched.
                bca$packInfoOpen = false;
                return;
            }

            // Blanked so the original render does not draw the description under the panel. The
            // TAIL inject restores it.
            bca$savedDescription = descriptionText;
            descriptionText = Component.empty();
        } catch (Throwable t) {
            bca$packInfoOpen = false;
            MixinSupport.warnOnce("BossInfoScreen.render (Pack Info)", t);
        }
    }

    @Inject(method = "render", at = @At("TAIL"), require = 0)
    private void bca$renderPackInfo(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        try {
            // Restored before anything that can throw, so a failure below still leaves the real
            // description in place.
            bca$restoreDescription();
            if (!PackInfoTab.isAvailable(boss.id(), showInfo)) return;

            // Assumes a centred 512x256 background; for a width of 854 and a height of 480, left
            // is 171 and top is 112.
            int left = (this.width - 512) / 2;
            int top = (this.height - 256) / 2;
            PackInfoTab.renderBookmark(graphics, this.font, left, top, mouseX, mouseY, bca$packInfoOpen);

            // Hand the open panel's screen to PackInfoTab, or clear it once the panel is closed.
            PackInfoTab.setActive(bca$packInfoOpen ? this : null);
            // The panel is drawn after the original render so it sits on top.
            if (bca$packInfoOpen) {
                PackInfoTab.renderPanel(graphics, this.font, left, top, boss.id(), mouseX, mouseY);
            }
        } catch (Throwable t) {
            bca$packInfoOpen = false;
            MixinSupport.warnOnce("BossInfoScreen.render (Pack Info)", t);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void bca$clickPackInfo(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        try {
            // Only the left button (0) toggles the panel.
            if (button != 0 || !PackInfoTab.isAvailable(boss.id(), showInfo)) return;
            // Uses the same origin as the render method, so clicks line up with the drawn
            // bookmark.
            if (!PackInfoTab.isOverBookmark(mouseX, mouseY, (this.width - 512) / 2, (this.height - 256) / 2)) return;

            if (bca$packInfoOpen) {
                bca$packInfoOpen = false;
            } else {
                // Switch back to the plain info page before opening the panel.
                BossInfoAccess.resetTab((BossInfoScreen) (Object) this);
                bca$packInfoOpen = true;
                PackInfoTab.onOpened();
            }

            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.UI_BUTTON_CLICK, 1.0F));
            // Consumes the click so the original mouseClicked does not also handle it.
            cir.setReturnValue(true);
        } catch (Throwable t) {
            // Any failure leaves the panel closed.
            bca$packInfoOpen = false;
            MixinSupport.warnOnce("BossInfoScreen.mouseClicked (Pack Info)", t);
        }
    }

    @Unique
    private void bca$restoreDescription() {
        if (bca$savedDescription != null) {
            descriptionText = bca$savedDescription;
            bca$savedDescription = null;
        }
    }

    /** The cached stats for this boss if stat replacement is on, otherwise {@code null}. */
    @Unique
    private BossStats bca$stats() {
        // null keeps the original health, armor and tooltip unchanged.
        return Settings.replaceStats() ? ClientBossStatsCache.get(boss.id()) : null;
    }

}
