package com.selberio.bosschecklistadditions.client;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

public final class ListEntryTooltip {

    private ListEntryTooltip() {
    }

    /**
     * Name tooltip for an entry row: complete name plus tier.
     *
     * @return a component if the shown name is shortened or a tier is present, else null
     */
    @Nullable
    public static Component build(String shownName, String fullName, Optional<Integer> tier, int maxTier) {
        // Compares whole strings, so any shortening of the shown name makes the tooltip appear.
        boolean truncated = !shownName.equals(fullName);
        if (!truncated && tier.isEmpty()) {
            return null;
        }
        MutableComponent text = Component.literal(fullName);
        // maxTier is passed on only for the automatic tier color.
        tier.ifPresent(value -> TierDisplay.appendTier(text, value, maxTier));
        return text;
    }
}
