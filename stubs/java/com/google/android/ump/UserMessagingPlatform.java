// Stand-in for Google's User Messaging Platform (not served here). The form shows nothing: the
// choices a consent form leaves are the IABTCF_ preferences, which the project reads itself.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation s_consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (s_consentInformation == null) {
            s_consentInformation = new ConsentInformation();
        }
        return s_consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            consentInformation.showFormIfRequired();
            listener.onConsentFormDismissed(null);
        });
    }
}
