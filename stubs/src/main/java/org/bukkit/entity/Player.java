// Stand-in for Paper's API: an offline-mode player; what it is sent goes out as "[NAME] message".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements Entity {
    private final String name;
    private final UUID uniqueId;
    private final Consumer<String> out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final AttributeInstance armor = new AttributeInstance(0);
    private final Map<PotionEffectType, PotionEffect> potionEffects = new EnumMap<>(PotionEffectType.class);

    public Player(String name, Consumer<String> out) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        out.accept("[" + name + "] " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Only ARMOR has an instance here. Paper also gives a player others, such as max health.
        return attribute == Attribute.ARMOR ? armor : null;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return potionEffects.get(type);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // Always overwrites an effect of the same type and never counts it down, while Paper's
        // effects expire.
        potionEffects.put(effect.getType(), effect);
        return true;
    }

    public void updateInventory() {
    }
}
