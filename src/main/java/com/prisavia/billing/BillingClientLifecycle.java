/*
 * Wraps the Google Play Billing client in a process-wide singleton driven by a lifecycle owner.
 * ON_CREATE builds the client and connects, and the first successful setup queries owned
 * subscriptions and one-time products. Owned and newly bought purchases both go through
 * processPurchases, which acknowledges new ones, reports them to the game through GameActivity's
 * static hooks, consumes non-subscription items after a delay, and posts the list to m_purchased.
 * querySkuDetails pushes localized prices to the game, BuyItem looks up one product and launches
 * the purchase flow, and queryToRestore replays owned subscriptions from the cached m_purchased
 * list.
 */
package com.prisavia.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.nortevio.GameActivity;
import com.nortevio.PayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance serves as the purchase-update listener, the connection listener and the
 * purchases-query listener for the client it builds. Its own onProductDetailsResponse only logs;
 * querySkuDetails and BuyItem pass anonymous listeners that do the real work.
 */
public class BillingClientLifecycle implements
        LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {

    /**
     * Application context passed to the billing client builder; because it is not an Activity, the
     * singleton can hold it for the whole process.
     */
    private Application app;

    private static final String TAG = "BillingLifecycle";

    /**
     * Null until OnCreate runs. queryPurchases and querySkuDetails check for null, but BuyItem,
     * acknowledgePurchase, queryToRestore and the consume thread dereference it directly, so
     * OnCreate must run before they are called.
     */
    private BillingClient billingClient;

    /**
     * Filled lazily from GameActivity.getContext() in several callbacks and kept once it is
     * non-null; it receives log events and price lists.
     */
    private GameActivity m_activity = null;

    /**
     * Lets the purchase queries in onBillingSetupFinished run only once per instance, even if
     * setup reports OK again.
     */
    private boolean m_bQueryPurchases = false;

    // The store name of the product last bought, for the pay_result report.
    private String m_sBuySku = "";

    //单例
    private static volatile BillingClientLifecycle INSTANCE;

    /**
     * Holds the last non-empty purchase list from processPurchases; queryToRestore and BuyItem
     * read it. Empty or null results are never posted, so an earlier list stays in place.
     */
    public MutableLiveData<List<Purchase>> m_purchased = new MutableLiveData<>();

    private BillingClientLifecycle(Application application) {
        app = application;
    }

    /**
     * Double-checked locking on the volatile INSTANCE. The application argument is used only by
     * the call that creates the instance, and later calls ignore it.
     */
    public static BillingClientLifecycle getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(application);
                }

            }
        }
        return INSTANCE;
    }

    /**
     * Each ON_CREATE builds a new client and replaces any earlier one. Pending purchases are
     * enabled for one-time products, so processPurchases can see PENDING states.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void OnCreate() {
        Log.d(TAG, "BillingClient ON_CREATE");

        billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        // A newly built client is not connected yet, so this starts the connection; the outcome
        // arrives in onBillingSetupFinished on this instance.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void OnDestroy() {
        Log.d(TAG, "ON_DESTROY");
        // The client is closed only if it is connected.
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    //[BillingClientStateListener Method]
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        int response_code = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + response_code + " " + debugMessage);

        // Queries only on OK and only the first time. Each of the two queries below answers
        // separately through onQueryPurchasesResponse, so processPurchases runs once for
        // subscriptions and once for one-time products.
        if (response_code == BillingClient.BillingResponseCode.OK && !m_bQueryPurchases) {
            m_bQueryPurchases = true;
            // The billing client is ready. You can query purchases.
            try {
                queryPurchases(true);
                queryPurchases(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //[BillingClientStateListener Method]
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected" + billingClient);
        // Reconnects on a new thread. The listener passed here only logs, so a reconnect does not
        // repeat the purchase queries, and a second disconnect is logged without another retry.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (billingClient != null && !billingClient.isReady()) {
                        Log.d(TAG, "BillingClient: Start connection...");
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                                Log.d(TAG, "onBillingSetupFinished: Start connection onBillingServiceDisconnected...");
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                Log.d(TAG, "onBillingServiceDisconnected: Start connection onBillingServiceDisconnected...");
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onBillingServiceDisconnected" + e);
                }
            }
        });
        thread.start();
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
        // Returns before the product list is read, so a null result never reaches the switch.
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        List<ProductDetails> skuDetailsList = queryProductDetailsResult.getProductDetailsList();
        int response_code = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (response_code) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onSkuDetailsResponse: " + response_code + " " + debugMessage);

                if (skuDetailsList == null) {
                    Log.w(TAG, "onSkuDetailsResponse: null ProductDetails list");
                } else {

                    // Products are keyed by product id, so duplicate ids collapse to one entry;
                    // the map is used only for the logged count.
                    Map<String, ProductDetails> skuDetailsMap = new HashMap<>();
                    for (ProductDetails details : skuDetailsList) {
                        String sku = details.getProductId();
                        skuDetailsMap.put(sku, details);
                    }
                    Log.i(TAG, "onSkuDetailsResponse: count " + skuDetailsMap.size());
                }
                break;
            // The service, availability, configuration and generic error codes share one error
            // log. Cancellation is logged as info, and any other code goes to the wtf log.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e(TAG, "onSkuDetailsResponse: " + response_code + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onSkuDetailsResponse: " + response_code + " " + debugMessage);
                break;
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + response_code + " " + debugMessage);
        }
    }

    /**
     * Returns without querying if the client is missing or not connected. Results go to
     * onQueryPurchasesResponse and then to processPurchases.
     */
    public void queryPurchases(boolean isSubscription) {
        if (billingClient == null || !billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
            return;
        }
        String type;
        if (isSubscription)
            type = BillingClient.ProductType.SUBS;
        else
            type = BillingClient.ProductType.INAPP;
        Log.d(TAG, "queryPurchases: " + type);

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(type)
                .build();
        billingClient.queryPurchasesAsync(params, this);
    }

    /**
     * Works from the cached m_purchased list rather than a fresh query, so it only sees purchases
     * posted by an earlier processPurchases pass.
     */
    public void queryToRestore() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryToRestore: BillingClient is not ready");
        }

        Log.i(TAG, "queryToRestore");

        // Set only when the cached list holds a PURCHASED subscription. If it stays false, the
        // game gets error code 12 and a failure report.
        boolean hasFoundMonPurchase = false;
        List<Purchase> pList = m_purchased.getValue();

        if (pList != null) {
            // Handle the result.
            for (Purchase purchase : pList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String productId = getProductId(purchase);
                    // The store product name is mapped to the game's numeric id through PayInfo,
                    // and GameActivity decides from that id whether it is a subscription.
                    boolean isSubscription = GameActivity.IsSubscription(PayInfo.getProductIdByName(productId));
                    if (!isSubscription)
                        continue;
                    hasFoundMonPurchase = true;

                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    if (!purchase.isAcknowledged()) {
                        // Acknowledgement is asynchronous and is not awaited before the game is
                        // told about the purchase.
                        acknowledgePurchase(purchase.getPurchaseToken());
                    }
                    if (isSubscription) {
                        // Reports the subscription to the game from a separate thread after a 500
                        // ms pause, so the caller is not blocked. The purchase is restored even if
                        // it had already been acknowledged.
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(500);

                                    GameActivity.APIBuyJNI(PayInfo.getProductIdByName(productId), purchase.getPurchaseToken());
                                    Log.d(TAG, "processPurchases: Subscription return state is ok!");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        thread.start();
                    } else {
                        GameActivity.APIBuyJNI(PayInfo.getProductIdByName(productId), purchase.getPurchaseToken());
                    }
                }
            }
        }

        if (!hasFoundMonPurchase) {
            GameActivity.APISetBuyErrorCode(12);
            GameActivity.APIBuyFailJNI();
        }
    }

    /**
     * The billing result code is not checked; whatever list arrives goes to processPurchases. For
     * a non-empty list, the first call only caches m_activity, and the "recharge_drop" event is
     * logged only when the activity was already cached. For example, if both initial queries
     * return purchases and m_activity starts as null, only the second response logs the event.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (list != null && list.size() > 0) {
            if (m_activity == null) {
                m_activity = (GameActivity) GameActivity.getContext();
            } else {
                m_activity.setGameLogEvent("recharge_drop");
            }
        }
        processPurchases(list);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Null result: the game is told the purchase failed, and no pay-result event is logged.
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            Log.i(TAG, " GameActivity.APIBuyFailJNI 1");
            GameActivity.APIBuyFailJNI();
            return;
        }

        int response_code = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onPurchasesUpdated:" + response_code + debugMessage);

        // Delivers the outcome of launchBillingFlow and also purchases made outside the app. Only
        // OK goes on to processPurchases; every other code tells the game the purchase failed.
        switch (response_code) {
            case BillingClient.BillingResponseCode.OK:
                processPurchases(list);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                Log.i(TAG, " GameActivity.APIBuyFailJNI 2");
                GameActivity.APIBuyFailJNI();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                Log.i(TAG, " GameActivity.APIBuyFailJNI 2");
                GameActivity.APIBuyFailJNI();
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                Log.i(TAG, " GameActivity.APIBuyFailJNI 2");
                GameActivity.APIBuyFailJNI();
                break;
            default:
                Log.i(TAG, "onPurchasesUpdated: UnKonow Error!");

                Log.i(TAG, " GameActivity.APIBuyFailJNI 2");
                GameActivity.APIBuyFailJNI();
                break;
        }
        // Runs for every non-null result, success or failure, so each attempt reports its outcome
        // along with m_sBuySku, the product name stored by BuyItem.
        if (m_activity == null) {
            m_activity = (GameActivity) GameActivity.getContext();
        }
        if (m_activity != null)
            m_activity.PayResultYFLogEvent(billingResult, list, m_sBuySku);
    }

    /**
     * For each PURCHASED entry: if it is not yet acknowledged, it is acknowledged and reported to
     * the game; one already acknowledged is not reported again. Non-subscription items are
     * consumed either way. PENDING entries send error code 13 and a failure report. Example: if
     * the list holds an unacknowledged one-time item A and an acknowledged subscription B, then A
     * is acknowledged, reported and consumed, and B is only stored in m_purchased.
     */
    private void processPurchases(List<Purchase> list) {
        boolean hasFoundPurchases = false;
        if (list != null && list.size() > 0) {
            hasFoundPurchases = true;
            Log.d(TAG, "processPurchases: " + list.size() +
                    " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");

        }

        if (isUnchangedPurchaseList(list)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            Log.i(TAG, " GameActivity.APIBuyFailJNI 3");
            GameActivity.APIBuyFailJNI();
            return;
        }
        if (hasFoundPurchases) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String productId = getProductId(purchase);
                    // An id that getProductId cannot read still goes through the PayInfo mapping
                    // with an empty name.
                    boolean isSubscription = GameActivity.IsSubscription(PayInfo.getProductIdByName(productId));
                    // Grant entitlement to the user.
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase.getPurchaseToken());

                        GameActivity.APIBuyJNI(PayInfo.getProductIdByName(productId), purchase.getPurchaseToken());
                    }
                    if (!isSubscription) {
                        handlePurchase(purchase);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    GameActivity.APISetBuyErrorCode(13);
                    GameActivity.APIBuyFailJNI();
                }
            }
            //更新UI
            m_purchased.postValue(list);
        }

        // Counts the flags as they were when the purchases were received. Purchases acknowledged
        // just above are still counted as unacknowledged, because acknowledgement is asynchronous.
        if (list != null)
            logAcknowledgementStatus(list);
    }

    //消耗掉
    void handlePurchase(Purchase purchase) {
        Log.i(TAG, " handlePurchase Token:" + purchase.getPurchaseToken());
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, " consumeAsync success!");
                } else {
                    //失败情况下重新走流程
                    Log.i(TAG, " consumeAsync faild try consumeAsync again!code:" + billingResult.getResponseCode());
                    queryPurchases(false);
                    queryPurchases(true);
                }
            }
        };
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    Log.i(TAG, " consumeAsync!");
                    billingClient.consumeAsync(consumeParams, listener);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Logs how many purchases in the list are acknowledged and how many are not, for diagnostics
     * only.
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }


    /**
     * Every id in skuList is queried with the same product type, so subscriptions and one-time
     * products need separate calls. Returns without a query if the client is not ready.
     */
    public void querySkuDetails(final List<String> skuList, boolean isSubscription) {
        if (billingClient == null || !billingClient.isReady()) {
            Log.d(TAG, "querySkuDetails  billingClient == null");
            return;
        }
        List<String> itemPrice = new ArrayList<>();
        List<String> itemIdList = new ArrayList<>();
        itemPrice.clear();
        itemIdList.clear();

        String key = BillingClient.ProductType.INAPP;
        if (isSubscription) {
            key = BillingClient.ProductType.SUBS;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // An empty skuList builds an empty product list; the call goes ahead anyway, and nothing
        // but the result is checked.
        for (String pid : skuList) {

            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(pid)
                    .setProductType(key)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
                        // Process the result.
                        List<ProductDetails> skuDetailsList = queryProductDetailsResult.getProductDetailsList();

                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                                // Prices and ids are collected into two separate lists for
                                // setPayPrice. A subscription adds one price for every non-empty
                                // pricing phase of every offer but only one id, and a one-time
                                // product without offer details adds an id but no price. For
                                // example, one subscription with two single-phase offers gives two
                                // prices and one id, so positions in the two lists do not
                                // necessarily match.
                                for (ProductDetails skuDetails : skuDetailsList) {
                                    // 获取价格
                                    if (skuDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                                        Log.d(TAG, "获取订阅内购本地化信息" + skuDetails.toString());
                                        List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails
                                                .getSubscriptionOfferDetails();
                                        if (offers != null) {
                                            for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {
                                                List<ProductDetails.PricingPhase> pricingList = offerDetails
                                                        .getPricingPhases().getPricingPhaseList();
                                                for (ProductDetails.PricingPhase pricingPhase : pricingList) {
                                                    if (pricingPhase.getFormattedPrice().length() > 0) {
                                                        itemPrice.add(pricingPhase.getFormattedPrice());
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
                                        if (oneTimePurchaseOfferDetails != null)
                                            itemPrice.add(oneTimePurchaseOfferDetails.getFormattedPrice());
                                    }
                                    itemIdList.add(skuDetails.getProductId());
                                }
                                // Prices reach the game only on an OK response with a list;
                                // failures and exceptions are only logged.
                                if (m_activity == null) {
                                    m_activity = (GameActivity) GameActivity.getContext();
                                }
                                if (m_activity != null)
                                    m_activity.setPayPrice(itemPrice, itemIdList);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error = " + e);

                        }
                    }
                }
        );


    }

    /**
     * Stores sku first, so onPurchasesUpdated can report it when the flow ends. It then queries
     * details for this single product and launches the purchase flow from the query callback.
     */
    public void BuyItem(Activity activity, final String sku, boolean bSubscription) {
        Log.d(TAG, "BuyItem");
        m_sBuySku = sku;
        String key = BillingClient.ProductType.INAPP;
        if (bSubscription)
            key = BillingClient.ProductType.SUBS;
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(sku)
                                                .setProductType(key)
                                                .build()))
                        .build();
        Log.i(TAG, "querySkuDetailsAsync:" + sku);
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
                        // Process the result.
                        List<ProductDetails> skuDetailsList = queryProductDetailsResult.getProductDetailsList();
                        if (billingResult == null) {
                            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");

                            GameActivity.APIBuyFailJNI();
                            return;
                        }

                        int response_code = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        //发起交易
                        if (response_code == BillingClient.BillingResponseCode.OK) {

                            // An empty details list tells the game the purchase failed. A non-OK
                            // response, however, is only logged and sends no failure report.
                            if (skuDetailsList.size() > 0) {
                                for (ProductDetails skuDetails : skuDetailsList) {
                                    String springDescription = skuDetails.getProductId();
                                    Log.i(TAG, "Sku=" + springDescription + ",price=" + skuDetails.getDescription());

                                    // Maps the store product name to the game's numeric id, and
                                    // the id selects the special branch below.
                                    int productId = PayInfo.getProductIdByName(springDescription);
                                    boolean bIsOldSkuFound = false;
                                    //检查是否升级支付
                                    if (productId == 10125) {
                                        Log.i(TAG, "m_purchased.getValue()");

                                        List<Purchase> purchases = m_purchased.getValue();
                                        if (purchases != null) {
                                            for (Purchase purchase : purchases) {
                                                int purchsedItemId = PayInfo.getProductIdByName(springDescription);
                                                if (purchsedItemId == 10124) {
                                                    bIsOldSkuFound = true;

                                                    String oldPurchaseToken = purchase.getPurchaseToken();
                                                    Log.i(TAG, "level up subs oldSku:" + springDescription
                                                            + ",oldPurchsedItemId=" + purchsedItemId);
                                                }
                                            }
                                        }
                                    }

                                    // Purchase parameters are built only when bIsOldSkuFound is
                                    // false; otherwise the null check below returns without
                                    // launching a flow and without telling the game.
                                    BillingFlowParams flowParams = null;
                                    if (!bIsOldSkuFound) {

                                        Log.i(TAG, "Buyitem productDetailsParamsList");

                                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
                                        if (bSubscription) {
                                            Log.i(TAG, "Buyitem productDetailsParamsList" + skuDetails.toString());
                                            List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetails
                                                    .getSubscriptionOfferDetails();
                                            // Uses the first offer's token, so a subscription
                                            // product needs at least one offer here; otherwise
                                            // this throws inside the callback.
                                            String offerToken = offerDetails.get(0).getOfferToken();

                                            productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams
                                                    .newBuilder().setProductDetails(skuDetails).setOfferToken(offerToken).build());
                                        } else
                                            productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());

                                        // Attaches the game's user id, as a string, as the account
                                        // identifier on the purchase.
                                        flowParams = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .setObfuscatedAccountId(String.valueOf(GameActivity.m_UserId))//游戏内部id
                                                .build();
                                    }
                                    if (flowParams == null) {
                                        Log.i(TAG, "BuyItem flowParams == null");
                                        return;
                                    }
                                    // OK here only means the purchase screen opened. The real
                                    // outcome arrives later in onPurchasesUpdated, and a failure
                                    // to launch is only logged, not reported to the game.
                                    int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        Log.i(TAG, "成功启动google支付");

                                    } else {
                                        Log.i(TAG, "LaunchBillingFlow Fail,code=" + responseCode);
                                    }
                                }
                            } else {

                                GameActivity.APIBuyFailJNI();
                                Log.i(TAG, "skuDetailsList is empty.");
                            }
                        } else {
                            Log.i(TAG, "Get ProductDetails Failed,Msg=" + debugMessage + "code:" + response_code);

                        }
                    }
                });
    }

    /**
     * The acknowledgement result is only logged and not retried here. A purchase that stays
     * unacknowledged is acknowledged and reported again the next time processPurchases receives
     * it.
     */
    public void acknowledgePurchase(String purchaseToken) {
        Log.i(TAG, "acknowledgePurchase Token:" + purchaseToken);
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        //异步发送确认消息
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                switch (response) {
                    case BillingClient.BillingResponseCode.OK:
                        Log.d(TAG, "onAcknowledgePurchaseResponse SUCCESS: " +
                                response + " " + debugMessage);

                        break;
                    default:
                        Log.d(TAG, "onAcknowledgePurchaseResponse ERROR: " +
                                response + " " + debugMessage);
                }
            }
        });

    }

    /**
     * Reads "productId" from the purchase's raw JSON instead of the typed accessors. If the JSON
     * cannot be parsed or has no such key, it logs the error and returns an empty string.
     */
    String getProductId(Purchase purchase) {
        try {
            JSONObject jo = new JSONObject(purchase.getOriginalJson());
            return jo.getString("productId");
        } catch (Exception e) {
            Log.i(TAG, " getProductId error:" + e);
            return "";
        }
    }

    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        return false;
    }
}
