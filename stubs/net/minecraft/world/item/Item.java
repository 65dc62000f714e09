// Stand-in for Minecraft's Item (the game cannot be had here): identified by its registry entry.
package net.minecraft.world.item;

public class Item {
}
