// Stand-in for UPM's plug-in licence manager: no licence, unless a test's own call sets one.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginLicenseManager {
    private Option<PluginLicense> license = Option.option(null);

    public Option<PluginLicense> getLicense() {
        return license;
    }

    /** For tests only: no start, setting or example sets a licence. */
    public void setLicense(PluginLicense license) {
        this.license = Option.option(license);
    }
}
