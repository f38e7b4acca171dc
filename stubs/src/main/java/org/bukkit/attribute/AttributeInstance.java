// Stand-in for Paper's API: a player's attribute, its base value plus its ADD_NUMBER modifiers.
package org.bukkit.attribute;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.key.Key;

public class AttributeInstance {
    private final double baseValue;
    private final Map<String, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        // Sums the amounts, ignoring operation and clamping, unlike Paper.
        return baseValue + modifiers.values().stream().mapToDouble(AttributeModifier::getAmount).sum();
    }

    public AttributeModifier getModifier(Key key) {
        return modifiers.get(key.asString());
    }

    public void removeModifier(Key key) {
        modifiers.remove(key.asString());
    }

    public void addTransientModifier(AttributeModifier modifier) {
        // A modifier with the same key is replaced, where Paper throws.
        modifiers.put(modifier.getKey().asString(), modifier);
    }
}
