// Stand-in for Paper's API.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
