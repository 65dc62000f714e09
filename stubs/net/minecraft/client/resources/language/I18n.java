// Stand-in for Minecraft's I18n (the game cannot be had here).
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public class I18n {
    public static boolean exists(String key) {
        return Language.getInstance().has(key);
    }

    public static String get(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }
}
