/*
 * Picks the consent region through the default locale and writes IABTCF_SpecialFeaturesOptIns into
 * default preferences, then checks AppLovin's consent flag. The locale is saved per test instance
 * and restored after each test.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/** GDPR consent through Google UMP and the IABTCF_ preferences a consent form leaves. */
public class ConsentTest extends GameHarness {
	private final Locale m_locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(m_locale);
	}

	private static void optIns(String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		sp.edit().putString("IABTCF_SpecialFeaturesOptIns", value).commit();
	}

	@Test
	public void inTheConsentRegionStartAppliesTheFormsChoice() {
		Locale.setDefault(Locale.GERMANY);
		// Only a value starting with 1 gives consent: 10 and 1 do, while 01 and an empty string do
		// not.
		optIns("10");
		start();
		assertEquals(Arrays.asList("setHasUserConsent true"), logs("AppLovinPrivacy"));
	}

	@Test
	public void outsideTheConsentRegionStartSetsNothing() {
		Locale.setDefault(Locale.US);
		optIns("1");
		start();
		assertEquals(Collections.emptyList(), logs("AppLovinPrivacy"));
	}

	@Test
	public void showGDPRAppliesTheChoiceEveryTime() {
		Locale.setDefault(Locale.FRANCE);
		// A start inside the region already logs false, as no opt-ins are stored yet, so there are
		// four entries for three calls.
		start();
		optIns("");
		activity.showGDPR();
		idle();
		optIns("01");
		activity.showGDPR();
		idle();
		optIns("1");
		activity.showGDPR();
		idle();
		assertEquals(Arrays.asList("setHasUserConsent false", "setHasUserConsent false", "setHasUserConsent false", "setHasUserConsent true"),
				logs("AppLovinPrivacy"));
	}
}
