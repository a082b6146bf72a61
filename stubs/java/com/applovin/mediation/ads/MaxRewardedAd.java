// Stand-in for the AppLovin MAX rewarded ad (the SDK is not served here); see StandInAd. One
// instance per ad unit id, until it is destroyed.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends StandInAd {
    private static final Map<String, MaxRewardedAd> s_instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = s_instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            s_instances.put(adUnitId, ad);
        }
        ad.m_activity = activity;
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        m_listener = listener;
    }

    /**
     * The activity argument is ignored in this stub; the MAX SDK shows the ad over that activity.
     */
    public void showAd(Activity activity) {
        show();
    }

    @Override
    void onShown() {
        ((MaxRewardedAdListener) m_listener).onUserRewarded(this, new MaxReward() {
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            s_instances.remove(getAdUnitId());
        }
    }
}
