// Stand-in for Google UMP's consent information (not served here). The update decides the region
// from the device's locale country: in the EEA, the UK or Switzerland consent is REQUIRED until a
// form was shown, then OBTAINED; elsewhere it is NOT_REQUIRED.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    private static final String TAG = "UMP";
    private static final Set<String> CONSENT_REGION = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"));

    private int m_status = ConsentStatus.UNKNOWN;

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        // The region comes from the locale's country rather than the network lookup Google's UMP
        // makes, the parameters are ignored, and the failure listener is never called.
        String country = Locale.getDefault().getCountry();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!CONSENT_REGION.contains(country)) {
                m_status = ConsentStatus.NOT_REQUIRED;
            } else if (m_status != ConsentStatus.OBTAINED) {
                m_status = ConsentStatus.REQUIRED;
            }
            Log.d(TAG, "requestConsentInfoUpdate country=" + country + " status=" + m_status);
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    void showFormIfRequired() {
        if (m_status == ConsentStatus.REQUIRED) {
            m_status = ConsentStatus.OBTAINED;
            Log.d(TAG, "consent form shown");
        }
    }

    public boolean canRequestAds() {
        return m_status == ConsentStatus.OBTAINED || m_status == ConsentStatus.NOT_REQUIRED;
    }

    public int getConsentStatus() {
        return m_status;
    }

    /**
     * Availability here just follows the status, whereas the real call reports whether a form is
     * configured for the app.
     */
    public boolean isConsentFormAvailable() {
        return m_status == ConsentStatus.REQUIRED || m_status == ConsentStatus.OBTAINED;
    }

    public void reset() {
        m_status = ConsentStatus.UNKNOWN;
    }
}
