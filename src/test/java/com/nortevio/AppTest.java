/*
 * Runs the full activity under Robolectric and checks start-up and shut-down effects, connectivity
 * pushes, device strings, links, quitting, memory trimming and activity results. The network,
 * build model and installed packages are set through Robolectric shadows. Links are read back as
 * the next started Intent, one per call, so each check must take exactly the intent its own call
 * produced.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

/** Start and shut-down, the device, network and notch, links, quitting. */
public class AppTest extends GameHarness {
	@Test
	public void startsEverythingAndShutsDown() {
		start();
		assertEquals(1, count(logs("SafeDK"), "MyApplication;->onCreate"));
		// The only line with the empty tag is the application's init-success marker.
		assertEquals(Arrays.asList(">>> MyApplication_onInitSuccess"), logs(""));
		assertTrue(logs("xqge_live").contains("onResume: "));
		assertTrue(logs("AdmobSDK").contains("video onRewardedVideoLoad Success"));
		assertEquals(1, count(logs("BillingLifecycle"), "onBillingSetupFinished: 3"));
		assertEquals(1, count(logs("Adjust"), "onCreate appToken=YOUR_ADJUST_APP_TOKEN"));
		assertEquals(1, count(logs("UMP"), "requestConsentInfoUpdate"));
		// The single game call is the connected, non-Wi-Fi state 2, pushed when the activity
		// registered.
		assertEquals(Arrays.asList("APINetworkStateJNI(2)"), game());

		controller.pause().stop().destroy();
		assertTrue(logs("myaudio").contains("toCloseAudio"));
		assertEquals(2, count(logs("MaxAd"), "destroy"));
		assertTrue(logs("BillingLifecycle").contains("ON_DESTROY"));
	}

	@Test
	public void networkStateReachesTheGameOnlyOnChangesOnceTheEngineIsUp() {
		// Before start the engine is not up, so nothing reaches the game.
		GameActivity.NetworkState(1);
		assertEquals(0, game().size());

		start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The two identical broadcasts yield one push: only the change from 2 to 1 is forwarded.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APINetworkStateJNI(1)"), game());

		// Once paused, the disconnect is not forwarded, so the count stays at the two earlier
		// calls.
		controller.pause();
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(2, game().size());
	}

	@Test
	public void notchWidthReachesTheGameOnFocus() {
		start();
		activity.onWindowFocusChanged(true);
		assertTrue(game().contains("APISetNotchWidthJNI(0)"));
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		start();
		ShadowBuild.setModel("Pixel \"9\" Pro's");
		// Quotes and apostrophes are stripped from the model name.
		assertEquals("Pixel 9 Pros", activity.getDeviceName());
		ShadowBuild.setModel("0123456789012345678901234567890123456789");
		// Longer names are cut to 32 characters.
		assertEquals("01234567890123456789012345678901", activity.getDeviceName());
		ShadowBuild.setModel("Pixel\n9");
		// A line break, or an empty model, gives the fixed fallback name.
		assertEquals("未知设备", activity.getDeviceName());
		ShadowBuild.setModel("");
		assertEquals("未知设备", activity.getDeviceName());

		assertEquals("2.75.3188", activity.getVersionName(activity));
		assertFalse(activity.isInstallFB());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertTrue(activity.isInstallFB());
		assertEquals("https://play.google.com/store/apps/details?id=eightball.pool.live.eightballpool.billiards", activity.getAppStoreUrl());
		assertEquals("GooglePlay", activity.getChannel());
		// 20129 is the weekly subscription in PayInfo's table, while 10125 is a coin pack.
		assertTrue(GameActivity.IsSubscription(20129));
		assertFalse(GameActivity.IsSubscription(10125));
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertOpens(String url) {
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(url), intent.getData());
	}

	@Test
	public void linksAndMailOpenTheRightPlaces() {
		start();
		activity.cancelSubscrible();
		assertOpens("https://play.google.com/store/account/subscriptions");
		activity.gotoFacebookPage();
		assertOpens("https://social.example/page");
		activity.getMoreGame(0);
		assertOpens("https://tracker.example/moregames");
		activity.getMoreGame(1);
		// Index 1 starts no activity.
		assertNull(next());
		activity.goPrivacy();
		assertOpens("https://legal.example/privacy");
		activity.goAgreement();
		assertOpens("https://legal.example/terms");
		activity.autoUpdate();
		assertOpens("market://details?id=eightball.pool.live.eightballpool.billiards");
		activity.goStoreComment();
		Intent store = next();
		// The review link is bound to the Play Store package instead of any handler of market
		// URIs.
		assertEquals("com.android.vending", store.getPackage());
		assertEquals(Uri.parse("market://details?id=eightball.pool.live.eightballpool.billiards"), store.getData());

		ShadowBuild.setModel("Pixel 9");
		activity.contactus();
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:support@mail.example"), mail.getData());
		String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
		// The subject holds the app name and then, in parentheses, the version, the Android
		// version and the model; the middle is checked loosely because the OS version varies.
		assertTrue(subject, subject.startsWith("8 ball live feedback(2.75.3188,"));
		assertTrue(subject, subject.endsWith(",Pixel 9)"));
		assertTrue(subject, subject.contains(",Android OS "));
	}

	@Test
	public void quitGameEndsTheActivity() {
		start();
		activity.quitGame();
		assertTrue(activity.isFinishing());
		// quitGame both finishes the activity and kills the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void memoryTrimResultsAndLifecycle() {
		start();
		// Level 80 leads to a low-memory call with 0.25, while level 40 only logs its level.
		activity.onTrimMemory(80);
		activity.onTrimMemory(40);
		assertEquals(Arrays.asList("Memory Trim Level: 80", "Memory onLowMemory(0.25f);", "Memory Trim Level: 40"),
				logs("xqge_live").subList(logs("xqge_live").size() - 3, logs("xqge_live").size()));

		// The result with request code 64206 reaches CallbackManager twice.
		activity.onActivityResult(64206, -1, new Intent());
		assertEquals(2, count(logs("CallbackManager"), "onActivityResult 64206 -1"));
		assertSame(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
	}
}
