/*
 * Identifies an armor trim by its material and pattern key strings, so two trims compare equal by
 * value.
 */
package com.example.origamiarmor.paper.trim;

import org.bukkit.inventory.meta.trim.ArmorTrim;

public record TrimKey(String material, String pattern) {
    public static TrimKey fromArmorTrim(ArmorTrim armorTrim) {
        return new TrimKey(armorTrim.getMaterial().key().asString(), armorTrim.getPattern().key().asString());
    }
}
