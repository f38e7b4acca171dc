// Stand-in for Paper's API: a player's 41 slots, armor in 36 to 39; getContents hands out the live stacks.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[41];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        contents[index(slot)] = item;
    }

    public ItemStack getHelmet() {
        return contents[index(EquipmentSlot.HEAD)];
    }

    public ItemStack getChestplate() {
        return contents[index(EquipmentSlot.CHEST)];
    }

    public ItemStack getLeggings() {
        return contents[index(EquipmentSlot.LEGS)];
    }

    public ItemStack getBoots() {
        return contents[index(EquipmentSlot.FEET)];
    }

    private static int index(EquipmentSlot slot) {
        return switch (slot) {
            // HAND is always slot 0 here, while Paper uses whichever hotbar slot is selected.
            case HAND -> 0;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }
}
