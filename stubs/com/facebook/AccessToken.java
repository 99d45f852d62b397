// Stand-in for the Facebook access token: the current token is the account signed in on the device.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> TRACKERS = new ArrayList<>();
    private final String token, applicationId, userId;
    final Set<String> permissions;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions != null ? permissions : new HashSet<>());
    }

    public String getToken() { return token; }
    public String getApplicationId() { return applicationId; }
    public String getUserId() { return userId; }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old == token) return;
        // Trackers are called at once, on the caller's thread, whereas the real SDK tells them of
        // a change through a local broadcast.
        for (AccessTokenTracker t : new ArrayList<>(TRACKERS)) t.onCurrentAccessTokenChanged(old, token);
    }

    /**
     * Prints the token itself, whereas the real SDK prints a removed marker in its place unless
     * access-token logging is turned on.
     */
    @Override public String toString() { return "{AccessToken token:" + token + " permissions:" + permissions + "}"; }
}
