// Stand-in for the AppLovin MAX SDK's privacy settings (the SDK is not served here): it keeps
// and logs the user's consent.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean s_hasUserConsent;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        s_hasUserConsent = hasUserConsent;
        Log.d("AppLovinPrivacy", "setHasUserConsent " + s_hasUserConsent);
    }
}
