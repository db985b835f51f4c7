// Stand-in for UPM's plug-in licence.
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;
import org.joda.time.DateTime;

/**
 * UPM's PluginLicense is an interface with no such constructor. Here the given values are stored,
 * and a null SEN, expiry or edition becomes an absent Option.
 */
public class PluginLicense {
    private final String pluginKey;
    private final Option<String> supportEntitlementNumber;
    private final Option<DateTime> expiryDate;
    private final Option<Integer> edition;
    private final Organization organization;
    private final boolean dataCenter;
    private final boolean active;
    private final boolean evaluation;
    private final boolean subscription;

    public PluginLicense(String pluginKey, String supportEntitlementNumber, DateTime expiryDate, Integer edition,
            String organization, boolean dataCenter, boolean active, boolean evaluation, boolean subscription) {
        this.pluginKey = pluginKey;
        this.supportEntitlementNumber = Option.option(supportEntitlementNumber);
        this.expiryDate = Option.option(expiryDate);
        this.edition = Option.option(edition);
        this.organization = new Organization(organization);
        this.dataCenter = dataCenter;
        this.active = active;
        this.evaluation = evaluation;
        this.subscription = subscription;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public Option<String> getSupportEntitlementNumber() {
        return supportEntitlementNumber;
    }

    public Option<DateTime> getExpiryDate() {
        return expiryDate;
    }

    public Option<Integer> getEdition() {
        return edition;
    }

    public Organization getOrganization() {
        return organization;
    }

    public boolean isDataCenter() {
        return dataCenter;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEvaluation() {
        return evaluation;
    }

    public boolean isSubscription() {
        return subscription;
    }
}
