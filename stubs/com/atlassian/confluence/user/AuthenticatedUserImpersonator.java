// Stand-in for Confluence's user impersonator: runs the callable as the given user and returns its result.
package com.atlassian.confluence.user;

import java.util.concurrent.Callable;

public class AuthenticatedUserImpersonator {
    public static final AuthenticatedUserImpersonator REQUEST_AGNOSTIC = new AuthenticatedUserImpersonator();

    public <T> T asUser(Callable<T> callable, ConfluenceUser user) throws Exception {
        // The user is ignored here; Confluence runs the callable as that user.
        return callable.call();
    }
}
