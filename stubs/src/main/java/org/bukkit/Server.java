// Stand-in for Paper's API and of the server behind it: loads one plugin from its plugin.yml, keeps the
// players, fires their join and quit events, ticks the scheduler and dispatches commands.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> knownPlayers = new HashMap<>();
    private final Map<UUID, Player> onlinePlayers = new LinkedHashMap<>();
    private final File pluginsFolder;
    private final Consumer<String> out;
    private JavaPlugin plugin;

    public Server(File pluginsFolder, Consumer<String> out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
    }

    public void enablePlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        Map<String, ?> declared = (Map<String, ?>) description.getOrDefault("commands", Map.of());
        declared.keySet().forEach(command -> commands.put(command, new PluginCommand()));
        plugin.onEnable();
    }

    public void disablePlugin() {
        plugin.onDisable();
    }

    public Player join(String name) {
        Player player = knownPlayers.computeIfAbsent(name, known -> new Player(known, out));
        onlinePlayers.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        onlinePlayers.remove(player.getUniqueId());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(onlinePlayers.values());
    }

    public Player getPlayer(UUID id) {
        return onlinePlayers.get(id);
    }

    public Player getPlayerExact(String name) {
        // Names match case-sensitively here, while Paper's getPlayerExact ignores case.
        return onlinePlayers.values().stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public CommandSender getConsoleSender() {
        return message -> out.accept("[console] " + message);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
