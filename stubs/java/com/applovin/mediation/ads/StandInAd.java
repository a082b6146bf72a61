// Stand-in for an AppLovin MAX full-screen ad (the SDK is not served here). Its ad network fills
// a load while the device has an active network and fails it with -1009 while it has none.
// Showing a ready ad displays it, pays its revenue (0: nobody pays here), rewards it where the
// format has a reward and hides it; showing an ad that is not ready, or while offline, fails.
// Every answer comes on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class StandInAd implements MaxAd {
    private static final String TAG = "MaxAd";

    private final String m_adUnitId;
    private final MaxAdFormat m_format;
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    Activity m_activity;
    MaxAdListener m_listener;
    private MaxAdRevenueListener m_revenueListener;
    private boolean m_bReady = false;

    StandInAd(String adUnitId, MaxAdFormat format, Activity activity) {
        m_adUnitId = adUnitId;
        m_format = format;
        m_activity = activity;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        m_revenueListener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + m_adUnitId);
        m_handler.post(() -> {
            if (m_listener == null) {
                return;
            }
            m_bReady = isOnline();
            if (m_bReady) {
                m_listener.onAdLoaded(this);
            } else {
                m_listener.onAdLoadFailed(m_adUnitId, new StandInError(-1009, "no network"));
            }
        });
    }

    public boolean isReady() {
        return m_bReady;
    }

    void show() {
        Log.d(TAG, "showAd " + m_adUnitId);
        m_handler.post(() -> {
            if (m_listener == null) {
                return;
            }
            if (!m_bReady || !isOnline()) {
                m_listener.onAdDisplayFailed(this, m_bReady ? new StandInError(-1009, "no network") : new StandInError(-23, "ad not ready"));
                return;
            }
            m_bReady = false;
            m_listener.onAdDisplayed(this);
            if (m_revenueListener != null) {
                m_revenueListener.onAdRevenuePaid(this);
            }
            onShown();
            m_listener.onAdHidden(this);
        });
    }

    // What the format does between display and hide.
    void onShown() {
    }

    public void destroy() {
        Log.d(TAG, "destroy " + m_adUnitId);
        m_listener = null;
        m_bReady = false;
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public String getAdUnitId() {
        return m_adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "StandInNetwork";
    }

    @Override
    public double getRevenue() {
        return 0.0;
    }

    // No placement is given to showAd.
    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public MaxAdFormat getFormat() {
        return m_format;
    }

    private static class StandInError implements MaxError {
        private final int m_code;
        private final String m_message;

        StandInError(int code, String message) {
            m_code = code;
            m_message = message;
        }

        @Override
        public int getCode() {
            return m_code;
        }

        @Override
        public String getMessage() {
            return m_message;
        }

        @Override
        public String getAdLoadFailureInfo() {
            return m_code + " " + m_message;
        }
    }
}
