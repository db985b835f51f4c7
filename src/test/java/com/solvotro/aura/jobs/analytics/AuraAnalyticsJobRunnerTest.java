package com.solvotro.aura.jobs.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.StandInConfluence;
import com.atlassian.confluence.util.GeneralUtil;
import com.atlassian.plugin.Plugin;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvotro.aura.analytics.AnalyticsServerStandIn;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Scanner;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AuraAnalyticsJobRunnerTest {
    /**
     * Serves as the Aura plug-in's key, the licence's plug-in key and the key expected in
     * atlassian-plugin.xml.
     */
    private static final String AURA = "com.solvotro.aura.aura";

    private AnalyticsServerStandIn server;
    private StandInConfluence confluence;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick any free port, and getPort reads it back so the URL on the
        // next line matches.
        server = new AnalyticsServerStandIn(0);
        // Reset before every test, so each test posts to its own server; the timeout test
        // overwrites it once more.
        System.setProperty("aura.analytics.url", "http://localhost:" + server.getPort() + "/v1/add");
        confluence = new StandInConfluence();
        confluence.getPluginAccessor().enable(new Plugin(AURA, "1.2.3"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private void license(String sen, DateTime expiry) {
        confluence.getPluginLicenseManager().setLicense(new PluginLicense(AURA, sen, expiry, 25, "Acme", true, true, false, true));
    }

    private JsonObject received() {
        // Fails unless exactly one body arrived, so any test calling this also proves the job
        // posted just once.
        assertEquals(1, server.getReceived().size());
        return JsonParser.parseString(server.getReceived().get(0)).getAsJsonObject();
    }

    @Test
    public void sendsPageCountsPerMacroWithTheLicence() {
        // macro i is on pages 0..i, twice on each; only aura-tab-collection is on page 7, no macro on page 8
        String[] macros = {"aura-cards", "aura-button", "aura-panel", "aura-divider", "aura-pretty-title",
            "aura-background-image", "aura-tab", "aura-tab-collection"};
        // Counts are pages containing a macro, not uses: two uses on one page still count once.
        // For example, aura-panel is index 2, so it sits on pages 0, 1 and 2 and is expected as
        // 'panel': 3. Page 8 has only the paragraph, which gives totalPages 9.
        for (int page = 0; page <= macros.length; page++) {
            StringBuilder body = new StringBuilder("<p>Aura</p>");
            for (int i = page; i < macros.length; i++) {
                String macro = "<ac:structured-macro ac:name=\"" + macros[i] + "\" ac:schema-version=\"1\"/>";
                body.append(macro).append(macro);
            }
            confluence.getSearchService().addPage(body.toString());
        }
        // Only com.example.one and de.example.two are expected in otherPlugins, in the order
        // enabled here. The other keys, and Aura itself, must be left out by the job.
        for (String key : new String[] {"com.atlassian.confluence.plugins.x", "confluence.macros.x", "com.example.one",
                "org.osgi.x", "org.apache.x", "com.ibm.x", "org.randombits.confluence.toc", "de.example.two"}) {
            confluence.getPluginAccessor().enable(new Plugin(key, "1"));
        }
        confluence.getUserAccessor().addUser("admin");
        // The expiry is expected back unchanged as the millisecond string licenseExpires.
        license("SEN-123456", new DateTime(1798761600000L));

        confluence.runAnalyticsJob();

        // JsonElement equality ignores key order but not type. Flags and edition must arrive as
        // strings ('25', 'true'), while counts and totalPages must be numbers. The
        // confluenceVersion comes from the stub's GeneralUtil.
        JsonElement expected = JsonParser.parseString("{'organization': 'Acme', 'serverId': 'b5497ef418ae40bffaa3672340fc138d',"
            + "'macroCount': {'cards': 1, 'button': 2, 'panel': 3, 'divider': 4, 'title': 5, 'backgroundContent': 6, 'tab': 7, 'tabGroup': 8},"
            + "'meta': {'auraVersion': '1.2.3', 'confluenceVersion': '" + GeneralUtil.getVersionNumber() + "', 'isDataCenter': 'true',"
            + "'isActive': 'true', 'isEvaluation': 'false', 'isSubscription': 'true', 'edition': '25', 'licenseExpires': '1798761600000',"
            + "'otherPlugins': ['com.example.one', 'de.example.two'], 'totalPages': 9}}");
        assertEquals(expected, received());
    }

    @Test
    public void sendsOnlyWithALicenceAndAUser() {
        // A licence is set but no user exists yet, so nothing may be sent.
        license("SEN-1", null);
        confluence.runAnalyticsJob();
        assertTrue("no user at all", server.getReceived().isEmpty());

        // alice is not named admin, yet one body is expected.
        confluence.getUserAccessor().addUser("alice");
        confluence.runAnalyticsJob();
        assertEquals("no admin: runs as the first user with Confluence access", 1, server.getReceived().size());

        // With the licence removed, the count must stay at 1, meaning this run sends nothing more.
        confluence.getPluginLicenseManager().setLicense(null);
        confluence.runAnalyticsJob();
        assertEquals("no licence", 1, server.getReceived().size());
    }

    @Test
    public void sendsUnknownForALicenceWithoutSenOrExpiryDate() {
        confluence.getUserAccessor().addUser("admin");
        // Null SEN and expiry become absent values, which the job must report as unknown.
        license(null, null);
        confluence.runAnalyticsJob();
        JsonObject tenant = received();
        assertEquals("unknown", tenant.get("serverId").getAsString());
        assertEquals("unknown", tenant.getAsJsonObject("meta").get("licenseExpires").getAsString());
    }

    /**
     * The timeout bounds both runs: a job that hangs on an unreachable or silent server fails here
     * instead of blocking the build.
     */
    @Test(timeout = 30000)
    public void returnsWhenTheAnalyticsServerIsDownOrNeverAnswers() throws IOException {
        // The port is now closed, so the connection is refused; the job must still return, with a
        // null response.
        server.stop();
        confluence.getUserAccessor().addUser("admin");
        license("SEN-1", null);
        assertNull(confluence.runAnalyticsJob());

        // This socket is bound but never accepted or answered. A connection can be made, but no
        // reply ever comes, so the job must give up on reading within the timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("aura.analytics.url", "http://localhost:" + silent.getLocalPort() + "/v1/add");
            assertNull(confluence.runAnalyticsJob());
        }
    }

    @Test
    public void descriptorSchedulesTheRunnerUnderItsComponentKey() {
        String runner = AuraAnalyticsJobRunner.class.getSimpleName();
        InputStream descriptor = getClass().getResourceAsStream("/atlassian-plugin.xml");
        // The \A delimiter makes Scanner return the whole descriptor as one token.
        String xml = new Scanner(descriptor, "UTF-8").useDelimiter("\\A").next();
        assertTrue(xml.contains("key=\"" + AURA + "\""));
        // The job key must be the runner's simple class name with a lower-case first letter, for
        // example auraAnalyticsJobRunner.
        assertTrue(xml.contains("<job key=\"" + Character.toLowerCase(runner.charAt(0)) + runner.substring(1) + "\""));
    }
}
