// Stand-in for the Adjust SDK (not served here): it logs what it is given. There is no
// attribution server here, so getAttribution() is null until a test gives the stand-in one, which
// then reaches the attribution-changed listener on the main looper.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustAttribution s_attribution;
    private static AdjustConfig s_config;

    public static void onCreate(AdjustConfig config) {
        s_config = config;
        Log.d(TAG, "onCreate appToken=" + config.m_appToken + " environment=" + config.m_environment + " logLevel=" + config.m_logLevel);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event.m_eventToken + (event.m_currency == null ? "" : " revenue=" + event.m_revenue + " " + event.m_currency));
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.d(TAG, "trackAdRevenue " + adRevenue.m_source + " revenue=" + adRevenue.m_revenue + " " + adRevenue.m_currency
                + " network=" + adRevenue.m_network + " unit=" + adRevenue.m_unit + " placement=" + adRevenue.m_placement);
    }

    public static AdjustAttribution getAttribution() {
        return s_attribution;
    }

    // Test hook: the attribution an attribution server would have sent.
    public static void setTestAttribution(AdjustAttribution attribution) {
        s_attribution = attribution;
        OnAttributionChangedListener listener = s_config == null ? null : s_config.m_attributionChangedListener;
        if (attribution != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(attribution));
        }
    }
}
