/*
 * Covers the purchase flow: buying with sendBuyIap, results pushed straight into
 * BillingClientLifecycle.onPurchasesUpdated, restoring, first-purchase flags and local prices.
 * Purchases are built from minimal Play Billing JSON whose token is derived from the product name,
 * so expected game calls can name the token. No store answers under test, so product queries fail
 * and purchase results are injected instead.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.prisavia.billing.BillingClientLifecycle;

import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Buying, purchase results, restoring and local prices through BillingClientLifecycle. */
public class BillingTest extends GameHarness {
	private BillingClientLifecycle billing() {
		// The billing lifecycle belongs to the application, not the activity.
		return ((MyApplication) activity.getApplication()).getBillingClientLifecycle();
	}

	private static BillingResult result(int code) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
	}

	// purchaseState 4 is a pending purchase, any other a purchased one.
	private static List<Purchase> purchase(String product, int state, boolean acknowledged) throws JSONException {
		// For example, coins_10124 gives order GPA.coins_10124 and token token-coins_10124.
		return Arrays.asList(new Purchase("{\"orderId\":\"GPA." + product + "\",\"productId\":\"" + product + "\",\"purchaseState\":" + state
				+ ",\"purchaseToken\":\"token-" + product + "\",\"acknowledged\":" + acknowledged + "}", "signature"));
	}

	@Test
	public void buyQueriesTheProductAndBuysNothingWithoutThePlayStore() throws Exception {
		start();
		activity.setBuyIAPUserId(7);
		activity.sendBuyIap(20119);
		// The product query fails with code -1, so no purchase starts and the game gets only the
		// first network push.
		waitFor("BillingLifecycle", "Get ProductDetails Failed", 2000);
		assertTrue(logs("BillingLifecycle").contains("querySkuDetailsAsync:pro_20119"));
		assertEquals(1, count(logs("BillingLifecycle"), "code:-1"));
		assertEquals(1, count(logs("YFDataAgent"), "trackEvents pay_click {pay_click={\"prod_id\":\"pro_20119\",\"prod_name\":\"Pro subscription\""));
		assertEquals(1, game().size());
	}

	@Test
	public void anUnknownProductFailsTheBuy() {
		start();
		activity.sendBuyIap(99999);
		// An id missing from PayInfo fails the buy at once; index 1 is the call after the network
		// state.
		assertEquals("APIBuyFailJNI()", game().get(1));
	}

	@Test
	public void aPurchasedItemIsGrantedAcknowledgedAndConsumed() throws Exception {
		start();
		activity.setBuyIAPUserId(7);
		activity.sendBuyIap(10124);
		// Injects the purchase result as if the store had answered OK.
		billing().onPurchasesUpdated(result(BillingResponseCode.OK), purchase("coins_10124", 0, false));
		idle();
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APIBuyJNI(10124, token-coins_10124)"), game());
		assertTrue(logs("BillingLifecycle").contains("acknowledgePurchase Token:token-coins_10124"));
		assertEquals(1, count(logs("YFDataAgent"), "pay_result={\"productid\":\"coins_10124\",\"productname\":\"Coin pack\""));
		// This is the first result for user 7 and this product, so isfirsttime is true.
		assertEquals(1, count(logs("YFDataAgent"), "\"isfirsttime\":true,\"purchasestate\":0,\"purchasetype\":1,\"order_id\":\"GPA.coins_10124\""));
		waitFor("BillingLifecycle", " consumeAsync!", 3000);
		assertTrue(logs("BillingLifecycle").contains(" consumeAsync!"));
	}

	@Test
	public void failedAndPendingPurchasesFailTheBuy() throws Exception {
		start();
		// A pending purchase (state 4) sets error code 13 and fails; the four error codes and the
		// null result then fail the buy five more times, six failures in all.
		billing().onPurchasesUpdated(result(BillingResponseCode.OK), purchase("coins_10125", 4, false));
		for (int code : new int[] {BillingResponseCode.USER_CANCELED, BillingResponseCode.ITEM_ALREADY_OWNED,
				BillingResponseCode.DEVELOPER_ERROR, BillingResponseCode.ERROR}) {
			billing().onPurchasesUpdated(result(code), null);
		}
		billing().onPurchasesUpdated(null, null);
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APISetBuyErrorCode(13)", "APIBuyFailJNI()", "APIBuyFailJNI()",
				"APIBuyFailJNI()", "APIBuyFailJNI()", "APIBuyFailJNI()", "APIBuyFailJNI()"), game());
	}

	@Test
	public void theFirstPayResultIsFlaggedOncePerUserAndProduct() throws Exception {
		start();
		activity.setBuyIAPUserId(1);
		activity.PayResultYFLogEvent(result(BillingResponseCode.OK), purchase("pro_20119", 0, true), "pro_20119");
		activity.PayResultYFLogEvent(result(BillingResponseCode.OK), purchase("pro_20119", 0, true), "pro_20119");
		activity.PayResultYFLogEvent(result(BillingResponseCode.OK), purchase("weekly_20129", 0, true), "weekly_20129");
		activity.setBuyIAPUserId(2);
		activity.PayResultYFLogEvent(result(BillingResponseCode.USER_CANCELED), Collections.emptyList(), "pro_20119");
		activity.PayResultYFLogEvent(result(BillingResponseCode.OK), purchase("pro_20119", 0, true), "pro_20119");
		List<String> results = logs("YFDataAgent");
		// Three first results are user 1's pro, user 1's weekly and user 2's pro after its cancel;
		// the repeat of user 1's pro is not first, and the cancel, state -1, neither counts as
		// first nor uses up user 2's flag.
		assertEquals(3, count(results, "\"skutype\":2,\"isfirsttime\":true,\"purchasestate\":0"));
		assertEquals(1, count(results, "\"skutype\":2,\"isfirsttime\":false,\"purchasestate\":0"));
		assertEquals(1, count(results, "\"skutype\":2,\"isfirsttime\":false,\"purchasestate\":-1"));
	}

	@Test
	public void restoreGrantsOwnedSubscriptions() throws Exception {
		start();
		billing().onPurchasesUpdated(result(BillingResponseCode.OK), purchase("weekly_20129", 0, true));
		idle();
		// Restore finds the subscription owned through the earlier result and grants it under id
		// 20129.
		activity.RestorePurchase();
		waitFor("game", "APIBuyJNI", 2000);
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APIBuyJNI(20129, token-weekly_20129)"), game());
	}

	@Test
	public void restoreWithoutSubscriptionsFails() {
		start();
		activity.RestorePurchase();
		// With no subscription owned, error code 12 is set before the buy fails.
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APISetBuyErrorCode(12)", "APIBuyFailJNI()"), game());
	}

	@Test
	public void localPricesReachTheGameOnceBothBatchesAnswered() {
		start();
		activity.payPriceLocation();
		// Product names are split into subscriptions and one-time products and queried as two
		// batches.
		assertTrue(logs("xqge_live").contains("payInfo m_BillingClientLifecycle sSubId = [pro_20119, weekly_20129]"));
		assertTrue(logs("xqge_live").contains("payInfo m_BillingClientLifecycle sProductId = [coins_10124, coins_10125]"));

		activity.setPayPrice(Arrays.asList("$9.99", "$2.99", "$1.00"), Arrays.asList("pro_20119", "weekly_20129"));
		activity.setPayPrice(Collections.emptyList(), Arrays.asList("coins_10124"));
		// An empty price list leaves the coin batch unanswered, so nothing reaches the game yet.
		assertEquals(1, game().size());
		activity.setPayPrice(Arrays.asList("$4.99"), Arrays.asList("coins_10124"));
		// Ids return as the game's numeric ids, subscriptions first, each paired by position with
		// a price; the extra $1.00 beyond the two subscription ids is dropped.
		assertEquals("APIGetGooglePayInfoJNI([20119, 20129, 10124], [$9.99, $2.99, $4.99])", game().get(1));
	}
}
