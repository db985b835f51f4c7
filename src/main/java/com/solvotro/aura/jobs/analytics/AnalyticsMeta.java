/*
 * Carries the installation and license details sent alongside the macro counts: versions, license
 * flags, other enabled plugins and the total page count. The license flags are strings holding
 * "true", "false" or "unknown" rather than booleans, so a missing license can be told apart from a
 * false flag.
 */
package com.solvotro.aura.jobs.analytics;

import java.util.List;

public class AnalyticsMeta {
    private String auraVersion;
    private String confluenceVersion;
    private String isDataCenter;
    private String isActive;
    private String isEvaluation;
    private String isAutoRenewal;
    private String isSubscription;
    /**
     * Edition from the license as text, or "-1" when the license defines none.
     */
    private String edition;
    /**
     * Epoch milliseconds of the license expiry as a decimal string, or "unknown" when there is no
     * license or no expiry date.
     */
    private String licenseExpires;
    /**
     * Keys of enabled plugins left after prefix filtering; null when no license is defined.
     */
    private List<String> otherPlugins;
    /**
     * Number of content items matching the CQL "type=page".
     */
    private int totalPages;

    public String getAuraVersion() {
        return auraVersion;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<String> getOtherPlugins() {
        return otherPlugins;
    }

    public void setOtherPlugins(List<String> otherPlugins) {
        this.otherPlugins = otherPlugins;
    }

    public String getLicenseExpires() {
        return licenseExpires;
    }

    public void setLicenseExpires(String licenseExpires) {
        this.licenseExpires = licenseExpires;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setAuraVersion(String auraVersion) {
        this.auraVersion = auraVersion;
    }

    public String getConfluenceVersion() {
        return confluenceVersion;
    }

    public void setConfluenceVersion(String confluenceVersion) {
        this.confluenceVersion = confluenceVersion;
    }

    public String getIsDataCenter() {
        return isDataCenter;
    }

    public void setIsDataCenter(String isDataCenter) {
        this.isDataCenter = isDataCenter;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(String isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public String getIsAutoRenewal() {
        return isAutoRenewal;
    }

    public void setIsAutoRenewal(String isAutoRenewal) {
        this.isAutoRenewal = isAutoRenewal;
    }

    public String getIsSubscription() {
        return isSubscription;
    }

    public void setIsSubscription(String isSubscription) {
        this.isSubscription = isSubscription;
    }
}
