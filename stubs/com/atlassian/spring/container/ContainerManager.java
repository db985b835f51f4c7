// Stand-in for Confluence's container: the host's components by name.
package com.atlassian.spring.container;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ContainerManager {
    private static final Map<String, Object> components = new HashMap<>();

    public static void registerComponent(String key, Object component) {
        components.put(key, component);
    }

    public static Object getComponent(String key) {
        return components.get(key);
    }

    public static Collection<Object> getComponents() {
        return components.values();
    }
}
