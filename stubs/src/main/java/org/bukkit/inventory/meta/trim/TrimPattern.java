// Stand-in for Paper's API: a few trim patterns, keyed minecraft:<name>.
package org.bukkit.inventory.meta.trim;

import java.util.Locale;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

public enum TrimPattern implements Keyed {
    COAST, SENTRY;

    @Override
    public Key key() {
        return Key.key(Key.MINECRAFT_NAMESPACE, name().toLowerCase(Locale.ROOT));
    }
}
