// Stand-in for the Facebook SDK's login button (the SDK can't sign in here): a plain button
// whose click starts a login through LoginManager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> m_permissions = Arrays.asList();
    private LoginBehavior m_loginBehavior;

    public LoginButton(Context context) {
        super(context);
        // Unlike the SDK's button, the click ignores the stored login behavior and just asks
        // LoginManager for read permissions.
        setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), m_permissions));
    }

    public void setPermissions(String... permissions) {
        m_permissions = Arrays.asList(permissions);
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        m_loginBehavior = loginBehavior;
    }

    public LoginBehavior getLoginBehavior() {
        return m_loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
