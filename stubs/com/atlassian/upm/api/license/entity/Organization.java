// Stand-in for UPM's licensed organization.
package com.atlassian.upm.api.license.entity;

public class Organization {
    private final String name;

    public Organization(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
