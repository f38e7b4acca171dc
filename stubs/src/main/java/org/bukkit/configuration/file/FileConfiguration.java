// Stand-in for Paper's API: a loaded YAML tree, read by dotted path.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = root;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(part) : null;
        }
        return value instanceof Boolean bool ? bool : def;
    }
}
