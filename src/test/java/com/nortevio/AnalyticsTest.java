/*
 * Calls the activity's reporting methods and checks the lines logged under FirebaseAnalytics,
 * YFDataAgent and Adjust. The attribution test feeds successive attributions through
 * Adjust.setTestAttribution. It reads each one back through getAdjustAttribution, which also tags
 * the user in YFDataAgent.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.junit.Test;

import java.util.Arrays;

/** Firebase, YFDataAgent and Adjust reports as the game asks for them. */
public class AnalyticsTest extends GameHarness {
	@Test
	public void eventsReachFirebaseYFDataAgentAndAdjust() {
		start();
		activity.setGameLogEvent("level_up");
		activity.setGameLogEvent2("coins", "250");
		activity.adjustLogEvent("abc123");
		activity.setGABusinessName("Coin pack");
		// The amount 250 is in cents and reaches Adjust as revenue 2.5 USD.
		assertEquals(1, activity.setGABusiness(3, 1, 250, 1));
		assertEquals(1, count(logs("FirebaseAnalytics"), "logEvent level_up"));
		assertEquals(1, count(logs("FirebaseAnalytics"), "logEvent coins value=250"));
		assertEquals(1, count(logs("Adjust"), "trackEvent abc123"));
		assertEquals(1, count(logs("Adjust"), "trackEvent cfcb6f revenue=2.5 USD"));
	}

	@Test
	public void yfEventsTakeJsonPlainOrEmptyValues() {
		start();
		activity.setYFGameLogEvent("json", "{\"a\":1}");
		activity.setYFGameLogEvent("plain", "shop");
		activity.setYFGameLogEvent("empty", "");
		activity.setYFGameLogEvent("broken", "{a:");
		// subList(1, 4) skips the first YFDataAgent line. A JSON value is passed as JSON, a plain
		// one as text, and an empty one as 1, while malformed JSON sends no event at all.
		assertEquals(Arrays.asList("trackEvents json {json={\"a\":1}}", "trackEvents plain {plain=shop}", "trackEvents empty {empty=1}"),
				logs("YFDataAgent").subList(1, 4));
		assertEquals(0, count(logs("YFDataAgent"), "broken"));
	}

	private static AdjustAttribution attribution(String network, String campaign, String fbInstallReferrer) {
		AdjustAttribution attribution = new AdjustAttribution();
		attribution.network = network;
		attribution.campaign = campaign;
		attribution.adgroup = "group";
		attribution.creative = "creative";
		attribution.fbInstallReferrer = fbInstallReferrer;
		return attribution;
	}

	@Test
	public void adjustAttributionGivesTheCampaignAndTagsTheUserOnce() {
		start();
		assertEquals("", activity.getAdjustAttribution());

		// The attribution-changed listener gets it too, without a Facebook install referrer.
		Adjust.setTestAttribution(attribution("Facebook", "spring", null));
		idle();
		assertEquals("spring", activity.getAdjustAttribution());
		// A Facebook install referrer's campaign group name wins over the attribution's own
		// campaign.
		Adjust.setTestAttribution(attribution("Unattributed", "ignored", "{\"fb_install_referrer_campaign_group_name\":\"summer\"}"));
		assertEquals("summer", activity.getAdjustAttribution());
		// Organic with no campaign gives an empty string.
		Adjust.setTestAttribution(attribution("Organic", null, null));
		assertEquals("", activity.getAdjustAttribution());

		// user_tag_first is set once, from the first campaign, while each of the three
		// attributions sends its own trackUserSet.
		assertEquals(1, count(logs("YFDataAgent"), "trackUserSetOnce {user_tag_first=spring}"));
		assertEquals(3, count(logs("YFDataAgent"), "trackUserSet {"));
		assertEquals(1, count(logs("YFDataAgent"), "campaign=summer"));
	}
}
