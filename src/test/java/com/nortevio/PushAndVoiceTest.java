package com.nortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Local notifications through PushService, and voice capture through AudioRecordThread. */
public class PushAndVoiceTest extends GameHarness {
	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * Each alarm's PendingIntent keeps the intent that scheduled it, so its contentText extra
	 * shows which request the alarm belongs to.
	 */
	private static String text(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("contentText");
	}

	@Test
	public void pushMessagesScheduleTwoAlarmsAndPostTheOneThatFires() throws Exception {
		start();
		activity.AddPushMessage("Come back!", 60000);
		// pushMessage is private, so it is called by reflection; the two started-service intents
		// it leaves are then replayed into a single PushService, in the order they were started.
		ReflectionHelpers.callInstanceMethod(activity, "pushMessage");
		idle();
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		for (int i = 0; i < 2; i++) {
			service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, i);
		}
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		assertEquals(Arrays.asList("Come back!", "Your ranking is exceeded！check it！"), Arrays.asList(text(alarms.get(0)), text(alarms.get(1))));
		// 12 h is 43,200,000 ms, and the gap is 43,140,000 ms: the first alarm at 60 s and the
		// second at 12 h from the same start.
		assertEquals(12L * 60 * 60 * 1000 - 60000, alarms.get(1).triggerAtTime - alarms.get(0).triggerAtTime);
		assertTrue(shadowOf(alarms.get(0).operation).isImmutable());

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed-text alarm fires first, yet only the added message's notification remains
		// afterwards.
		alarms.get(1).operation.send();
		idle();
		alarms.get(0).operation.send();
		idle();
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("8 Ball Live", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("Come back!", shadowOf(posted.get(0)).getContentText());
		// The notification must name a channel that exists, which Android 8 and later require
		// before a notification is shown.
		assertNotNull(nm.getNotificationChannel(posted.get(0).getChannelId()));
		assertTrue(shadowOf(posted.get(0).contentIntent).isImmutable());

		// cleanAllNotification is static and reads PushService.context, so that context must be
		// set before the call.
		PushService.context = activity;
		PushService.cleanAllNotification();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		service.destroy();
	}

	/**
	 * Both requests carry flag 0, so the second PendingIntent replaces the first: one alarm
	 * remains, holding the later text.
	 */
	@Test
	public void aNewerRequestWithTheSameFlagReplacesThePendingOne() {
		start();
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		for (String message : new String[] {"first", "second"}) {
			Intent intent = new Intent(activity, PushService.class);
			intent.putExtra("delayTime", 1000);
			intent.putExtra("contentText", message);
			intent.putExtra("flag", 0);
			service.withIntent(intent).startCommand(0, 1);
		}
		assertEquals(1, alarms().size());
		assertEquals("second", text(alarms().get(0)));
	}

	@Test
	public void voiceIsAskedForThenFedToTheGameUntilClosed() throws Exception {
		start();
		// Without RECORD_AUDIO the check returns false and requests the permission from the user.
		assertFalse(activity.checkAudioPremission());
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(activity.checkAudioPremission());

		assertTrue(activity.toOpenAudio());
		// A second open while recording is running is refused.
		assertFalse(activity.toOpenAudio());
		// The recording thread is taken before closing, so the test can join it afterwards.
		Thread recorder = ReflectionHelpers.getField(activity, "m_audio");
		waitFor("game", "APIInputAudioJNI", 2000);
		activity.toCloseAudio();
		recorder.join(2000);
		assertFalse(recorder.isAlive());
		assertTrue(game().contains("APIInputAudioJNI(4800)"));
		// The recorder logs "thread stop" under myaudio as it ends, which shows the close stopped
		// the loop rather than the join timing out.
		assertTrue(logs("myaudio").contains("thread stop"));
	}
}
