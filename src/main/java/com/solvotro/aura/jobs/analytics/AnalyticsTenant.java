/*
 * Root object of the analytics payload that Gson turns into the JSON request body: it groups the
 * organization name and hashed server id with the macro counts and metadata objects, which the job
 * builds separately and attaches.
 */
package com.solvotro.aura.jobs.analytics;

public class AnalyticsTenant {

    private String organization;
    /**
     * MD5 hex of the support entitlement number, or "unknown".
     */
    private String serverId;
    private AnalyticsMacroCount macroCount;
    private AnalyticsMeta meta;

    public String getOrganization() {
        return organization;
    }

    public AnalyticsMeta getMeta() {
        return meta;
    }

    public void setMeta(AnalyticsMeta meta) {
        this.meta = meta;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public AnalyticsMacroCount getMacroCount() {
        return macroCount;
    }

    public void setMacroCount(AnalyticsMacroCount macroCount) {
        this.macroCount = macroCount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

}
