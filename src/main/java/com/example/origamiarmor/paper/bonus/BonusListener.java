/*
 * Keeps players' armor bonuses current and applies two of them through events. Joining and armor
 * changes ask BonusService to recalculate the player, and quitting asks it to clean up. When a
 * player the service reports as having the diamond bonus takes damage, they get Regeneration and
 * Resistance. An anvil with lapis trim material on either input raises every enchantment on its
 * result by one level.
 */
package com.example.origamiarmor.paper.bonus;

import com.destroystokyo.paper.event.player.PlayerArmorChangeEvent;
import com.example.origamiarmor.paper.trim.TrimReader;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class BonusListener implements Listener {

    /**
     * 100 ticks is five seconds at the standard 20 ticks per second, and amplifier 0 means effect
     * level I.
     */
    private static final int DIAMOND_EFFECT_TICKS = 100;
    private static final int DIAMOND_EFFECT_AMPLIFIER = 0;

    private final BonusService bonusService;

    public BonusListener(JavaPlugin plugin, BonusService bonusService) {
        this.bonusService = bonusService;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        bonusService.recalculate(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        bonusService.cleanup(event.getPlayer());
    }

    @EventHandler
    public void onArmorChange(PlayerArmorChangeEvent event) {
        bonusService.recalculate(event.getPlayer());
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        // Damage to non-players, or to players without the bonus, leaves the event untouched.
        if (!(event.getEntity() instanceof Player player) || !bonusService.hasDiamondBonus(player)) {
            return;
        }

        player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, DIAMOND_EFFECT_TICKS, DIAMOND_EFFECT_AMPLIFIER));
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, DIAMOND_EFFECT_TICKS, DIAMOND_EFFECT_AMPLIFIER));
    }

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        AnvilInventory inventory = event.getInventory();
        ItemStack result = event.getResult();
        boolean lapisInput = TrimReader.hasTrimMaterial(inventory.getItem(0), TrimReader.LAPIS_MATERIAL_KEY)
                || TrimReader.hasTrimMaterial(inventory.getItem(1), TrimReader.LAPIS_MATERIAL_KEY);
        // With no result there is nothing to boost, and without a lapis-trimmed input the anvil
        // works as normal.
        if (!lapisInput || result == null) {
            return;
        }

        // The clone is changed so the event's own result stack is never edited. For example,
        // Sharpness 3 with Unbreaking 2 becomes Sharpness 4 with Unbreaking 3, and the unsafe add
        // lets levels go past their usual maximum.
        ItemStack boosted = result.clone();
        result.getEnchantments().forEach((enchantment, level) -> boosted.addUnsafeEnchantment(enchantment, level + 1));
        event.setResult(boosted);
    }
}
