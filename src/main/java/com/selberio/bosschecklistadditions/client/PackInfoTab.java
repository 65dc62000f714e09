package com.selberio.bosschecklistadditions.client;

import com.selberio.bosschecklistadditions.client.panel.PackInfoPanel;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.Settings;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The pack-info tab: a bookmark on the boss view that opens a panel with the
 * values given by the pack.
 */
public final class PackInfoTab {

    private static final ResourceLocation BOOKMARK = Constants.id("textures/gui/bookmark_pack_info.png");

    private static final Component TITLE = Component.translatable("gui.boss_checklist_additions.pack_info");

    // Bookmark and panel coordinates, relative to the leftPos/topPos of the boss view.
    private static final int BOOKMARK_X = 323;
    private static final int BOOKMARK_Y = 210;
    private static final int BOOKMARK_WIDTH = 16;
    private static final int BOOKMARK_HEIGHT = 27;
    // How far the bookmark moves down while open
    private static final int BOOKMARK_PULL_OUT = 3;
    private static final int PANEL_X = 265;
    private static final int PANEL_Y = 80;
    private static final int PANEL_WIDTH = 117;
    private static final int PANEL_HEIGHT = 125;

    /**
     * The boss view that is currently shown; scroll input is only handled for it.
     */
    @Nullable
    private static Screen activeScreen;

    private PackInfoTab() {
    }

    public static void setActive(@Nullable Screen screen) {
        activeScreen = screen;
    }

    /**
     * A fresh boss view starts from the top, no matter how the tab was used before.
     */
    public static void onOpened() {
        PackInfoPanel.resetScroll();
    }

    /**
     * Wheel scrolling over the panel goes to the panel; outside the panel the
     * wheel is left alone.
     */
    public static boolean onScroll(Screen screen, double mouseX, double mouseY, double scrollY) {
        // Scrolls on any other screen, including an outdated one, are left to that screen.
        if (screen != activeScreen) return false;
        // Assumes the 512x256 boss view is centered and uses integer division. For example, a
        // width of 854 gives a left edge of 171 before PANEL_X is applied.
        double localX = mouseX - (screen.width - 512) / 2 - PANEL_X;
        double localY = mouseY - (screen.height - 256) / 2 - PANEL_Y;
        // Bounds are inclusive. Returning false lets the screen handle the wheel itself.
        if (localX < 0 || localX > PANEL_WIDTH || localY < 0 || localY > PANEL_HEIGHT) return false;
        return PackInfoPanel.scrollBy(scrollY);
    }

    /**
     * Whether the bookmark may offer the current boss at all.
     *
     * @param statsVisible whether stats are shown
     */
    public static boolean isAvailable(String entityId, boolean statsVisible) {
        // Until a full server payload arrives, any boss is offered. Afterwards, only bosses the
        // server sent stats for are offered.
        return Settings.showPackInfoTab()
                && statsVisible
                && (!ClientBossStatsCache.hasServerData()
                        || ClientBossStatsCache.get(entityId) != null);
    }

    public static boolean isOverBookmark(double mouseX, double mouseY, int leftPos, int topPos) {
        double localX = mouseX - leftPos - BOOKMARK_X;
        double localY = mouseY - topPos - BOOKMARK_Y;
        // Boundaries inclusive
        return localX >= 0 && localX <= BOOKMARK_WIDTH && localY >= 0 && localY <= BOOKMARK_HEIGHT;
    }

    public static void renderBookmark(GuiGraphics graphics, Font font, int leftPos, int topPos,
                                      int mouseX, int mouseY, boolean menuOpen) {
        // The pull-out shifts only the drawing; isOverBookmark checks the unshifted position.
        int y = topPos + BOOKMARK_Y + (menuOpen ? BOOKMARK_PULL_OUT : 0);
        // The texture size equals the drawn size, so the whole texture is drawn at 1:1.
        graphics.blit(BOOKMARK, leftPos + BOOKMARK_X, y,
                0.0F, 0.0F, BOOKMARK_WIDTH, BOOKMARK_HEIGHT, BOOKMARK_WIDTH, BOOKMARK_HEIGHT);
        if (isOverBookmark(mouseX, mouseY, leftPos, topPos)) {
            graphics.renderTooltip(font, TITLE, mouseX, mouseY);
        }
    }

    public static void renderPanel(GuiGraphics graphics, Font font, int leftPos, int topPos,
                                   String entityId, int mouseX, int mouseY) {
        // Null when no stats are cached for this entity; it is passed on as is.
        @Nullable BossStats stats = ClientBossStatsCache.get(entityId);
        @Nullable Component tooltip = PackInfoPanel.render(graphics, font,
                leftPos + PANEL_X, topPos + PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT,
                PackInfoPanel.sections(stats), mouseX, mouseY);
        // Drawn after the panel so it sits on top of it.
        if (tooltip != null) {
            graphics.renderTooltip(font, tooltip, mouseX, mouseY);
        }
    }
}
