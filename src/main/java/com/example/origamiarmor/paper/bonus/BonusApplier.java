/*
 * Applies a computed BonusState to a player. For each of eight trim materials it keeps a
 * concurrent set of the IDs of players who hold that full-set bonus, and the has*Bonus methods
 * query these sets. It also rescales armor durability for iron trims and adds a transient armor
 * modifier for netherite. Set membership and the modifier change only in apply and cleanup, so
 * apply must run again whenever the trims may have changed. Debug logging is switched by the
 * config booleans debug.iron and debug.netherite.
 */
package com.example.origamiarmor.paper.bonus;

import com.example.origamiarmor.paper.trim.TrimReader;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;

public final class BonusApplier {

    private static final String DIAMOND_MATERIAL_KEY = "minecraft:diamond";
    private static final String GOLD_MATERIAL_KEY = "minecraft:gold";
    private static final String AMETHYST_MATERIAL_KEY = "minecraft:amethyst";
    private static final String REDSTONE_MATERIAL_KEY = "minecraft:redstone";
    private static final String COPPER_MATERIAL_KEY = "minecraft:copper";
    private static final String NETHERITE_MATERIAL_KEY = "minecraft:netherite";
    private static final String QUARTZ_MATERIAL_KEY = "minecraft:quartz";
    private static final String RESIN_MATERIAL_KEY = "minecraft:resin";
    private static final String IRON_MATERIAL_KEY = "minecraft:iron";
    /**
     * Flat armor points added through an ADD_NUMBER modifier.
     */
    private static final double NETHERITE_ARMOR_BONUS = 2.0D;

    /**
     * Because BonusState carries at most one active material, apply leaves a player in at most one
     * of these eight sets.
     */
    private final Set<UUID> diamondBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> goldBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> amethystBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> redstoneBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> copperBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> netheriteBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> quartzBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> resinBonusPlayers = ConcurrentHashMap.newKeySet();
    /**
     * A fixed key lets each apply find and replace its earlier modifier instead of stacking a new
     * one.
     */
    private final NamespacedKey netheriteArmorModifierKey;
    private final JavaPlugin plugin;

    public BonusApplier(JavaPlugin plugin) {
        this.plugin = plugin;
        this.netheriteArmorModifierKey = new NamespacedKey(plugin, "netherite_armor_bonus");
    }

    public void apply(Player player, BonusState bonusState) {
        setMembership(diamondBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(DIAMOND_MATERIAL_KEY));
        setMembership(goldBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(GOLD_MATERIAL_KEY));
        setMembership(amethystBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(AMETHYST_MATERIAL_KEY));
        setMembership(redstoneBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(REDSTONE_MATERIAL_KEY));
        setMembership(copperBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(COPPER_MATERIAL_KEY));
        boolean netheriteActive = bonusState.hasMaterialSetBonus(NETHERITE_MATERIAL_KEY);
        setMembership(netheriteBonusPlayers, player.getUniqueId(), netheriteActive);
        setMembership(quartzBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(QUARTZ_MATERIAL_KEY));
        setMembership(resinBonusPlayers, player.getUniqueId(), bonusState.hasMaterialSetBonus(RESIN_MATERIAL_KEY));
        // Runs on every apply whatever the bonus state is, so durability follows the iron trims
        // even when no set bonus is active.
        enforceIronDurability(player);
        applyNetheriteArmorBonus(player, netheriteActive);
    }

    /**
     * Reached through BonusService.cleanup, including for every online player when the plugin
     * disables; passing false removes the armor modifier.
     */
    public void cleanup(Player player) {
        UUID playerId = player.getUniqueId();
        diamondBonusPlayers.remove(playerId);
        goldBonusPlayers.remove(playerId);
        amethystBonusPlayers.remove(playerId);
        redstoneBonusPlayers.remove(playerId);
        copperBonusPlayers.remove(playerId);
        netheriteBonusPlayers.remove(playerId);
        quartzBonusPlayers.remove(playerId);
        resinBonusPlayers.remove(playerId);
        applyNetheriteArmorBonus(player, false);
    }

