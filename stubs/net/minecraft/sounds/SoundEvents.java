// Stand-in for Minecraft's SoundEvents (the game cannot be had here): the sounds the callers play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK =
            Holder.direct(new SoundEvent(ResourceLocation.withDefaultNamespace("ui.button.click")));
}
