// Stand-in for Paper's API: an anvil's LEFT (0) and RIGHT (1) inputs.
package org.bukkit.inventory;

public class AnvilInventory {
    private final ItemStack[] items;

    public AnvilInventory(ItemStack left, ItemStack right) {
        this.items = new ItemStack[] {left, right};
    }

    public ItemStack getItem(int index) {
        return items[index];
    }
}
