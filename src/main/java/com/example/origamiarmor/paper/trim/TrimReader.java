/*
 * Turns armor trims on item stacks into TrimKey values. readTrim is the base step the other two
 * methods build on. It returns empty for null stacks, air, items without armor meta and armor
 * without a trim. readEquippedArmorTrims gathers the four worn armor slots, and hasTrimMaterial
 * tests a stack's trim material against a key.
 */
package com.example.origamiarmor.paper.trim;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;

public final class TrimReader {
    /**
     * Written in the same namespaced form that TrimKey.material() holds, so it can be compared
     * with equals.
     */
    public static final String LAPIS_MATERIAL_KEY = "minecraft:lapis";

    private TrimReader() {
    }

    public static Optional<TrimKey> readTrim(ItemStack itemStack) {
        // Null and air stacks both count as untrimmed.
        if (itemStack == null || itemStack.getType().isAir()) {
            return Optional.empty();
        }

        // Only armor meta can carry a trim; any other item yields empty.
        if (!(itemStack.getItemMeta() instanceof ArmorMeta armorMeta)) {
            return Optional.empty();
        }

        ArmorTrim armorTrim = armorMeta.getTrim();
        if (armorTrim == null) {
            return Optional.empty();
        }
        return Optional.of(TrimKey.fromArmorTrim(armorTrim));
    }

    public static Map<EquipmentSlot, TrimKey> readEquippedArmorTrims(Player player) {
        // Slots without a trimmed item are left out of the map instead of being mapped to null.
        EnumMap<EquipmentSlot, TrimKey> trims = new EnumMap<>(EquipmentSlot.class);
        PlayerInventory inventory = player.getInventory();

        readTrim(inventory.getHelmet()).ifPresent(trim -> trims.put(EquipmentSlot.HEAD, trim));
        readTrim(inventory.getChestplate()).ifPresent(trim -> trims.put(EquipmentSlot.CHEST, trim));
        readTrim(inventory.getLeggings()).ifPresent(trim -> trims.put(EquipmentSlot.LEGS, trim));
        readTrim(inventory.getBoots()).ifPresent(trim -> trims.put(EquipmentSlot.FEET, trim));

        return trims;
    }

    /**
     * Needs an exact match on the full namespaced key string, and returns false when the item has
     * no trim at all.
     */
    public static boolean hasTrimMaterial(ItemStack itemStack, String materialKey) {
        return readTrim(itemStack)
                .map(trim -> trim.material().equals(materialKey))
                .orElse(false);
    }
}
