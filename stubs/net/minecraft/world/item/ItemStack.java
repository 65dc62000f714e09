// Stand-in for Minecraft's ItemStack (the game cannot be had here): an item and a count.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }
}
