/*
 * Caches the latest BonusState for each player and is the entry point that computes and applies
 * it. recalculate reads the trims, stores the new state, and pushes it to BonusApplier every time,
 * even when nothing changed, so durability and the armor modifier are reasserted on each resync.
 * The has*Bonus queries read the applier's sets, which reflect that player's last recalculate or
 * cleanup.
 */
package com.example.origamiarmor.paper.bonus;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class BonusService {

    private final JavaPlugin plugin;
    private final BonusCalculator calculator;
    private final BonusApplier applier;
    private final Map<UUID, BonusState> cachedStates = new ConcurrentHashMap<>();

    public BonusService(JavaPlugin plugin) {
        this.plugin = plugin;
        this.calculator = new BonusCalculator();
        this.applier = new BonusApplier(plugin);
    }

    public BonusState recalculate(Player player) {
        BonusState newState = calculator.calculate(player);
        BonusState oldState = cachedStates.put(player.getUniqueId(), newState);
        applier.apply(player, newState);
        // oldState is null on the first calculation, which counts as a change; the message is
        // logged at FINE level.
        if (!newState.equals(oldState)) {
            plugin.getLogger().fine("Bonus state changed for " + player.getName() + ": " + newState);
        }
        return newState;
    }

    /**
     * A cache hit returns without reapplying anything; only a miss recalculates.
     */
    public BonusState getOrRecalculate(Player player) {
        BonusState cached = cachedStates.get(player.getUniqueId());
        return cached != null ? cached : recalculate(player);
    }

    /**
     * Removing the cached state means the next getOrRecalculate computes and applies the state
     * again.
     */
    public void cleanup(Player player) {
        cachedStates.remove(player.getUniqueId());
        applier.cleanup(player);
    }

    public void resyncAll(Collection<? extends Player> players) {
        for (Player player : players) {
            recalculate(player);
        }
    }

    public boolean hasGoldBonus(Player player) {
        return applier.hasGoldBonus(player);
    }

    public boolean hasDiamondBonus(Player player) {
        return applier.hasDiamondBonus(player);
    }

    public boolean hasAmethystBonus(Player player) {
        return applier.hasAmethystBonus(player);
    }

    public boolean hasRedstoneBonus(Player player) {
        return applier.hasRedstoneBonus(player);
    }

    public boolean hasCopperBonus(Player player) {
        return applier.hasCopperBonus(player);
    }

    public boolean hasNetheriteBonus(Player player) {
        return applier.hasNetheriteBonus(player);
    }

    public boolean hasQuartzBonus(Player player) {
        return applier.hasQuartzBonus(player);
    }

    public boolean hasResinBonus(Player player) {
        return applier.hasResinBonus(player);
    }
}
