/*
 * Builds a BonusState from the trims on a player's equipped armor. A material set bonus requires
 * exactly four trimmed slots that all use one material from a fixed list of eight. Pattern tiers
 * count how many pieces share each trim pattern. All inputs are copied into immutable maps, so the
 * state can be cached and compared by equals.
 */
package com.example.origamiarmor.paper.bonus;

import com.example.origamiarmor.paper.trim.TrimKey;
import com.example.origamiarmor.paper.trim.TrimReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public final class BonusCalculator {

    private static final Set<String> MATERIAL_SET_BONUSES = Set.of(
            "minecraft:diamond",
            "minecraft:gold",
            "minecraft:amethyst",
            "minecraft:redstone",
            "minecraft:copper",
            "minecraft:netherite",
            "minecraft:quartz",
            "minecraft:resin"
    );

    public BonusState calculate(Player player) {
        return calculate(TrimReader.readEquippedArmorTrims(player));
    }

    public BonusState calculate(Map<EquipmentSlot, TrimKey> equippedTrims) {
        // Map.copyOf throws NullPointerException if any trim key or value is null.
        Map<EquipmentSlot, TrimKey> immutableTrims = Map.copyOf(new EnumMap<>(equippedTrims));

        return new BonusState(
                detectActiveMaterialSetBonus(immutableTrims),
                detectPatternTiers(immutableTrims),
                immutableTrims
        );
    }

    private Optional<String> detectActiveMaterialSetBonus(Map<EquipmentSlot, TrimKey> equippedTrims) {
        // Any number of trimmed slots other than four gives no set bonus.
        if (equippedTrims.size() != 4) {
            return Optional.empty();
        }

        String firstMaterial = null;
        for (TrimKey trimKey : equippedTrims.values()) {
            if (firstMaterial == null) {
                firstMaterial = trimKey.material();
                continue;
            }

            if (!firstMaterial.equals(trimKey.material())) {
                return Optional.empty();
            }
        }

        // A shared material outside the list, such as iron, gives no set bonus; iron is handled
        // per item by BonusApplier.
        if (firstMaterial != null && MATERIAL_SET_BONUSES.contains(firstMaterial)) {
            return Optional.of(firstMaterial);
        }

        return Optional.empty();
    }

    /**
     * For example, three pieces with pattern A and one with pattern B give {A=3, B=1}.
     */
    private Map<String, Integer> detectPatternTiers(Map<EquipmentSlot, TrimKey> equippedTrims) {
        Map<String, Integer> counts = new HashMap<>();
        for (TrimKey trimKey : equippedTrims.values()) {
            counts.merge(trimKey.pattern(), 1, Integer::sum);
        }
        return Map.copyOf(counts);
    }
}
