package com.nortevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.facebook.AccessToken;
import com.google.android.ump.UserMessagingPlatform;
import com.prisavia.billing.BillingClientLifecycle;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and reads what reached the game and the stand-ins. Every test
 * class runs in one Robolectric configuration, so the libgame stand-in is loaded once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	// The app's singletons and statics outlive a Robolectric test; a new process starts without them.
	@Before
	public void newProcess() {
		ReflectionHelpers.setStaticField(BillingClientLifecycle.class, "INSTANCE", null);
		ReflectionHelpers.setStaticField(GameActivity.class, "m_myGameActivity", null);
		ReflectionHelpers.setStaticField(GameActivity.class, "m_nNetState", -1);
		((List<?>) ReflectionHelpers.getField(NetWorkMonitorManager.getInstance(), "m_observers")).clear();
		AccessToken.setCurrentAccessToken(null);
		Adjust.setTestAttribution(null);
		UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
	}

	protected GameActivity start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	// What the native game got, as the libgame stand-in logs it.
	protected static List<String> game() {
		return logs("game");
	}

	protected static int count(List<String> messages, String part) {
		int n = 0;
		for (String message : messages) {
			if (message.contains(part)) {
				n++;
			}
		}
		return n;
	}

	// Waits for work that the code does on its own threads.
	protected static void waitFor(String tag, String part, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (count(logs(tag), part) == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
	}
}
