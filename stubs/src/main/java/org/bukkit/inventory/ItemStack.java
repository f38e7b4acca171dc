// Stand-in for Paper's API: an item with its enchantments and one meta that is both ArmorMeta and Damageable.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;

public class ItemStack implements Cloneable {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Accepts any meta and always reports success, while Paper returns false for meta that
        // cannot be applied to the item's type.
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return Map.copyOf(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta.copy();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    /**
     * Every non-air item gets this one meta, so any item's meta casts to ArmorMeta and Damageable.
     * In Paper only armor items have ArmorMeta.
     */
    private static final class Meta implements ArmorMeta, Damageable {
        private ArmorTrim trim;
        private Integer maxDamage;
        private int damage;

        private Meta copy() {
            Meta copy = new Meta();
            copy.trim = trim;
            copy.maxDamage = maxDamage;
            copy.damage = damage;
            return copy;
        }

        @Override
        public ArmorTrim getTrim() {
            return trim;
        }

        @Override
        public void setTrim(ArmorTrim trim) {
            this.trim = trim;
        }

        @Override
        public boolean hasMaxDamage() {
            return maxDamage != null;
        }

        @Override
        public int getMaxDamage() {
            return maxDamage;
        }

        @Override
        public void setMaxDamage(Integer maxDamage) {
            this.maxDamage = maxDamage;
        }

        @Override
        public int getDamage() {
            return damage;
        }

        @Override
        public void setDamage(int damage) {
            this.damage = damage;
        }
    }
}
