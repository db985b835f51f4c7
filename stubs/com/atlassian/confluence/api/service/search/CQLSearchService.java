// Stand-in for Confluence's CQL search service: counts the stand-in's pages for the two CQL forms the Aura job sends.
package com.atlassian.confluence.api.service.search;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CQLSearchService {
    private static final Pattern MACRO = Pattern.compile("macro=\"([^\"]+)\"");
    private final List<String> pages = new ArrayList<>();

    /** Adds a page by its storage-format body. */
    public void addPage(String body) {
        pages.add(body);
    }

    public int countContent(String cql) {
        if (cql.equals("type=page")) {
            return pages.size();
        }
        Matcher macro = MACRO.matcher(cql);
        // Other CQL throws here; Confluence runs any valid CQL.
        if (!macro.matches()) {
            throw new IllegalArgumentException("Unsupported CQL: " + cql);
        }
        Pattern use = Pattern.compile("<ac:structured-macro[^>]*\\sac:name=\"" + Pattern.quote(macro.group(1)) + "\"");
        return (int) pages.stream().filter(body -> use.matcher(body).find()).count();
    }
}
