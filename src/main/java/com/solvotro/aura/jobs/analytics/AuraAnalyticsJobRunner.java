/*
 * Scheduled job that gathers usage statistics for the Aura macros and POSTs them as JSON to an
 * analytics endpoint. runJob picks a user and impersonates it, and inside that context sendMetrics
 * calls receiveAnalytics, which runs CQL counts and reads the plugin license and plugin registry
 * into an AnalyticsTenant. Nothing is sent when no license is defined, because the version then
 * stays "unknown". Exceptions from connecting, writing and reading the response are printed and
 * swallowed, so a failed run does not throw to the scheduler.
 */
package com.solvotro.aura.jobs.analytics;

import com.atlassian.confluence.api.service.search.CQLSearchService;
import com.atlassian.confluence.user.AuthenticatedUserImpersonator;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.confluence.util.GeneralUtil;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.component.ComponentLocator;
import com.atlassian.scheduler.JobRunner;
import com.atlassian.scheduler.JobRunnerRequest;
import com.atlassian.scheduler.JobRunnerResponse;
import com.atlassian.spring.container.ContainerManager;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.joda.time.DateTime;

@Named
public class AuraAnalyticsJobRunner implements JobRunner {
    @ComponentImport
    private final PluginLicenseManager pluginLicenseManager;
    @ComponentImport
    private final CQLSearchService searchService;
    private final PluginAccessor pluginAccessor;

    @Inject
	public AuraAnalyticsJobRunner(CQLSearchService searchService, PluginLicenseManager pluginLicenseManager) {
        this.pluginLicenseManager = pluginLicenseManager;
        this.searchService = searchService;
        // The plugin accessor is looked up by name from the Spring container instead of being
        // injected; it is resolved once here and reused on every run.
        this.pluginAccessor = (PluginAccessor) ContainerManager.getComponent("pluginAccessor");
	}

	/**
	 * Returns the lowercase hex of the MD5 digest of text, read as a positive number; if MD5 is
	 * unavailable the result stays "unknown".
	 */
	private String createHash(String text) {
        String hex = "unknown";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(text.getBytes());
            BigInteger number = new BigInteger(1, hash);
            hex = number.toString(16);
        } catch (NoSuchAlgorithmException e) {
        }

