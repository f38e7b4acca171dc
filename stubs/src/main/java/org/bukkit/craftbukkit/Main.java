// Stand-in for the Paper server's console: loads the plugin jar named by the first argument,
// enables it, runs the lines read from standard input, then disables it.
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.event.player.PlayerArmorChangeEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server(jar.getParentFile(), System.out::println);
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader())) {
            server.enablePlugin(loader);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                run(server, line);
            }
            server.disablePlugin();
        }
    }

    // join NAME | quit NAME | wear NAME SLOT MATERIAL [TRIM_MATERIAL PATTERN] | damage NAME | tick N
    // | as NAME COMMAND... | console COMMAND...
    public static void run(Server server, String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(words[1]);
            case "wear" -> wear(server, server.getPlayerExact(words[1]), words[2].split("\\s+"));
            // Only the event fires, built from the player alone, and no health is lost. Paper's
            // event carries a cause and an amount.
            case "damage" -> server.getPluginManager().callEvent(new EntityDamageEvent(server.getPlayerExact(words[1])));
            case "tick" -> server.tick(Integer.parseInt(words[1]));
            case "as" -> server.dispatchCommand(server.getPlayerExact(words[1]), words[2]);
            case "console" -> server.dispatchCommand(server.getConsoleSender(), line.trim().substring("console".length()));
            default -> System.out.println("Unknown line: " + line);
        }
    }

    private static void wear(Server server, Player player, String[] piece) {
        ItemStack item = new ItemStack(Material.valueOf(piece[1]));
        if (piece.length > 3) {
            ArmorMeta meta = (ArmorMeta) item.getItemMeta();
            meta.setTrim(new ArmorTrim(TrimMaterial.valueOf(piece[2].toUpperCase(Locale.ROOT)),
                    TrimPattern.valueOf(piece[3].toUpperCase(Locale.ROOT))));
            item.setItemMeta(meta);
        }
        player.getInventory().setItem(EquipmentSlot.valueOf(piece[0].toUpperCase(Locale.ROOT)), item);
        // Fires for any slot, HAND included, with no old or new item. Paper fires it only when an
        // armor slot's item changes.
        server.getPluginManager().callEvent(new PlayerArmorChangeEvent(player));
    }
}
