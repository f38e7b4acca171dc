// Stand-in for Paper's API: the trim materials the plugin names, keyed minecraft:<name>.
package org.bukkit.inventory.meta.trim;

import java.util.Locale;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

public enum TrimMaterial implements Keyed {
    DIAMOND, GOLD, AMETHYST, REDSTONE, COPPER, NETHERITE, QUARTZ, RESIN, IRON, LAPIS;

    @Override
    public Key key() {
        return Key.key(Key.MINECRAFT_NAMESPACE, name().toLowerCase(Locale.ROOT));
    }
}
