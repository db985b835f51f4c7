// Stand-in for SAL's component locator: the host's components by type, from Confluence's container.
package com.atlassian.sal.api.component;

import com.atlassian.spring.container.ContainerManager;

public class ComponentLocator {
    public static <T> T getComponent(Class<T> type) {
        return ContainerManager.getComponents().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
}
