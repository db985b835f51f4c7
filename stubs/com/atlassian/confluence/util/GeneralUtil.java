// Stand-in for Confluence's GeneralUtil: the stand-in's own version.
package com.atlassian.confluence.util;

public class GeneralUtil {
    public static String getVersionNumber() {
        // Fixed here; Confluence returns its running version.
        return "stand-in";
    }
}
