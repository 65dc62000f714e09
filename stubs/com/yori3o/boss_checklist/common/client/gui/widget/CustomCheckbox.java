// Stand-in for the host mod's CustomCheckbox (written from the callers): one boss row of the list, box and name.
package com.yori3o.boss_checklist.common.client.gui.widget;

import com.yori3o.boss_checklist.common.client.boss.BossEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class CustomCheckbox extends AbstractWidget {
    private BossEntry boss;
    private int labelLen;
    private int labelHeight;

    public CustomCheckbox(int x, int y, int width, int height, BossEntry boss) {
        super(x, y, width, height, fit(boss.name(), width - 12));
        Font font = Minecraft.getInstance().font;
        this.boss = boss;
        this.labelLen = font.width(getMessage());
        this.labelHeight = font.lineHeight;
    }

    // The name, cut with "..." when it is wider than the label room.
    private static Component fit(String name, int width) {
        Font font = Minecraft.getInstance().font;
        if (font.width(name) <= width) return Component.literal(name);
        return Component.literal(font.substrByWidth(Component.literal(name), width - font.width("...")).getString() + "...");
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + 8, getY() + 8, 0xFF3F3F3F);
        graphics.drawString(Minecraft.getInstance().font, getMessage(), getX() + 12, getY(), 0x3F3F3F, false);
    }
}
