// Stand-in for Paper's API.
package org.bukkit.inventory.meta;

/**
 * Lacks Bukkit's hasDamage check.
 */
public interface Damageable extends ItemMeta {
    boolean hasMaxDamage();

    int getMaxDamage();

    void setMaxDamage(Integer maxDamage);

    int getDamage();

    void setDamage(int damage);
}
