// Stand-in for Confluence's plug-in accessor: the enabled plug-ins, by key.
package com.atlassian.plugin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginAccessor {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    /**
     * Atlassian's PluginAccessor has no such method.
     */
    public void enable(Plugin plugin) {
        plugins.put(plugin.getKey(), plugin);
    }

    public Plugin getPlugin(String key) {
        return plugins.get(key);
    }

    public Collection<Plugin> getEnabledPlugins() {
        return plugins.values();
    }
}
