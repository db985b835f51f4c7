// Stand-in for Confluence, the host that loads the Aura plug-in; not Confluence itself. It holds pages, users and
// enabled plug-ins, registers its components where the plug-in looks them up, and runs the analytics job as its
// scheduler would. Its licence manager holds no licence.
package com.atlassian.confluence;

import com.atlassian.confluence.api.service.search.CQLSearchService;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.scheduler.JobRunnerResponse;
import com.atlassian.spring.container.ContainerManager;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.solvotro.aura.jobs.analytics.AuraAnalyticsJobRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandInConfluence {
    private final CQLSearchService searchService = new CQLSearchService();
    private final UserAccessor userAccessor = new UserAccessor();
    private final PluginAccessor pluginAccessor = new PluginAccessor();
    private final PluginLicenseManager pluginLicenseManager = new PluginLicenseManager();

    public StandInConfluence() {
        ContainerManager.registerComponent("pluginAccessor", pluginAccessor);
        ContainerManager.registerComponent("userAccessor", userAccessor);
    }

    public CQLSearchService getSearchService() {
        return searchService;
    }

    public UserAccessor getUserAccessor() {
        return userAccessor;
    }

    public PluginAccessor getPluginAccessor() {
        return pluginAccessor;
    }

    public PluginLicenseManager getPluginLicenseManager() {
        return pluginLicenseManager;
    }

    /** Loads the plug-in's job runner with its injected services, then runs the job once as the scheduler does. */
    public JobRunnerResponse runAnalyticsJob() {
        return new AuraAnalyticsJobRunner(searchService, pluginLicenseManager).runJob(null);
    }

    /** One page per file named, each file a storage-format body; the user admin; Aura enabled. */
    public static void main(String[] args) throws IOException {
        StandInConfluence confluence = new StandInConfluence();
        for (String file : args) {
            confluence.searchService.addPage(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        }
        confluence.userAccessor.addUser("admin");
        confluence.pluginAccessor.enable(new Plugin("com.solvotro.aura.aura", "1.0.0"));
        confluence.runAnalyticsJob();
        System.out.println("Aura Analytics job ran on " + args.length + " pages");
    }
}
