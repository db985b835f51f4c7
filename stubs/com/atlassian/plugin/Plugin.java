// Stand-in for a plug-in installed in Confluence.
package com.atlassian.plugin;

public class Plugin {
    private final String key;
    private final PluginInformation pluginInformation;

    /**
     * Atlassian's Plugin is an interface, so has no constructor.
     */
    public Plugin(String key, String version) {
        this.key = key;
        this.pluginInformation = new PluginInformation(version);
    }

    public String getKey() {
        return key;
    }

    public PluginInformation getPluginInformation() {
        return pluginInformation;
    }
}
