/*
 * Drives interstitial and rewarded ads through the activity and checks the lines logged under
 * MaxAd, AdmobSDK, YFDataAgent, Adjust and FirebaseAnalytics, along with the calls the game
 * receives. Going offline clears the shadow ConnectivityManager's active network, and the ad layer
 * then reports error -1009. The AdmobAndroid instance is read from the activity's private m_adSDK
 * field, so tests can reach its load time and listener.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.applovin.mediation.MaxRewardedAdListener;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Interstitial and rewarded ads through AdmobAndroid, and the revenue they report. */
public class AdsTest extends GameHarness {
	private static final String INTERSTITIAL_LOAD = "loadAd YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String REWARDED_LOAD = "loadAd YOUR_REWARDED_AD_UNIT_ID";

	private void goOffline() {
		// A null active network makes getActiveNetworkInfo return null, the no-network case.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private AdmobAndroid ads() {
		return ReflectionHelpers.getField(activity, "m_adSDK");
	}

	@Test
	public void interstitialLoadsShowsAndReloadsOnHide() {
		start();
		assertTrue(activity.loadAd());
		idle();
		assertTrue(activity.canShowAD());
		activity.showAD();
		idle();
		assertEquals(1, count(logs("AdmobSDK"), "interstitialAd: onAdHidden"));
		// Two loads: the first one and the reload triggered by onAdHidden.
		assertEquals(2, count(logs("MaxAd"), INTERSTITIAL_LOAD));
		assertTrue(activity.canShowAD());
	}

	@Test
	public void showBeforeAnyLoadLoadsInstead() {
		start();
		activity.showAD();
		idle();
		assertTrue(logs("AdmobSDK").contains("ApplovinMAX showADInterstitial:The interstitial wasn't loaded yet."));
		assertEquals(1, count(logs("MaxAd"), INTERSTITIAL_LOAD));
		assertEquals(0, count(logs("MaxAd"), "showAd"));
	}

	@Test
	public void offlineLoadsAreRetriedFourTimes() {
		start();
		goOffline();
		activity.loadAd();
		idle();
		// One load plus four retries; after that the interstitial stays unloaded.
		assertEquals(5, count(logs("MaxAd"), INTERSTITIAL_LOAD));
		assertFalse(activity.canShowAD());
	}

	@Test
	public void aFailedDisplayLoadsTheInterstitialAgain() {
		start();
		activity.loadAd();
		idle();
		goOffline();
		activity.showAD();
		idle();
		assertEquals(1, count(logs("AdmobSDK"), "interstitialAd onAdDisplayFailed error:-1009"));
		// The first load, then four more after the display failed, all offline.
		assertEquals(5, count(logs("MaxAd"), INTERSTITIAL_LOAD));
	}

	@Test
	public void aPendingLoadHoldsFurtherLoadsForThirtySeconds() {
		start();
		activity.loadAd();
		activity.loadAd();
		// Backdating the pending load by 30001 ms, just past 30 s, lets the third loadAd through
		// while the second was held, which gives two loads in all.
		ReflectionHelpers.setField(ads(), "m_LoadInterstitialTime", System.currentTimeMillis() - 30001);
		activity.loadAd();
		idle();
		assertEquals(2, count(logs("MaxAd"), INTERSTITIAL_LOAD));
	}

	@Test
	public void rewardedVideoGrantsOnceAfterTheReward() {
		start();
		assertTrue(activity.canPlayVideo());
		activity.playVideo("shop");
		idle();
		// The first game call is the state pushed when the activity registered; the reward call
		// follows exactly once.
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APIPlayVideoOkJNI()"), game());
		assertEquals(1, count(logs("YFDataAgent"), "trackEvents ad_show_end {ad_show_end={\"ad_type\":\"rewarded_video\",\"ad_position\":\"shop\""));
		// The rewarded ad is loaded once before play and again after it closes.
		assertEquals(2, count(logs("MaxAd"), REWARDED_LOAD));

		// Closing again without a new reward grants nothing.
		MaxRewardedAdListener listener = ReflectionHelpers.getField(ads(), "maxRewardedAdListener");
		listener.onAdHidden(null);
		assertEquals(1, count(game(), "APIPlayVideoOkJNI"));
	}

	@Test
	public void rewardedDisplayFailureReportsThePosition() {
		start();
		goOffline();
		activity.playVideo("spin");
		idle();
		assertEquals(0, count(game(), "APIPlayVideoOkJNI"));
		assertEquals(1, count(logs("YFDataAgent"), "trackEvents ad_fail {ad_fail={\"ad_type\":\"rewarded_video\",\"ad_position\":\"spin\",\"fail_code\":-1009"));
	}

	@Test
	public void adRevenueGoesToAdjustAndFirebase() {
		start();
		activity.loadAd();
		idle();
		activity.showAD();
		idle();
		// One impression is reported once to each service, with the same unit, currency and value.
		assertEquals(1, count(logs("Adjust"), "trackAdRevenue applovin_max_sdk revenue=0.0 USD network=StandInNetwork unit=YOUR_INTERSTITIAL_AD_UNIT_ID placement=null"));
		assertEquals(1, count(logs("FirebaseAnalytics"), "logEvent custom_ad_impression ad_format=INTER ad_platform=appLovin ad_source=StandInNetwork ad_unit_name=YOUR_INTERSTITIAL_AD_UNIT_ID currency=USD value=0.0"));
	}
}