    public boolean hasDiamondBonus(Player player) {
        return diamondBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasGoldBonus(Player player) {
        return goldBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasAmethystBonus(Player player) {
        return amethystBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasRedstoneBonus(Player player) {
        return redstoneBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasCopperBonus(Player player) {
        return copperBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasNetheriteBonus(Player player) {
        return netheriteBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasQuartzBonus(Player player) {
        return quartzBonusPlayers.contains(player.getUniqueId());
    }

    public boolean hasResinBonus(Player player) {
        return resinBonusPlayers.contains(player.getUniqueId());
    }

    private void setMembership(Set<UUID> set, UUID playerId, boolean active) {
        if (active) {
            set.add(playerId);
        } else {
            set.remove(playerId);
        }
    }

    /**
     * Always removes the keyed modifier first and re-adds it only when enabled, so repeated calls
     * leave at most one modifier. Returns early if the player has no armor attribute.
     */
    private void applyNetheriteArmorBonus(Player player, boolean enabled) {
        AttributeInstance armor = player.getAttribute(Attribute.ARMOR);
        if (armor == null) {
            return;
        }

        armor.removeModifier(netheriteArmorModifierKey);
        if (!enabled) {
            // Resends the player's inventory to the client after the attribute change.
            player.updateInventory();
            if (isNetheriteDebugEnabled()) {
                plugin.getLogger().info("[Netherite] " + player.getName() + " modifierPresent=false, armorValue=" + armor.getValue());
            }
            return;
        }

        armor.addTransientModifier(new AttributeModifier(
                netheriteArmorModifierKey,
                NETHERITE_ARMOR_BONUS,
                AttributeModifier.Operation.ADD_NUMBER
        ));
        player.updateInventory();

        if (isNetheriteDebugEnabled()) {
            boolean present = armor.getModifier(netheriteArmorModifierKey) != null;
            plugin.getLogger().info("[Netherite] " + player.getName() + " modifierPresent=" + present + ", armorValue=" + armor.getValue());
        }
    }

    /**
     * Goes through every stack from getContents, so armor held in storage slots is adjusted as
     * well as worn armor.
     */
    private void enforceIronDurability(Player player) {
        for (ItemStack stack : player.getInventory().getContents()) {
            enforceIronDurability(stack);
        }
    }

    /**
     * Gives iron-trimmed armor three times its material's max durability, restores the default
     * when the trim is gone, and keeps the worn fraction. For example, a piece with base 240 and
     * damage 120 (ratio 0.5) that gains an iron trim gets targetMax 720 and damage round(0.5 ×
     * 720) = 360; removing the trim turns 360/720 back into 120/240.
     */
    private void enforceIronDurability(ItemStack stack) {
        if (stack == null || stack.getType() == Material.AIR || !isArmor(stack.getType())) {
            return;
        }

        if (!(stack.getItemMeta() instanceof Damageable damageable)) {
            return;
        }

        int baseMax = stack.getType().getMaxDurability();
        if (baseMax <= 0) {
            return;
        }

        // Without a max-damage component the item uses its material's maximum.
        int currentMax = damageable.hasMaxDamage() ? damageable.getMaxDamage() : baseMax;
        int currentDamage = damageable.getDamage();
        // The guard avoids a division by zero when a component sets max damage to zero or less.
        double damageRatio = currentMax <= 0 ? 0.0D : (double) currentDamage / currentMax;

        boolean hasIronTrim = TrimReader.hasTrimMaterial(stack, IRON_MATERIAL_KEY);
        int targetMax = hasIronTrim ? baseMax * 3 : baseMax;
        // Once the item has been rescaled, later calls return here, so repeated applies do not
        // compound rounding.
        if (currentMax == targetMax) {
            return;
        }

        int targetDamage = (int) Math.round(damageRatio * targetMax);
        // Keeps damage within 0..targetMax even if the stored damage was larger than the old
        // maximum.
        targetDamage = Math.max(0, Math.min(targetDamage, targetMax));

        if (hasIronTrim) {
            damageable.setMaxDamage(targetMax);
        } else {
            // Null clears the max-damage component, so the item falls back to its material default
            // instead of storing baseMax explicitly.
            damageable.setMaxDamage(null);
        }
        damageable.setDamage(targetDamage);
        // getItemMeta returns a copy, so the changes take effect only once they are written back
        // here.
        stack.setItemMeta(damageable);

        if (isIronDebugEnabled()) {
            plugin.getLogger().info("[Iron] " + stack.getType() + " oldMax=" + currentMax + ", newMax=" + targetMax
                    + ", oldDamage=" + currentDamage + ", newDamage=" + targetDamage);
        }
    }

    private boolean isArmor(Material material) {
        EquipmentSlot slot = material.getEquipmentSlot();
        return slot == EquipmentSlot.HEAD
                || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS
                || slot == EquipmentSlot.FEET;
    }

    /**
     * The config is read on each call, so a reloaded value applies without a restart.
     */
    private boolean isNetheriteDebugEnabled() {
        return plugin.getConfig().getBoolean("debug.netherite", false);
    }

    private boolean isIronDebugEnabled() {
        return plugin.getConfig().getBoolean("debug.iron", false);
    }
}
