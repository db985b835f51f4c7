// Stand-in for Confluence's user type.
package com.atlassian.confluence.user;

/**
 * Empty here; Confluence's user has a name and key.
 */
public class ConfluenceUser {
}
