// Stand-in for the Facebook SDK's login behavior (the SDK can't sign in here).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY
}
