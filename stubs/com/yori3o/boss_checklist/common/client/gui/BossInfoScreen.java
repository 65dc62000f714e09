// Stand-in for the host mod's BossInfoScreen (written from the callers): a centred 512x256 page for one boss.
package com.yori3o.boss_checklist.common.client.gui;

import com.yori3o.boss_checklist.common.client.boss.BossEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

// Keep createButtons' three lambdas the only lambdas here: the mixin targets them as lambda$createButtons$0..2.
public class BossInfoScreen extends Screen {
    private enum Tab { NONE, DROPS, SPAWN }

    private static final int TEXT = 0x3F3F3F;
    // The description box on the right page: x 265, y 80, 117 wide, 13 lines.
    private static final int BOX_X = 265;
    private static final int BOX_Y = 80;
    private static final int BOX_WIDTH = 117;
    private static final int BOX_LINES = 13;

    private int bossHealth;
    private int bossArmor;
    private final BossEntry boss;
    private boolean showInfo = true; // read by the mod's mixin: the stand-in always shows the info page
    private List<Component> tooltip_health;
    private Component descriptionText;
    private List<String> drops;
    private Tab currentTab = Tab.NONE;
    private final Map<String, Button> tabs = new LinkedHashMap<>();
    private int descriptionScroll;

    public BossInfoScreen(BossEntry boss) {
        super(Component.literal(boss.name()));
        this.boss = boss;
    }

    @Override
    protected void init() {
        initializeEntityStats();
        initializeHealthTooltip();
        initializeDrops();
        descriptionText = Component.literal(boss.description());
        createButtons();
    }

    private void initializeEntityStats() {
        bossHealth = boss.health();
        bossArmor = boss.armor();
    }

    private void initializeHealthTooltip() {
        tooltip_health = new ArrayList<>();
        tooltip_health.add(Component.translatable("gui.boss_checklist.health").append(String.valueOf(bossHealth)));
        tooltip_health.add(Component.translatable("gui.boss_checklist.armor").append(String.valueOf(bossArmor)));
    }

    private void initializeDrops() {
        drops = new ArrayList<>(boss.drops());
    }

    private void createButtons() {
        int x = (width - 512) / 2 + BOX_X;
        int y = (height - 256) / 2 + 30;
        tabs.clear();
        tabs.put("drops", new Button(x, y, 36, 14, Component.translatable("gui.boss_checklist.tab.drops"), () -> currentTab = Tab.DROPS));
        tabs.put("info", new Button(x + 40, y, 36, 14, Component.translatable("gui.boss_checklist.tab.info"), () -> currentTab = Tab.NONE));
        tabs.put("spawn", new Button(x + 80, y, 36, 14, Component.translatable("gui.boss_checklist.tab.spawn"), () -> currentTab = Tab.SPAWN));
    }

    // STUB: presses the tab button "drops", "info" or "spawn".
    public void pressTab(String name) {
        tabs.get(name).onPress();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - 512) / 2;
        int top = (height - 256) / 2;
        graphics.fill(left, top, left + 512, top + 256, 0xFFF2E6C9);
        graphics.drawString(font, title, left + 30, top + 20, TEXT, false);
        for (Button tab : tabs.values()) {
            tab.render(graphics, mouseX, mouseY, partialTick);
        }
        int x = left + BOX_X;
        int y = top + BOX_Y;
        if (currentTab == Tab.DROPS) {
            renderDrops(graphics, mouseX, mouseY, x, y);
        } else if (currentTab == Tab.SPAWN) {
            graphics.drawWordWrap(font, Component.translatable("gui.boss_checklist.no_spawn_info"), x, y, BOX_WIDTH, TEXT);
        } else {
            List<FormattedCharSequence> lines = font.split(descriptionText, BOX_WIDTH);
            for (int i = descriptionScroll; i < Math.min(lines.size(), descriptionScroll + BOX_LINES); i++) {
                graphics.drawString(font, lines.get(i), x, y + (i - descriptionScroll) * font.lineHeight, TEXT, false);
            }
        }
        graphics.drawString(font, Component.translatable("gui.boss_checklist.health").append(String.valueOf(bossHealth)),
                left + 30, top + 200, TEXT, false);
        graphics.drawString(font, Component.translatable("gui.boss_checklist.armor").append(String.valueOf(bossArmor)),
                left + 30, top + 212, TEXT, false);
        if (mouseX >= left + 30 && mouseX < left + 150 && mouseY >= top + 200 && mouseY < top + 221) {
            graphics.renderComponentTooltip(font, tooltip_health, mouseX, mouseY);
        }
    }

    // One line per drop: the item id, then its label when the entry is "itemId#label".
    private void renderDrops(GuiGraphics graphics, int mouseX, int mouseY, int x, int y) {
        if (drops.isEmpty()) {
            graphics.drawString(font, Component.translatable("gui.boss_checklist.no_drops"), x, y, TEXT, false);
        }
        for (int i = 0; i < drops.size(); i++) {
            String drop = drops.get(i);
            int hash = drop.indexOf('#');
            String text = hash < 0 ? drop : drop.substring(0, hash) + " " + drop.substring(hash + 1);
            graphics.drawString(font, Component.literal(text), x, y + i * 10, TEXT, false);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button tab : tabs.values()) {
            if (tab.isMouseOver(mouseX, mouseY)) {
                tab.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        Minecraft.output("host scrolled " + scrollY);
        int max = Math.max(0, font.split(descriptionText, BOX_WIDTH).size() - BOX_LINES);
        descriptionScroll = Math.max(0, Math.min(max, descriptionScroll - (int) Math.signum(scrollY)));
        return true;
    }
}
