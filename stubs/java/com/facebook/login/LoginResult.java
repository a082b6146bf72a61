// Stand-in for the Facebook SDK's login result (the SDK can't sign in here, so none is ever made).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken m_accessToken;
    private final Set<String> m_recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        m_accessToken = accessToken;
        m_recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public AccessToken getAccessToken() {
        return m_accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return m_recentlyGrantedPermissions;
    }
}
