package com.brivelor.cloud.storage.utils;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiUser;

public class Utils {

    private Utils() {
    }

    /**
     * Checks that {@link Kii#initialize} has been called.
     * @param requiresLogin also require a logged-in user, whose access token the request will carry.
     * @throws IllegalStateException if a requirement is not met.
     */
    public static void checkInitialize(boolean requiresLogin) {
        if (Kii.getAppId() == null || Kii.getBaseURL() == null) {
            throw new IllegalStateException("Kii.initialize() must be called first.");
        }
        if (requiresLogin && KiiUser.getCurrentUser() == null) {
            throw new IllegalStateException("No user is logged in.");
        }
    }

    /**
     * Joins path parts with exactly one "/" between them. A part that ends with "/" (such as
     * "kiicloud://") is followed directly by the next part, so
     * path("kiicloud://", "users", "u1") is "kiicloud://users/u1" and
     * path("http://h/api", "apps", "a1") is "http://h/api/apps/a1".
     */
    public static String path(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            String p = String.valueOf(part);
            if (sb.length() == 0) {
                sb.append(p);
                continue;
            }
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            if (sb.charAt(sb.length() - 1) != '/') {
                sb.append('/');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
