/*
 * Handles the player-only origamiarmor command by choosing a subcommand from the first argument
 * and printing a report for it. debug reads trims straight from the worn armor through TrimReader.
 * recalc has BonusService rebuild the player's bonus state. info gets state through
 * getOrRecalculate, asks the service about each material bonus, and reads live potion effects.
 * Every branch returns true, so Bukkit never adds its own usage message.
 */
package com.example.origamiarmor.paper.command;

import com.example.origamiarmor.paper.bonus.BonusService;
import com.example.origamiarmor.paper.bonus.BonusState;
import com.example.origamiarmor.paper.trim.TrimKey;
import com.example.origamiarmor.paper.trim.TrimReader;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;

public final class OrigamiArmorCommand implements CommandExecutor {
    private final BonusService bonusService;

    public OrigamiArmorCommand(BonusService bonusService) {
        this.bonusService = bonusService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders are turned away, because every subcommand reads a
        // player's inventory, effects or bonus state.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be run by a player.");
            return true;
        }

        // With no arguments this runs debug; lowercasing makes "RECALC" and "recalc" match, and
        // any arguments after the first are ignored.
        String subCommand = args.length == 0 ? "debug" : args[0].toLowerCase();
        return switch (subCommand) {
            case "recalc" -> runRecalc(player);
            case "info" -> runInfo(player);
            case "debug" -> runDebug(player);
            // Unknown subcommands print their own usage line and still yield true, so Bukkit does
            // not also send the command's configured usage text.
            default -> {
                player.sendMessage("Usage: /origamiarmor <debug|recalc|info>");
                yield true;
            }
        };
    }

    private boolean runDebug(Player player) {
        // The map holds only slots whose item carries a trim, so get returns null for empty or
        // untrimmed slots, and formatTrim turns that into "none".
        Map<EquipmentSlot, TrimKey> trims = TrimReader.readEquippedArmorTrims(player);
        player.sendMessage("OrigamiArmor Trim Debug");
        player.sendMessage("Head: " + formatTrim(trims.get(EquipmentSlot.HEAD)));
        player.sendMessage("Chest: " + formatTrim(trims.get(EquipmentSlot.CHEST)));
        player.sendMessage("Legs: " + formatTrim(trims.get(EquipmentSlot.LEGS)));
        player.sendMessage("Feet: " + formatTrim(trims.get(EquipmentSlot.FEET)));
        // This line is fixed text and is not worked out from the player's items.
        player.sendMessage("Lapis anvil rule: boost applies when LEFT or RIGHT anvil input has trim material minecraft:lapis.");
        return true;
    }

    private boolean runRecalc(Player player) {
        // Only the material set bonus is reported after the forced recalculation; info shows the
        // rest.
        BonusState state = bonusService.recalculate(player);
        player.sendMessage("OrigamiArmor bonuses recalculated.");
        player.sendMessage("Material set bonus: " + state.activeMaterialSetBonus().orElse("none"));
        return true;
    }

    private boolean runInfo(Player player) {
        BonusState state = bonusService.getOrRecalculate(player);
        player.sendMessage("OrigamiArmor Bonus Info");
        player.sendMessage("Material set bonus: " + state.activeMaterialSetBonus().orElse("none"));
        // A non-empty collection is printed through its own toString.
        player.sendMessage("Pattern tiers: " + (state.activePatternTiers().isEmpty() ? "none" : state.activePatternTiers()));
        player.sendMessage("Gold active: " + yesNo(bonusService.hasGoldBonus(player)));
        player.sendMessage("Amethyst active: " + yesNo(bonusService.hasAmethystBonus(player)));
        player.sendMessage("Redstone active: " + yesNo(bonusService.hasRedstoneBonus(player)));
        player.sendMessage("Copper active: " + yesNo(bonusService.hasCopperBonus(player)));
        player.sendMessage("Netherite active: " + yesNo(bonusService.hasNetheriteBonus(player)));
        player.sendMessage("Quartz active: " + yesNo(bonusService.hasQuartzBonus(player)));
        player.sendMessage("Resin active: " + yesNo(bonusService.hasResinBonus(player)));
        // Diamond details come from the player's current potion effects, so they show whatever
        // regeneration or resistance the player has, whatever its source.
        if (bonusService.hasDiamondBonus(player)) {
            var regen = player.getPotionEffect(PotionEffectType.REGENERATION);
            var resistance = player.getPotionEffect(PotionEffectType.RESISTANCE);
            // Amplifiers start at zero, so adding one shows the effect level: amplifier 1 prints
            // "amp 2". The duration is the remaining time in ticks.
            String regenInfo = regen == null ? "none" : "amp " + (regen.getAmplifier() + 1) + ", " + regen.getDuration() + " ticks";
            String resistInfo = resistance == null ? "none" : "amp " + (resistance.getAmplifier() + 1) + ", " + resistance.getDuration() + " ticks";
            player.sendMessage("Diamond active: yes");
            player.sendMessage("Diamond regen: " + regenInfo);
            player.sendMessage("Diamond resistance: " + resistInfo);
        } else {
            player.sendMessage("Diamond active: no");
        }
        return true;
    }

    /**
     * For a trim this prints the two namespaced keys joined by " + ", for example "minecraft:gold
     * + minecraft:coast".
     */
    private String formatTrim(TrimKey trimKey) {
        if (trimKey == null) {
            return "none";
        }
        return trimKey.material() + " + " + trimKey.pattern();
    }

    private String yesNo(boolean value) {
        return value ? "yes" : "no";
    }
}
