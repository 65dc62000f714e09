// Stand-in for Minecraft's ChatFormatting (the game cannot be had here): the formats the callers use.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
