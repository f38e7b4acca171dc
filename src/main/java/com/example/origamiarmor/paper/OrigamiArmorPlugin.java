/*
 * Connects the armor-trim bonus system to the plugin lifecycle. On enable it saves the default
 * config, builds one shared BonusService, registers its listener and command, and resyncs every
 * online player. It then starts two repeating main-thread tasks: one compares each player's
 * equipped trims with the previous snapshot every 20 ticks and logs any change, and the other
 * recalculates all bonuses every 60 ticks as a safety net.
 */
package com.example.origamiarmor.paper;

import com.example.origamiarmor.paper.bonus.BonusListener;
import com.example.origamiarmor.paper.bonus.BonusService;
import com.example.origamiarmor.paper.command.OrigamiArmorCommand;
import com.example.origamiarmor.paper.trim.TrimKey;
import com.example.origamiarmor.paper.trim.TrimReader;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class OrigamiArmorPlugin extends JavaPlugin {

    /**
     * Holds the last trim snapshot for each player and is used only for change logging; the values
     * are immutable copies, so equals compares their contents.
     */
    private final Map<UUID, Map<EquipmentSlot, TrimKey>> lastTrimStateByPlayer = new ConcurrentHashMap<>();

    private BonusService bonusService;
    private BukkitTask trimPollingTask;
    private BukkitTask bonusSafetyResyncTask;

    @Override
    public void onEnable() {
        getLogger().info("Origami Armor Paper plugin scaffold enabled.");

        saveDefaultConfig();

        bonusService = new BonusService(this);

        getServer().getPluginManager().registerEvents(new BonusListener(this, bonusService), this);
        // The lookup returns null when the plugin does not declare this command, and in that case
        // no executor is attached.
        if (getCommand("origamiarmor") != null) {
            getCommand("origamiarmor").setExecutor(new OrigamiArmorCommand(bonusService));
        }

        // Players who are already online when the plugin enables get their bonuses at once instead
        // of waiting for the first 60-tick resync.
        bonusService.resyncAll(getServer().getOnlinePlayers());
        startTrimPollingTask();
        startBonusSafetyResyncTask();
    }

    @Override
    public void onDisable() {
        // Both tasks are cancelled before bonusService is nulled below, because the resync task
        // dereferences it.
        if (bonusSafetyResyncTask != null) {
            bonusSafetyResyncTask.cancel();
            bonusSafetyResyncTask = null;
        }
        if (trimPollingTask != null) {
            trimPollingTask.cancel();
            trimPollingTask = null;
        }
        if (bonusService != null) {
            getServer().getOnlinePlayers().forEach(bonusService::cleanup);
            bonusService = null;
        }
        lastTrimStateByPlayer.clear();
        getLogger().info("Origami Armor Paper plugin scaffold disabled.");
    }

    private void startTrimPollingTask() {
        trimPollingTask = getServer().getScheduler().runTaskTimer(this, () -> {
            // Removes snapshots for offline players, so a player who rejoins has no previous
            // snapshot and is logged as changed on the first poll.
            lastTrimStateByPlayer.keySet().removeIf(uuid -> getServer().getPlayer(uuid) == null);

            getServer().getOnlinePlayers().forEach(player -> {
                Map<EquipmentSlot, TrimKey> currentTrimState = Map.copyOf(TrimReader.readEquippedArmorTrims(player));
                // put returns the earlier snapshot, or null the first time a player is seen;
                // equals against null is false, so the first poll always logs.
                Map<EquipmentSlot, TrimKey> previousTrimState = lastTrimStateByPlayer.put(player.getUniqueId(), currentTrimState);

                if (!currentTrimState.equals(previousTrimState)) {
                    getLogger().info("Player " + player.getName() + " trims changed: " + currentTrimState);
                }
            });
        }, 20L, 20L);
    }

    private void startBonusSafetyResyncTask() {
        bonusSafetyResyncTask = getServer().getScheduler().runTaskTimer(this,
                () -> bonusService.resyncAll(getServer().getOnlinePlayers()),
                60L,
                60L);
    }
}
