// Stand-in for the Facebook SDK's access token (the SDK can't sign in here). No token comes from
// a login; only a test sets the current one.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class AccessToken {
    private static AccessToken s_currentAccessToken;

    private final String m_token;
    private final String m_applicationId;
    private final String m_userId;
    private final List<String> m_permissions;
    private final Date m_expirationTime;

    public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions, Date expirationTime) {
        m_token = accessToken;
        m_applicationId = applicationId;
        m_userId = userId;
        m_permissions = new ArrayList<>(permissions);
        m_expirationTime = expirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return s_currentAccessToken;
    }

    /**
     * This stub only stores the token; the Facebook SDK also caches it on the device and
     * broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        s_currentAccessToken = accessToken;
    }

    public String getUserId() {
        return m_userId;
    }

    public boolean isExpired() {
        return new Date().after(m_expirationTime);
    }

    @Override
    public String toString() {
        return "{AccessToken application:" + m_applicationId + " user:" + m_userId + " permissions:" + m_permissions + "}";
    }
}
