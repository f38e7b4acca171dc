/*
 * Runs the OrigamiArmor plugin against a scripted Server. Each test gets a new server rooted in a
 * temporary plugins folder and enables the plugin from the test class loader. It then drives the
 * plugin with text lines passed to Main.run, and every message the server hands to its callback
 * lands in one list. Assertions read that list, a player's armor attribute, item meta, potion
 * effects, logger records or an anvil result. The trimmed helper edits a trim directly when a test
 * must bypass wear lines, and server.tick advances the plugin's timers.
 */
package com.example.origamiarmor.paper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.Main;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrigamiArmorPluginTest {
    /**
     * Four diamond pieces, one for each armor slot; wearSet and the tick test read each piece's
     * own slot to place it.
     */
    private static final List<Material> DIAMOND_SET = List.of(
            Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS);

    /**
     * JUnit gives each test a new empty folder, so the config.yml written when one test enables
     * the plugin is never seen by another.
     */
    @TempDir
    File plugins;

    /**
     * Each entry starts with the recipient in brackets, such as [Alex] or [console], so tests
     * match both who got a line and what it says.
     */
    private final List<String> messages = new ArrayList<>();
    private Server server;

    /**
     * Runs before every test, so message indices such as get(0) count from that test's own first
     * command.
     */
    @BeforeEach
    void enable() throws Exception {
        server = new Server(plugins, messages::add);
        server.enablePlugin(getClass().getClassLoader());
    }

    /**
     * Lines run in the given order, so each sees the state the earlier ones left.
     */
    private void run(String... lines) {
        for (String line : lines) {
            Main.run(server, line);
        }
    }

    /**
     * Sends one wear line per piece, e.g. wear Alex HEAD DIAMOND_HELMET iron coast, so all four
     * slots get the same trim material and the coast pattern.
     */
    private void wearSet(String player, String trimMaterial) {
        for (Material piece : DIAMOND_SET) {
            run("wear " + player + " " + piece.getEquipmentSlot() + " " + piece + " " + trimMaterial + " coast");
        }
    }

    /**
     * A null material clears the trim; any other gets the coast pattern. The meta is set back on
     * the item and the same item is returned, so calls can nest inside setItem or anvilResult.
     */
    private static ItemStack trimmed(ItemStack item, TrimMaterial material) {
        ArmorMeta meta = (ArmorMeta) item.getItemMeta();
        meta.setTrim(material == null ? null : new ArmorTrim(material, TrimPattern.COAST));
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void enableSavesConfigAndRegistersCommand() {
        // Enabling alone must already have written the default config into the plugin's own
        // folder.
        assertTrue(new File(plugins, "OrigamiArmor/config.yml").isFile());
        run("join Alex", "as Alex origamiarmor");
        assertEquals("[Alex] OrigamiArmor Trim Debug", messages.get(0));
    }

    @Test
    void debugListsTrimOfEachSlot() {
        // Only the head is worn, so the other three slots report none; material and pattern print
        // as minecraft keys.
        run("join Alex", "wear Alex head DIAMOND_HELMET lapis coast", "as Alex origamiarmor debug");
        assertEquals(List.of("[Alex] OrigamiArmor Trim Debug", "[Alex] Head: minecraft:lapis + minecraft:coast",
                "[Alex] Chest: none", "[Alex] Legs: none", "[Alex] Feet: none"), messages.subList(0, 5));
    }

    @Test
    void recalcAndInfoReportFullSet() {
        run("join Alex");
        wearSet("Alex", "diamond");
        // Four coast-trimmed diamond pieces give a coast tier count of 4, diamond as set material
        // and an active diamond bonus.
        run("as Alex origamiarmor recalc", "as Alex origamiarmor info");
        assertTrue(messages.containsAll(List.of("[Alex] OrigamiArmor bonuses recalculated.",
                "[Alex] Material set bonus: minecraft:diamond", "[Alex] Pattern tiers: {minecraft:coast=4}",
                "[Alex] Diamond active: yes")));
    }

    @Test
    void commandGuardsConsoleAndUnknownSubcommand() {
        run("join Alex", "console origamiarmor info", "as Alex origamiarmor foo");
        // The exact list also shows that join sends no message; console use is refused even for a
        // valid subcommand, and an unknown subcommand gets only the usage line.
        assertEquals(List.of("[console] This command can only be run by a player.",
                "[Alex] Usage: /origamiarmor <debug|recalc|info>"), messages);
    }

    @Test
    void setBonusNeedsFourPiecesOfOneListedMaterial() {
        run("join Alex");
        wearSet("Alex", "diamond");
        // Three recalcs, three broken sets: untrimmed boots, then gold boots among diamond pieces,
        // then four matching iron pieces. All three must report none, so iron does not count for
        // the set bonus.
        run("wear Alex feet DIAMOND_BOOTS", "as Alex origamiarmor recalc");
        run("wear Alex feet DIAMOND_BOOTS gold coast", "as Alex origamiarmor recalc");
        wearSet("Alex", "iron");
        run("as Alex origamiarmor recalc");
        assertEquals(3, messages.stream().filter("[Alex] Material set bonus: none"::equals).count());
    }

    @Test
    void netheriteSetFollowsArmorChangesAndDisable() {
        // The same AttributeInstance is read after every step, so it must reflect modifiers the
        // plugin adds or removes later.
        AttributeInstance armor = server.join("Alex").getAttribute(Attribute.ARMOR);
        run("wear Alex head DIAMOND_HELMET netherite coast", "wear Alex chest DIAMOND_CHESTPLATE netherite coast",
                "wear Alex legs DIAMOND_LEGGINGS netherite coast");
        // Three netherite pieces add nothing; the fourth adds 2.0 armor, and taking off the helmet
        // removes it again.
        assertEquals(0.0, armor.getValue());
        run("wear Alex feet DIAMOND_BOOTS netherite coast");
        assertEquals(2.0, armor.getValue());
        run("wear Alex head AIR");
        assertEquals(0.0, armor.getValue());
        run("wear Alex head DIAMOND_HELMET netherite coast");
        // The full set is back on here, so the drop to 0.0 after disable comes from disabling the
        // plugin alone.
        server.disablePlugin();
        assertEquals(0.0, armor.getValue());
    }

    @Test
    void ironTrimTriplesDurabilityAtSameDamageRatio() {
        Player alex = server.join("Alex");
        run("wear Alex head IRON_HELMET");
        ItemStack helmet = alex.getInventory().getHelmet();
        Damageable worn = (Damageable) helmet.getItemMeta();
        // An iron helmet's base maximum is 165, so damage 55 leaves it one third worn.
        worn.setDamage(55);
        helmet.setItemMeta(worn);

        run("as Alex origamiarmor recalc");
        assertFalse(((Damageable) helmet.getItemMeta()).hasMaxDamage());
        trimmed(helmet, TrimMaterial.IRON);
        run("as Alex origamiarmor recalc");
        Damageable iron = (Damageable) helmet.getItemMeta();
        // Iron trim triples the maximum, 165 * 3 = 495, and scales damage by the same factor, 55 *
        // 3 = 165, so the worn share stays 1/3.
        assertEquals(List.of(495, 165), List.of(iron.getMaxDamage(), iron.getDamage()));

        trimmed(helmet, null);
        run("as Alex origamiarmor recalc");
        Damageable plain = (Damageable) helmet.getItemMeta();
        // Clearing the trim removes the override and scales damage back down to 55.
        assertFalse(plain.hasMaxDamage());
        assertEquals(55, plain.getDamage());
    }

    @Test
    void timersResyncBonusesAndLogTrimChanges() {
        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger("OrigamiArmor");
        // The filter only captures messages: ArrayList.add returns true, so every record is still
        // logged.
        logger.setFilter(logRecord -> log.add(logRecord.getMessage()));
        Player alex = server.join("Alex");
        // Pieces go straight into inventory slots with no wear line, and the later asserts show
        // the plugin picks them up only when its timers run.
        DIAMOND_SET.forEach(piece -> alex.getInventory().setItem(piece.getEquipmentSlot(),
                trimmed(new ItemStack(piece), TrimMaterial.DIAMOND)));

        server.tick(20);
        // Within the first 20 ticks a timer has logged the trim change for Alex.
        assertTrue(log.stream().anyMatch(message -> message.startsWith("Player Alex trims changed: ")));
        server.tick(39);
        run("as Alex origamiarmor info");
        server.tick(1);
        run("as Alex origamiarmor info");
        // Diamond is still inactive after 59 ticks and active after 60, so the bonus resync first
        // runs between those two ticks.
        assertEquals(List.of("[Alex] Diamond active: no", "[Alex] Diamond active: yes"),
                messages.stream().filter(message -> message.startsWith("[Alex] Diamond active")).toList());
    }

    @Test
    void joinAppliesFullSetAtOnce() {
        Player alex = server.join("Alex");
        server.quit("Alex");
        DIAMOND_SET.forEach(piece -> alex.getInventory().setItem(piece.getEquipmentSlot(),
                trimmed(new ItemStack(piece), TrimMaterial.NETHERITE)));
        // Armor was put on while Alex was offline; this join alone must apply the full netherite
        // bonus of 2.0.
        server.join("Alex");
        assertEquals(2.0, alex.getAttribute(Attribute.ARMOR).getValue());
    }

    @Test
    void quitClearsFlagsAndNetheriteModifier() {
        Player alex = server.join("Alex");
        wearSet("Alex", "netherite");
        Player bob = server.join("Bob");
        wearSet("Bob", "diamond");
        server.quit("Alex");
        server.quit("Bob");
        // Alex's quit must have removed the netherite modifier, and Bob, hit after quitting, must
        // get no regeneration from the diamond set he still wears.
        server.getPluginManager().callEvent(new EntityDamageEvent(bob));
        assertEquals(0.0, alex.getAttribute(Attribute.ARMOR).getValue());
        assertNull(bob.getPotionEffect(PotionEffectType.REGENERATION));
    }

    @Test
    void diamondSetGivesEffectsWhenHit() {
        server.join("Alex");
        wearSet("Alex", "diamond");
        Player bob = server.join("Bob");
        // Only Alex wears the trimmed diamond set, so only Alex's hit grants regeneration and
        // resistance, each at amplifier 1 for 100 ticks; Bob, hit too, gets neither.
        run("damage Alex", "damage Bob", "as Alex origamiarmor info");
        assertTrue(messages.containsAll(List.of("[Alex] Diamond regen: amp 1, 100 ticks",
                "[Alex] Diamond resistance: amp 1, 100 ticks")));
        assertNull(bob.getPotionEffect(PotionEffectType.REGENERATION));
        assertNull(bob.getPotionEffect(PotionEffectType.RESISTANCE));
    }

    @Test
    void lapisOnEitherAnvilInputRaisesEachEnchantment() {
        ItemStack result = new ItemStack(Material.DIAMOND_HELMET);
        result.addUnsafeEnchantment(Enchantment.PROTECTION, 2);
        result.addUnsafeEnchantment(Enchantment.UNBREAKING, 1);
        ItemStack lapis = trimmed(new ItemStack(Material.DIAMOND_HELMET), TrimMaterial.LAPIS);
        ItemStack iron = trimmed(new ItemStack(Material.DIAMOND_HELMET), TrimMaterial.IRON);
        // Protection 2 and Unbreaking 1 each go up by one, to 3 and 2, whichever side holds the
        // lapis-trimmed piece.
        Map<Enchantment, Integer> raised = Map.of(Enchantment.PROTECTION, 3, Enchantment.UNBREAKING, 2);

        assertEquals(raised, anvilResult(lapis, iron, result).getEnchantments());
        assertEquals(raised, anvilResult(iron, lapis, result).getEnchantments());
        // With no lapis-trimmed input, the result keeps its enchantments unchanged.
        assertEquals(result.getEnchantments(), anvilResult(iron, null, result).getEnchantments());
    }

    /**
     * Calls the event through the plugin manager, then returns whatever result the listeners left
     * on it.
     */
    private ItemStack anvilResult(ItemStack left, ItemStack right, ItemStack result) {
        PrepareAnvilEvent event = new PrepareAnvilEvent(new AnvilInventory(left, right), result);
        server.getPluginManager().callEvent(event);
        return event.getResult();
    }
}
