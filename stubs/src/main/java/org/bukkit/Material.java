// Stand-in for Paper's API: the armor pieces the plugin's tests and README use, with the game's max durability.
package org.bukkit;

import org.bukkit.inventory.EquipmentSlot;

public enum Material {
    AIR(0, EquipmentSlot.HAND),
    DIAMOND_HELMET(363, EquipmentSlot.HEAD),
    DIAMOND_CHESTPLATE(528, EquipmentSlot.CHEST),
    DIAMOND_LEGGINGS(495, EquipmentSlot.LEGS),
    DIAMOND_BOOTS(429, EquipmentSlot.FEET),
    IRON_HELMET(165, EquipmentSlot.HEAD);

    private final short maxDurability;
    private final EquipmentSlot equipmentSlot;

    Material(int maxDurability, EquipmentSlot equipmentSlot) {
        this.maxDurability = (short) maxDurability;
        this.equipmentSlot = equipmentSlot;
    }

    /**
     * Only AIR counts as air here; Paper also counts CAVE_AIR and VOID_AIR.
     */
    public boolean isAir() {
        return this == AIR;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public EquipmentSlot getEquipmentSlot() {
        return equipmentSlot;
    }
}
