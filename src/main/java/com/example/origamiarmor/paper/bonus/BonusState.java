/*
 * Immutable result of one bonus calculation; record equality over its three components lets
 * BonusService detect changes.
 */
package com.example.origamiarmor.paper.bonus;

import com.example.origamiarmor.paper.trim.TrimKey;

import java.util.Map;
import java.util.Optional;

import org.bukkit.inventory.EquipmentSlot;

public record BonusState(
        Optional<String> activeMaterialSetBonus,
        Map<String, Integer> activePatternTiers,
        Map<EquipmentSlot, TrimKey> equippedTrims
) {
    public static BonusState empty() {
        return new BonusState(Optional.empty(), Map.of(), Map.of());
    }

    /**
     * Matches only the single active material; an empty Optional always gives false.
     */
    public boolean hasMaterialSetBonus(String materialKey) {
        return activeMaterialSetBonus
                .map(materialKey::equals)
                .orElse(false);
    }
}
