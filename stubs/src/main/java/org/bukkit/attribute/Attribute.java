// Stand-in for Paper's API.
package org.bukkit.attribute;

public enum Attribute {
    ARMOR
}
