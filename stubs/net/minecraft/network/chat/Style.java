// Stand-in for Minecraft's Style (the game cannot be had here): only color and bold; null means inherited.
package net.minecraft.network.chat;

public record Style(TextColor color, Boolean bold) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(TextColor color) {
        return new Style(color, bold);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold);
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    @Override
    public String toString() {
        return ((isBold() ? "bold " : "") + (color != null ? color : "")).trim();
    }
}