        return hex;
	}
    
    /**
     * Builds the full payload: nine CQL counts run first, then license and plugin data replace the
     * "unknown" defaults only when a license is defined, and finally everything is copied into the
     * three payload objects.
     */
    private AnalyticsTenant receiveAnalytics() {
        AnalyticsTenant analyticsTenant = new AnalyticsTenant();
        AnalyticsMacroCount macroCount = new AnalyticsMacroCount();
        AnalyticsMeta meta = new AnalyticsMeta();

        int cardsCount = searchService.countContent("macro=\"aura-cards\"");
        int buttonCount = searchService.countContent("macro=\"aura-button\"");
		int panelCount = searchService.countContent("macro=\"aura-panel\"");
		int dividerCount = searchService.countContent("macro=\"aura-divider\"");
		int titleCount = searchService.countContent("macro=\"aura-pretty-title\"");
		int backgroundContentCount = searchService.countContent("macro=\"aura-background-image\"");
		int tabGroupCount = searchService.countContent("macro=\"aura-tab-collection\"");
		int tabCount = searchService.countContent("macro=\"aura-tab\"");
        int pagesCount = searchService.countContent("type=page");

        String auraVersion = "unknown";
        String serverId = "unknown";
        String edition = "unknown";
        String isDataCenter = "unknown";
        String isActive = "unknown";
        String isEvaluation = "unknown";
        String isSubscription = "unknown";
        String licenseExpires = "unknown";
        String organization = "unknown";
        List<String> otherPlugins = null;

        if (pluginLicenseManager.getLicense().isDefined()) {
            PluginLicense license = pluginLicenseManager.getLicense().get();
            // Prefixes whose plugins are left out of otherPlugins; matching uses startsWith, so
            // "org.apache" also drops "org.apache.felix.framework", and "com.atlassian." drops
            // every key beginning with it.
            List<String> pluginBlacklist = new ArrayList<>(Arrays.asList(
                "com.atlassian.","confluence.","org.osgi.","tac.confluence.",
                "com.solvotro.aura.aura","org.apache","com.ibm","crowd.system.passwordencoders",
                "org.randombits.confluence.toc"
            ));
            // Uses the licensed plugin's own key to look up its installed version, which is what
            // later decides whether anything is sent.
            auraVersion = pluginAccessor.getPlugin(license.getPluginKey()).getPluginInformation().getVersion();
            otherPlugins = pluginAccessor.getEnabledPlugins().stream()
                .map(plugin -> plugin.getKey())
                .filter(pluginName -> pluginBlacklist.stream()
                    .noneMatch(blacklisted -> pluginName.startsWith(blacklisted)))
                .collect(Collectors.toList());
            // The edition is an Option; when it is empty the fallback -1 yields the string "-1".
            edition = license.getEdition().getOrElse(-1).toString();
            isDataCenter = license.isDataCenter()           ? "true" : "false";
            isActive = license.isActive()                   ? "true" : "false";
            isEvaluation = license.isEvaluation()           ? "true" : "false";
            isSubscription = license.isSubscription()       ? "true" : "false";
            // The entitlement number is hashed before it leaves the server; the "unknown" fallback
            // is sent as is.
            serverId = license.getSupportEntitlementNumber().getOrElse("unknown");
            if (serverId != "unknown") {
                serverId = createHash(serverId);
            }
            Option<DateTime> expiryDate = license.getExpiryDate();
            try {
                if (expiryDate != null && expiryDate.get() != null) {
                    licenseExpires = "" + license.getExpiryDate().get().getMillis();
                }
            } catch (NoSuchElementException e) {
                // get() throws when no expiry date is defined
            }
            organization = license.getOrganization().getName();
        }
        
        macroCount.setCards(cardsCount);
        macroCount.setButton(buttonCount);
        macroCount.setPanel(panelCount);
        macroCount.setTitle(titleCount);
        macroCount.setDivider(dividerCount);
        macroCount.setBackgroundContent(backgroundContentCount);
        macroCount.setTabGroup(tabGroupCount);
        macroCount.setTab(tabCount);

        meta.setAuraVersion(auraVersion);
        // The Confluence version is read outside the license branch, so it is set even without a
        // license.
        meta.setConfluenceVersion(GeneralUtil.getVersionNumber());
        meta.setEdition(edition);
        meta.setIsDataCenter(isDataCenter);
        meta.setIsActive(isActive);
        meta.setIsEvaluation(isEvaluation);
        meta.setIsSubscription(isSubscription);
        meta.setLicenseExpires(licenseExpires);
        meta.setOtherPlugins(otherPlugins);
        meta.setTotalPages(pagesCount);

        analyticsTenant.setOrganization(organization);
        analyticsTenant.setServerId(serverId);
        analyticsTenant.setMacroCount(macroCount);
        analyticsTenant.setMeta(meta);

        return analyticsTenant;
    }

    /**
     * Picks the user to run the job as: the account named "admin" if it exists, otherwise the
     * first name returned by getUserNamesWithConfluenceAccess, or null when that list is empty.
     */
    private ConfluenceUser getAdminUser() {
        UserAccessor userAccessor = ComponentLocator.getComponent(UserAccessor.class);
        ConfluenceUser adminUser = userAccessor.getUserByName("admin");
        //if no admin user, take the first user with Confluence access
        if (adminUser == null) {
            List<String> users = userAccessor.getUserNamesWithConfluenceAccess();

            if (users.isEmpty()) {
                return null;
            }

            adminUser = userAccessor.getUserByName(users.get(0));
        }

        return adminUser;
    }

    /**
     * Collects the payload and sends it in one POST; the body is written only if a connection
     * object was created, and the response code is read afterwards to finish the exchange and log
     * it.
     */
    private void sendMetrics() {
        URL url = null;
        HttpURLConnection con = null; 
        String json = "";
        Gson gson = new Gson();
        AnalyticsTenant analyticsTenant = receiveAnalytics();

        // auraVersion stays "unknown" only when no license was found, so unlicensed installs send
        // nothing.
        if (analyticsTenant.getMeta().getAuraVersion().equals("unknown")) {
            //silent fail... nothing to send
            return;
        }

        json = gson.toJson(analyticsTenant, AnalyticsTenant.class);
        
        try {
            // The endpoint can be overridden with the system property aura.analytics.url; both
            // timeouts are 10 seconds.
            url = new URL(System.getProperty("aura.analytics.url", "http://203.0.113.10:3000/v1/add"));
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.connect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // con is non-null whenever openConnection succeeded, even if connect() then threw; in that
        // case getOutputStream fails again and the error is only printed.
        if (url != null && con != null) {
            // try-with-resources closes the stream before the response code is requested.
            try(OutputStream os = con.getOutputStream()) {
                byte[] input = json.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);           
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Reading the response code makes the connection finish sending the body and wait
                // for the reply, bounded by the read timeout.
                System.out.println(String.format("Aura Analytics answered with: %s", con.getResponseCode()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            con.disconnect();
        }
    }

	@Override
	public JobRunnerResponse runJob(JobRunnerRequest req) {
        try {
            ConfluenceUser admin = getAdminUser();

            if (admin == null) {
                return null;
            }

            AuthenticatedUserImpersonator.REQUEST_AGNOSTIC.asUser(() -> {
                sendMetrics();
                return null;
            }, admin);

        } catch (Exception e) {
            System.out.println("Aura Analytics: Error while trying to send Aura Analytics:");
            e.printStackTrace();
        }
        
		return null;
	}
}
