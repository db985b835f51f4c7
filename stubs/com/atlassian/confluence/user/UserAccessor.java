// Stand-in for Confluence's user accessor: the stand-in's users, every one with Confluence access.
package com.atlassian.confluence.user;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserAccessor {
    private final Map<String, ConfluenceUser> users = new LinkedHashMap<>();

    public void addUser(String name) {
        users.put(name, new ConfluenceUser());
    }

    public ConfluenceUser getUserByName(String name) {
        return users.get(name);
    }

    /**
     * Every user here; Confluence checks permission.
     */
    public List<String> getUserNamesWithConfluenceAccess() {
        return new ArrayList<>(users.keySet());
    }
}
