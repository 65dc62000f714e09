// Stand-in for the host mod's boss list page (written from the callers): one CustomCheckbox row per boss.
package com.yori3o.boss_checklist.common.client.gui;

import com.yori3o.boss_checklist.common.client.boss.BossEntry;
import com.yori3o.boss_checklist.common.client.data.BossRegistry;
import com.yori3o.boss_checklist.common.client.gui.widget.CustomCheckbox;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BossListScreen extends Screen {
    private final List<CustomCheckbox> rows = new ArrayList<>();

    public BossListScreen() {
        super(Component.empty());
    }

    @Override
    protected void init() {
        rows.clear();
        for (BossEntry boss : BossRegistry.DEFINITIONS.values()) {
            rows.add(new CustomCheckbox(10, 20 + rows.size() * 12, 120, 10, boss));
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (CustomCheckbox row : rows) {
            row.render(graphics, mouseX, mouseY, partialTick);
        }
    }
}
