/*
 * Hosts a native game library and connects it to Android services: ads, consent, in-app billing,
 * Facebook login, share and Graph queries, analytics, microphone capture, and notifications. The
 * native side calls the public Java methods here, and results flow back through the native API
 * methods declared near the top. onCreate must run first, because it sets the static
 * m_myGameActivity and builds the ad wrapper, callback managers, billing registry and consent
 * objects that almost every other method uses without checking. Billing is driven through a
 * LifecycleRegistry that this activity moves by hand. Consent results are passed to the ad wrapper
 * once the consent SDK reports that ads may be requested.
 */
package com.nortevio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisavia.billing.BillingClientLifecycle;
import com.safedk.android.utils.Logger;
import com.xqsoft.xqgelib.XQGEActivity;

import eightball.pool.live.eightballpool.billiards.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LifecycleOwner itself, so the billing observer follows a registry whose state is set
 * by hand in onCreate and onDestroy rather than the activity's own lifecycle events.
 */
public class GameActivity extends XQGEActivity implements LifecycleOwner {
    /**
     * Always false, so every !GAME_DEBUG branch below runs and writes status text.
     */
    public final static boolean GAME_DEBUG = false;
	// 渠道号
	private final String m_sChannel = "GooglePlay";
	// google的google商店地址
	private String m_sGoogleUrl = "https://play.google.com/store/apps/details?id="
			+ "eightball.pool.live.eightballpool.billiards";
	// 取消订阅的地址
	private String m_sCancelSubUrl = "https://play.google.com/store/account/subscriptions";
	// 前往FB的url
	private String m_sGotoFbPageUrl ="https://social.example/page";
	
	private static final String TAG = "xqge_live";
	/**
	 * facebook用的 callbackManager
	 */
	private CallbackManager m_callbackManager = null;
	/**
	 * Facebook的 按钮，需要隐藏起来
	 */
	private LoginButton m_lbFacebook = null;
	//facebook分享的回调Manager
	private CallbackManager m_sharecallbackManager = null;
	/**
	 * Built in initFacebookShare; if that step throws, this stays null and shareUrlToFacebook's
	 * catch absorbs the failure.
	 */
	private ShareDialog m_Facebook_shareDialog;
	/**
	 * Set by setBuyIAPUserId. It forms part of the preferences file name that PayResultYFLogEvent
	 * uses to remember first purchases; for example, user 42 and product 20119 give the file
	 * "42_20119".
	 */
	public static int m_UserId;

	/**
	 * facebook用户id
	 */
	private String m_strFaceBookUserId = "";
	// 文本标记的内容
	private TextView outputTextView = null;
	/**
	 * 文本标记要显示的文本内容
	 */
	private String displayText = "";

	private String m_Coin = "Coin";
	private String m_Cash = "Cash";
	// ux用户数据平台统计：用户账户
	private String mUserAccount = "";
	/**
	 * Assigned at the start of onCreate and read by static helpers such as getContext and
	 * NetworkState; it is null until the first onCreate.
	 */
	private static GameActivity m_myGameActivity;

	/**
	 * Price and product-name pairs accumulated by setPayPrice; both lists grow in step, so index i
	 * of one belongs to index i of the other.
	 */
	private List<String> m_sListPrice = new ArrayList<String>();
	private List<String> m_sListProductId = new ArrayList<String>();
	/**
	 * Counts only setPayPrice calls that carried data; prices reach the native layer once this
	 * reaches 2.
	 */
	private int m_nQueryCount = 0;
	private boolean earnedCurrency = false;
	/**
	 * Recorder created lazily by toOpenAudio and dropped by toCloseAudio; m_bOpenAudio records
	 * whether it is currently started.
	 */
	private AudioRecordThread m_audio = null;
	private boolean m_bOpenAudio = false;
	public static Context getContext() {
		return m_myGameActivity;
	}

	// firebase
	private FirebaseAnalytics mFirebaseAnalytics;
	
	// facebook分享url
	private String m_sFacebookUrl = "https://tracker.example/share";

	// 推送文字
	private String m_pushmsg = "";
	// 推送时间（毫秒）
	private int m_pushtime = 0;
	/**
	 * 用于IAP 购买的 Require
	 */
	private BillingClientLifecycle m_BillingClientLifecycle;
	/**
	 * Drives m_BillingClientLifecycle; getLifecycle returns it, and its state only changes in
	 * onCreate and onDestroy.
	 */
	private LifecycleRegistry m_LifecycleRegistry;
	
	/**
	 * Purchase outcomes reported to native code; sendBuyIap calls APIBuyFailJNI itself when
	 * starting a purchase throws.
	 */
	public static native void APIBuyFailJNI();
	public static native void APIBuyJNI(int nProductId, String sData);
	public static native void APISetBuyErrorCode(int nCode);
	public native void APIUserCancelLogin();
	/**
	 * 排名推送间隔 12小时
	 */
	private int m_rankingpushtime = 1000*60*60*12;
	/**
	 * Sent by pushMessage as the second notification, with the delay in m_rankingpushtime:
	 * 1000*60*60*12 = 43,200,000 ms.
	 */
	private String m_rankingpushmsg = "Your ranking is exceeded！check it！";
	
	//用于google play compliance 核查用
	private String mPayProductName = "";
	private String mPostToken = "";

	// google admob start
	private AdmobAndroid m_adSDK = null;
	// google admob end

	/**
	 * 当前系统网络状态
	 */
	private static int m_nNetState = -1;

	static {
		// Loads the native library when the class is first initialised, so the native methods
		// declared here can bind before any of them is called.
		System.loadLibrary("game");
	}

	/**
	 * Callbacks into the native game; the network-state and notch calls are only made after
	 * getNDKIsInit reports the native side ready.
	 */
	public native void APIPlayVideoOkJNI();
	public native void APIStartPlayVideoJNI();
	public native void APIGetGooglePayInfoJNI(int[] arrProductId, String[] arrPrice);
	public native void APIFacebookUserIdJNI(String userId);
	public native void APIFacebookUserNameJNI(String userName);
	public native void APIFacebookUserHeadUrlJNI(String urlString);
	public native void APIFacebookLogoutJNI();
	public native void APIInputAudioJNI(byte[] audioData);

	/**
	 * 将net 状态提供给jni 层
	 */
	public native void APINetworkStateJNI(int nNetState);
    public native void APISetNotchWidthJNI(int w);

    /**
     * Empty hooks; onCreate still calls them with fixed values, so they have no effect.
     */
    public static void setUserConsent(String consent) {}

    public static void subjectToGDPR(boolean enabled) {}

	public void showDirectPlayContent() {}

	public void connectToTapjoy() {}

	// Tapjoy 初始化成功
	public void TapjoySuccess() {
		// GAME_DEBUG is false, so the status text is always updated.
		if (!GAME_DEBUG)
		updateTextInUI("Tapjoy SDK connected");
		Log.d(TAG, "TapjoySuccess OK!");
	}

	// 取消订阅
	public void cancelSubscrible() {
		Log.i(TAG, "cancelSubscrible: ");
		// Opens the store's subscription-management page through openUrl.
		openUrl(m_sCancelSubUrl);
	}

	// 前往FB主页
	public void gotoFacebookPage() {
		Log.i(TAG, "gotoFacebookPage: ");
		openUrl(m_sGotoFbPageUrl);
	}
	
	public void TapjoyFail() {
		Log.e(TAG, "Tapjoy connect call failed");
		if (!GAME_DEBUG)
		updateTextInUI("Tapjoy connect failed!");
	}

	// Update the UI with the string provided.
	public void updateTextInUI(String text) {
		// The text is kept in displayText even if no view exists. The view update is posted to the
		// UI thread, so callers on any thread can use this method.
		displayText = text;
		runOnUiThread(new Runnable() {
			public void run() {
				if (outputTextView != null)
					outputTextView.setText(text);
			}
		});
	}

	private void showPopupMessage(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				 // Shows a short toast centred on screen, built on the UI thread, so this can also
				 // be called from other threads.
				 Toast toast = Toast.makeText(
				 getApplicationContext(),
				 text,
					 Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();
			}
		});

	}

	// /
	// / Android Activity life circle
	// /

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final  Intent intent) {
		//看看是否是处理facebook的回调
		m_sharecallbackManager.onActivityResult(requestCode, resultCode, intent);
		// Both callback managers receive every result, and each acts only on request codes
		// registered with it, so login and share results reach their own callbacks.
		// getPublishPermission can replace m_callbackManager, and results go to whichever instance
		// is current.
		m_callbackManager.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LOGI("onWindowFocusChanged onResume:" + hasFocus);
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume: ");
		// Network monitoring is active only while resumed; onPause and onDestroy unregister it.
		NetWorkMonitorManager.getInstance().register(m_myGameActivity);
		m_adSDK.onResume();
		Adjust.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause: ");
		// Stops the microphone whenever the activity leaves the foreground; the game must call
		// toOpenAudio again after resuming.
		toCloseAudio();
		NetWorkMonitorManager.getInstance().unregister(m_myGameActivity);
		m_adSDK.onPause();
		Adjust.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy: ");
		NetWorkMonitorManager.getInstance().unregister(m_myGameActivity);
		m_adSDK.onDestroy();
		// Moving the registry to DESTROYED lets the billing observer receive its destroy event;
		// the null check covers an onCreate in which fetching it failed.
		if (m_BillingClientLifecycle != null) {
			m_LifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
			m_LifecycleRegistry.addObserver(m_BillingClientLifecycle);
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onTrimMemory(int level) {
		Log.i(TAG, "Memory Trim Level: " + level);
		// Platform levels: RUNNING_MODERATE is 5, UI_HIDDEN is 20 and MODERATE is 60. Level 10
		// logs, level 40 falls between both branches and logs nothing, and level 80 logs.
		if (level < TRIM_MEMORY_UI_HIDDEN) {
			if (level >= TRIM_MEMORY_RUNNING_MODERATE) {
				Log.i(TAG, "Memory onLowMemory(0.25f);");
			}
		} else if (level >= TRIM_MEMORY_MODERATE) {
			Log.i(TAG, "Memory onLowMemory(0.25f);");
		}
	}

	public void quitGame() {
		try {
			// terminateProcess comes from the base activity; any exception it throws is only
			// printed.
			terminateProcess();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMoreGame(int nIndex) {
		// Index 0 opens the more-games page; any other index passes an empty string to openUrl.
		openUrl(nIndex != 0 ? "" : "https://tracker.example/moregames");
	}

	public static void NetworkState(int nNetState) {
        // The cache changes only after a hand-off to native code succeeds, so a state that arrives
        // before native init is not lost. Example: the cache is -1 and state 1 arrives before
        // init, so it is dropped and the cache stays -1; state 1 after init still differs, so it
        // is delivered and cached.
        if (m_nNetState != nNetState) {
			if(m_myGameActivity != null && m_myGameActivity.getNDKIsInit()) {
				m_nNetState = nNetState;
				m_myGameActivity.APINetworkStateJNI(nNetState);
			}
        }
	}

	@Override
	public void setNotchWidth(int nNotchWidth) {
		try {
			// Ignored until native init; exceptions are only logged.
			if(getNDKIsInit()) {
				APISetNotchWidthJNI(nNotchWidth);
			}
		} catch (Exception e) {
			Log.e(TAG,  "setNotchWidth", e);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else because later steps here, and static helpers, read
		// m_myGameActivity.
		m_myGameActivity = this;
		SetHideOSBar();
		Log.i(TAG, "onCreate: ");

        // The ad wrapper must exist before InitGoogleUMP, since consent callbacks pass results to
        // m_adSDK.SetGDPR.
        m_adSDK = new AdmobAndroid();
        m_adSDK.init(m_myGameActivity);
		
		try {
			// A failure here leaves m_callbackManager null, which onActivityResult and the login
			// buttons depend on.
			m_callbackManager = CallbackManager.Factory.create();
		}catch (Exception e){
			Log.e(TAG, "onCreate", e);
		}

		try {
			// The registry is owned by this activity; moving it to CREATED and then adding the
			// observer delivers the billing client's create event. getBillingClientLifecycle
			// requires the application class to be MyApplication, or the cast throws and the error
			// is only logged.
			m_LifecycleRegistry = new LifecycleRegistry(m_myGameActivity);
			m_BillingClientLifecycle = ((MyApplication) getApplication()).getBillingClientLifecycle();
			m_LifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
			m_LifecycleRegistry.addObserver(m_BillingClientLifecycle);
		}catch (Exception e) {
			Log.e(TAG, "onCreate", e);
		}

		// The share setup creates m_sharecallbackManager, which onActivityResult needs.
		initFacebookShare();
		initAdjust();

		connectToTapjoy();
		setUserConsent("1");
		subjectToGDPR(true);
		 
		// Obtain the FirebaseAnalytics instance.	
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Registers again on top of onResume's registration.
		NetWorkMonitorManager.getInstance().register(m_myGameActivity);

		// Runs last, so m_adSDK and the rest of the activity are ready when consent callbacks
		// fire.
		InitGoogleUMP();
	}

	//GDPR with google ump
	private ConsentRequestParameters m_params;
	private ConsentInformation m_consentInformation;
	/**
	 * Guards checkSetGDPR so the consent result reaches the ad SDK at most once per activity
	 * instance, however many paths reach it.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	public void InitGoogleUMP() {
		Log.i(TAG, "InitGoogleUMP");
		// Marks the user as not under the age of consent; m_params is reused by showGDPR.
		m_params =
				new ConsentRequestParameters
						.Builder()
						.setTagForUnderAgeOfConsent(false)
						.build();

		m_consentInformation = UserMessagingPlatform.getConsentInformation(m_myGameActivity);
		// The update runs asynchronously. On success, the form is loaded and shown only if the SDK
		// says it is required, and when it closes, GDPR is applied if ads may be requested. On
		// failure, only a warning is logged.
		m_consentInformation.requestConsentInfoUpdate(
			m_myGameActivity,
			m_params,
            () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                m_myGameActivity,
                (FormError formError) -> {
                    if (formError != null) {
						Log.w(TAG, "InitGoogleUMP fail" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }

                    if (m_consentInformation.canRequestAds()) {
						Log.i(TAG, "InitGoogleUMP ok");
						checkSetGDPR();
                    }
                }
            ),
            (FormError formError) -> {
                // Handle the error.
				Log.w(TAG, "InitGoogleUMP error" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            }
		);

		// canRequestAds also reflects consent stored from an earlier session, so a returning user
		// gets GDPR applied without waiting for the update; the atomic flag stops this call and
		// the form callback from both applying it.
		if (m_consentInformation.canRequestAds()) {
			checkSetGDPR();
		}
	}

	private void checkSetGDPR() {
		// getAndSet runs first, so the flag is taken even for a non-EU player, and every later
		// call from either path returns at once. Only the first call can reach SetGDPR, and only
		// for an EU player.
		if (isMobileAdsInitializeCalled.getAndSet(true) || !isEUPlayer()) {
			return;
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_myGameActivity);
		String SpecialFeaturesOptIns = sp.getString("IABTCF_SpecialFeaturesOptIns", "");
		Log.i(TAG, "CMP IABTCF_SpecialFeaturesOptIns: " + SpecialFeaturesOptIns);
		// Reads the IAB TCF special-feature opt-ins string that the consent form stores in the
		// default preferences, one character per feature, and checks only the first. "1" or "10"
		// gives true; "", "0" or "01" gives false.
		boolean bHasAgree = !SpecialFeaturesOptIns.isEmpty() && SpecialFeaturesOptIns.charAt(0) == '1';
		m_adSDK.SetGDPR(bHasAgree);
		Log.i(TAG, "GDPR result: " + (bHasAgree ? "同意" : "拒绝"));
	}

	/**
	 * 自动更新
	 */
	public void autoUpdate() {

		Thread thread = new Thread() {
			@Override
			public void run() {
				// m_myActivity comes from the base activity; the intent opens this package's store
				// listing through the logging start wrapper.
				String packageName = m_myActivity.getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				safedk_XQGEActivity_startActivity(m_myActivity, intent);
			}
		};
		thread.run();
	}

	/**
	 * 联系我们
	 */
	public void contactus() {
		// The subject carries app version, model, OS version and the sanitised device name from
		// getDeviceName for support triage.
		sendEmail("support@mail.example",
				"8 ball live feedback(" + getAppVersion() + ","
						+ getDeviceModel() + ",Android OS "
						+ getOSVersion() + ","
						+ getDeviceName() + ")", "8 ball live"
						+ "\n\n");
	}

	/**
	 * 恢复购买
	 */
	public void RestorePurchase(){
		// Delegates to the billing helper; assumes onCreate obtained it, otherwise this throws.
		m_BillingClientLifecycle.queryToRestore();
	}

	/////////////////////////////////////////////////ring audio///////////////////////////////////////////////
	public boolean toOpenAudio() {
		// 开启本地录音
		Log.i("myaudio", "toOpenAudio");
		// Returns false when already recording so a second start is never attempted on a running
		// recorder.
		if(m_bOpenAudio) {
			return false;
		}
		if(m_audio == null) {
			m_audio = new AudioRecordThread();
			m_audio.init(m_myGameActivity);
		}
		// A recorder dropped by toCloseAudio is never restarted; the next open builds a new one.
		m_audio.start();
		m_bOpenAudio = true;
		return true;
	}

	public void toCloseAudio() {
		// 关闭本地录音并释放资源
		Log.i("myaudio", "toCloseAudio");
		// A call without a matching open does nothing.
		if(!m_bOpenAudio) {
			return;
		}
		if(m_audio !=null)
		{
			try {
				m_audio.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_bOpenAudio = false;
		}
		// The reference is cleared even if interrupt threw, so the next toOpenAudio creates a
		// fresh recorder.
		m_audio = null;
	}

	public boolean checkAudioPremission() {
		// 验证是否已获取录音权限
		Log.i("myaudio", "checkAudioPremission");
		// Returns true only when the permission is already held; otherwise it starts the system
		// request and returns false.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			String[] perms = {Manifest.permission.RECORD_AUDIO};
			// Request code 1 is the value onRequestPermissionsResult checks for.
			ActivityCompat.requestPermissions(this, perms, 1);
			Log.i("myaudio", "申请权限");
			return false;
		}else{
			//录音权限已获取
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[]permissions, int[]grantResults) {
		if(requestCode == 1){
			Log.i("myaudio", "录音权限回调:" + grantResults);
			// A grant is only logged; recording does not start here, so the game must call
			// toOpenAudio again afterwards.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				Log.i("myaudio", "录音权限回调:" + "toOpenAudio");
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////
	@NonNull
	@Override
	public Lifecycle getLifecycle() {
		// Returns the hand-driven registry; it is null before onCreate and also if the registry
		// construction step threw.
		return m_LifecycleRegistry;
	}

	public void setBuyIAPUserId(int userId){
		Log.i(TAG, "setBuyIAPUserId: "+userId);
		// Stored statically so PayResultYFLogEvent can key first-purchase flags per user.
		m_UserId = userId;
	}
	
	public static boolean IsSubscription(int nProductId) {
		final int m_nProductId_Pro = 20119;
		final int m_nProductId_Weekly = 20129;
		// Exactly two product ids are subscriptions: 20119 gives true, 20129 gives true, and 20120
		// gives false.
		return nProductId == m_nProductId_Pro
				|| nProductId == m_nProductId_Weekly;
	}
	
	public void sendBuyIap(int nProductId) {
		// The click is logged before the purchase starts, so it is recorded even when the purchase
		// fails. Any exception, such as an unknown id or a null billing helper, is reported to
		// native code through APIBuyFailJNI.
		PayClickYFLogEvent(nProductId);
		try {
			String szProductId = PayInfo.getProductNameById(nProductId);
			boolean isSubscription = IsSubscription(nProductId);
			m_BillingClientLifecycle.BuyItem(this, szProductId, isSubscription);
		} catch (Exception e) {
			Log.e(TAG,  "sendBuyIap", e);
			APIBuyFailJNI();
		}
	}

	/**
	 * 返回商品的本地化价格
	 */
	public void payPriceLocation(){
		try {
			List<String> sListProductId = new ArrayList<String>();
			List<String> sListSubId = new ArrayList<String>();
			// Indexes with no product info return null and are skipped.
			for (int i = 0; i <= PayInfo.getProductCount(); i++) {
				PayInfo productInfo = PayInfo.getPayInfoByIndex(i);
				if (null == productInfo) {
					continue;
				}
				boolean isSubscription = IsSubscription(productInfo.getProductId());
				// Products are split into subscription and one-time lists because the billing
				// query runs separately for each type; empty names are left out.
				if (isSubscription) {
					String szSubId = productInfo.getProductName();
					if (szSubId.length() > 0) {
						sListSubId.add(szSubId);
					}
				} else {
					String szProductId = productInfo.getProductName();
					if (szProductId.length() > 0) {
						sListProductId.add(szProductId);
					}
				}
				
			}

			if (m_BillingClientLifecycle != null){
				Log.d(TAG, "payInfo " + "m_BillingClientLifecycle sSubId = " + sListSubId.toString());
				Log.d(TAG, "payInfo " + "m_BillingClientLifecycle sProductId = " + sListProductId.toString());
				// Two queries, subscriptions first; setPayPrice waits for two non-empty result
				// sets before it pushes prices to native code.
				m_BillingClientLifecycle.querySkuDetails(sListSubId, true);
				m_BillingClientLifecycle.querySkuDetails(sListProductId, false);
			}
		} catch (Exception e) {
			Log.e(TAG,"error = " + e);
		}
	}

	/**
	 * 商品价格和商品id的键值
	 */
	public void setPayPrice(List<String> sListPrice, List<String> sListProductId){

		int nPriceSize = sListPrice.size();
		int nProductIdSize = sListProductId.size();
		// Pairs are cut to the shorter list: 3 prices and 2 ids append 2 pairs, and the extra
		// price is dropped.
		int nLen = (nPriceSize < nProductIdSize) ? nPriceSize : nProductIdSize;
		Log.d(TAG, "querySkuDetails "+ "nPriceSize = " + nPriceSize + " nProductIdSize = " + nProductIdSize);
		// A call where either list is empty adds nothing and does not count toward the two-result
		// threshold.
		if(nPriceSize > 0 && nProductIdSize > 0){
			for(int nCount = 0; nCount < nLen ;nCount++){
				this.m_sListPrice.add(sListPrice.get(nCount));
				this.m_sListProductId.add(sListProductId.get(nCount));
			}
			// 2 时执行，0 订阅 1 非订阅
			m_nQueryCount++;
			// From the second counted call on, each call sends the whole accumulated list again,
			// including pairs from earlier calls.
			if(m_nQueryCount >= 2){
				int nTotalPriceSize = this.m_sListPrice.size();
				int nTotalProductIdSize = this.m_sListProductId.size();
				int nTotalLen = (nTotalPriceSize < nTotalProductIdSize) ? nTotalPriceSize : nTotalProductIdSize;
				Log.d(TAG, "querySkuDetails "+ "m_sListPrice.Size = " + nTotalPriceSize + " m_sListProductId.Size = " + nTotalProductIdSize);
				int[] nArrProductId = new int[nTotalLen];
				String[] arrPrice = new String[nTotalLen];
				Log.d(TAG, "querySkuDetails " +"nTotalLen = " + nTotalLen);
				for(int nIndex = 0; nIndex < nTotalLen; nIndex++) {
					Log.d(TAG, "setPayPrice "+ "m_sListProductId = " + this.m_sListProductId.get(nIndex) + " arrPrice = " + this.m_sListPrice.get(nIndex));
					// Product names are mapped back to the numeric ids the native side uses; the
					// prices are the store strings as received.
					nArrProductId[nIndex] = PayInfo.getProductIdByName(this.m_sListProductId.get(nIndex));
					arrPrice[nIndex] = this.m_sListPrice.get(nIndex);
				}
				APIGetGooglePayInfoJNI(nArrProductId, arrPrice);
			}
		}
	}
	
	/////ADJUST/////////////////////////////////////////////////////////////////////////
	private void initAdjust() {
		try {
			// The app token is read from resources; the config targets the production environment
			// with verbose logging.
			String sAdjust = this.getString(R.string.adjust_id);
			AdjustConfig config = new AdjustConfig(m_myGameActivity, sAdjust, AdjustConfig.ENVIRONMENT_PRODUCTION);
			config.setLogLevel(LogLevel.VERBOSE);
			config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
				@Override
				public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccess) {
					Log.d(TAG, "onFinishedEventTrackingSucceeded");
				}
			});
			config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
				@Override
				public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailure) {
					Log.d(TAG, "onFinishedEventTrackingFailed");
				}
			});
			config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
				@Override
				public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccess) {
					Log.d(TAG, "onFinishedSessionTrackingSucceeded");
				}
			});
			config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
				@Override
				public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailure) {
					Log.d(TAG, "onFinishedSessionTrackingFailed");
				}
			});
			// The attribution listener only parses the Facebook install referrer;
			// getAdjustAttribution queries attribution on its own when needed.
			config.setOnAttributionChangedListener(new OnAttributionChangedListener(){
				@Override
				public void onAttributionChanged(AdjustAttribution adjustAttribution) {
					JSONObject jsonFBInstallReferrer = extractFBInstallReferrerJSON(adjustAttribution);

				}
			});
			// Adjust.onCreate must follow the listener setup so the config is complete; onResume
			// and onPause then forward session state.
			Adjust.onCreate(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	JSONObject extractFBInstallReferrerJSON(AdjustAttribution attribution) {
		JSONObject jsonObject;
		try {
			// Returns null when the attribution has no Facebook referrer or when the referrer is
			// not valid JSON.
			if (attribution.fbInstallReferrer == null) {
				return null;
			}
			jsonObject = new JSONObject(attribution.fbInstallReferrer);
		} catch (JSONException e) {
			Log.d("example", e.getMessage());
			return null;
		}
		return jsonObject;
	}
	public void adjustLogEvent(String sEventToken) {
		// The token is passed through unchanged, so it must be a token defined for this app.
		AdjustEvent adjustEvent = new AdjustEvent(sEventToken);
		Adjust.trackEvent(adjustEvent);
	}

	public String getVersionName(Context context){
		PackageManager packageManager = context.getPackageManager();
		try {        
			// Returns "" when the package lookup fails.
			return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {        
			e.printStackTrace();   
		}        
		return "";    
	}

	public void setGameLogEvent(String sEventName){
		try{
			Bundle params = new Bundle();
			// Logs the event with an empty parameter bundle; failures, such as analytics not being
			// set up, are only printed.
			mFirebaseAnalytics.logEvent(sEventName, params);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGameLogEvent2(String sEventName, String sValue){
		try{
			Bundle params = new Bundle();
			// Sends the value under the key "value".
			params.putString("value",sValue);
			mFirebaseAnalytics.logEvent(sEventName, params);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setYFGameLogEvent(String sEventName, String sEventValue){
		// A value containing "{" is parsed as a JSON object, and any other non-empty value is
		// stored as a string. For example, ("pay_click", "{\"prod_id\":\"x\"}") sends {pay_click:
		// JSONObject}. A parse failure drops the event silently.
		if(sEventValue.length() > 0){
			try {
				Map<String,Object> eventValues = new HashMap<String,Object>();
				if (sEventValue.contains("{")){
					eventValues.put(sEventName, new JSONObject(sEventValue));
				}else {
					eventValues.put(sEventName, sEventValue);
				}
				YFDataAgent.trackEvents(sEventName,eventValues);
			}catch (Exception e) {
			}
		}else {
			// An empty value sends the event name mapped to 1.
			Map<String,Object> eventValues = new HashMap<String,Object>();
			eventValues.put(sEventName, 1);
			YFDataAgent.trackEvents(sEventName,eventValues);
		}
	}

	public void PayResultYFLogEvent(BillingResult billingResult, List<Purchase> purchases, String sProductId){
		// Builds the "pay_result" event; skutype is 2 for subscriptions and 0 otherwise, and
		// purchasestate stays -1 unless at least one purchase came back.
		if(billingResult == null){
			return;
		}
		int nProductId = PayInfo.getProductIdByName(sProductId);
		boolean isSubscription = IsSubscription(nProductId);
		int nSkuType = isSubscription ? 2 : 0;
		String sProductName = PayInfo.getProductInfoByName(sProductId);
		Integer price = PayInfo.getPriceByName(sProductId);
		int nPurchaseType = 1;
		boolean isfirsttime = false;
		int nPurchasestate = -1;
		String szOrder = "";
		// Only an OK response can mark first time; for any other code isfirsttime is false and
		// order_id stays "".
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			if (purchases.size() > 0) {
				for (Purchase purchase : purchases) {
					// With several purchases, the last one's order id is the one recorded.
					szOrder = purchase.getOrderId();
					nPurchasestate = 0;
				}
			}
			// The flag lives in a preferences file named userId_productId, so each user's first
			// purchase of each product is marked once: the first OK result reports true, and every
			// later one reports false.
			SharedPreferences sharedPreferences = this.getSharedPreferences(m_UserId + "_" + nProductId, Context.MODE_PRIVATE);
			boolean hasLogged = sharedPreferences.getBoolean("isfirsttime", false);
			isfirsttime = !hasLogged;
			if (!hasLogged) {
				//首次 订阅只统计一次
				SharedPreferences.Editor ed = sharedPreferences.edit();
				ed.putBoolean("isfirsttime", true);
				ed.commit();
			}
		}
		// JSON errors are swallowed and the event is not sent.
		try {
			JSONObject jo = new JSONObject();
			jo.put("productid", sProductId);
			jo.put("productname", sProductName);
			jo.put("paychannel", "Google");
			jo.put("pricedefault", price);
			jo.put("price", "");
			jo.put("pricecurrencycode", "");
			jo.put("skutype", nSkuType);
			jo.put("isfirsttime", isfirsttime);
			jo.put("purchasestate", nPurchasestate);
			jo.put("purchasetype", nPurchaseType);
			jo.put("order_id", szOrder);
			setYFGameLogEvent("pay_result", jo.toString());
		}catch (Exception e) {
		}
	}

	private void PayClickYFLogEvent(int nProductId){
		try {
			JSONObject jo = new JSONObject();
			// Records the store product name and description for the clicked id under "pay_click".
			jo.put("prod_id", PayInfo.getProductNameById(nProductId));
			jo.put("prod_name", PayInfo.getProductInfoById(nProductId));
			jo.put("pay_channel", "Google");
			setYFGameLogEvent("pay_click",jo.toString());
		}catch (Exception e) {
		}
	}
	///////////start GA///////////////////////////////////////////////////////////////
	public void setGABusinessName(String name) {
		// Stored only; nothing in this class reads it back.
		mPayProductName = name;
	}

	public int setGABusiness(int level, int reason, int cost, int count) {
		AdjustEvent adjustCompleteRegistration = new AdjustEvent("cfcb6f");
		// Cost is in cents: 499 becomes 4.99 USD of revenue. The other parameters are ignored, and
		// the method always returns 1.
		adjustCompleteRegistration.setRevenue(cost*0.01, "USD");
		Adjust.trackEvent(adjustCompleteRegistration);
		return 1;
	}

	////////end GA /////////////////////////////////////////////////////////////////
	public static void safedk_GameActivity_startActivity(GameActivity gameActivity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/nortevio/GameActivity;->startActivity(Landroid/content/Intent;)V");
		// Logs the call, then starts the intent unless it is null.
		if (intent == null) {
			return;
		}
		gameActivity.startActivity(intent);
	}

	public static void safedk_XQGEActivity_startActivity(XQGEActivity xqgeActivity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/xqsoft/xqgelib/XQGEActivity;->startActivity(Landroid/content/Intent;)V");
		// Same wrapper for the base activity type, used by autoUpdate.
		if (intent == null) {
			return;
		}
		xqgeActivity.startActivity(intent);
	}



	public void goStoreComment() {
		Log.i(TAG, "goStoreComment: ");
		Log.i(TAG, "goStoreComment: ");
		try {
			if (TextUtils.isEmpty("eightball.pool.live.eightballpool.billiards")) {
				// 包名为空 就直接跳走了
				return;
			}
			// Opens this app's store listing for a review, pinned to the Play Store package so no
			// app chooser appears; NEW_TASK lets it start as a separate task.
			Uri uri = Uri.parse("market://details?id="+ "eightball.pool.live.eightballpool.billiards");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty("com.android.vending")) {
				intent.setPackage("com.android.vending");
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			safedk_GameActivity_startActivity(this, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [getAppStoreUrl 获得商店地址]
	 */
	public String getAppStoreUrl() {
		return m_sGoogleUrl;
	}

	/**
	 * [getChannel 获得渠道]
	 */
	public String getChannel() {
		return m_sChannel;
	}

	/**
	 * 获得广告管道 为 Adjust 服务
	 */
	public String getAdjustAttribution() {

		// Campaign source depends on the network: "Unattributed" installs read
		// fb_install_referrer_campaign_group_name from the Facebook referrer JSON, and any other
		// network uses attribution.campaign. Example: network "Unattributed" with no referrer
		// returns "".
		String campaign = "";
		try {
			JSONObject fb_install_referrer = null;
			AdjustAttribution attribution = Adjust.getAttribution();
			if(attribution!=null) {
				if("Unattributed".equals(attribution.network)){
					if(attribution.fbInstallReferrer!=null) {
						fb_install_referrer = new JSONObject(attribution.fbInstallReferrer);
						campaign = fb_install_referrer.getString("fb_install_referrer_campaign_group_name");
					}
				}else {
					campaign = attribution.campaign;
				}

				// The "user_tag_first" flag in the "user" preferences ensures the set-once user
				// property is sent only on the first call that finds an attribution.
				SharedPreferences sp = this.getSharedPreferences("user", MODE_PRIVATE);
				boolean isfirsttime = sp.getBoolean("user_tag_first", false);
				//激活的用户是否是第一次启动游戏
				if (!isfirsttime){
					SharedPreferences.Editor ed = sp.edit();
					ed.putBoolean("user_tag_first", true);
					ed.commit();
					//第一次启动游戏
					final Map<String, Object> user_tag_first = new HashMap<String, Object>();
					user_tag_first.put("user_tag_first", campaign);
					YFDataAgent.trackUserSetOnce(user_tag_first);
				}
				// Every call with an attribution overwrites network, campaign, ad group and
				// creative on the user profile.
				Map<String, Object> user = new HashMap<String, Object>();
				user.put("network", attribution.network);
				user.put("campaign", campaign);
				user.put("adgroup", attribution.adgroup);
				user.put("creative", attribution.creative);
				YFDataAgent.trackUserSet(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// attribution.campaign may be null; callers always get a non-null string.
		if(campaign == null)
		{
			campaign = "";
		}
		return campaign;
	}

	public void shareToFacebook(String sharecontent) {
	}
	/**
	 * 初始化 分享到FB
	 */
	private void initFacebookShare(){
		try{
			// Creates the share callback manager that onActivityResult forwards to; the share
			// callbacks are empty, so outcomes are not reported.
			m_sharecallbackManager = CallbackManager.Factory.create();
			m_Facebook_shareDialog = new ShareDialog(this);
			m_Facebook_shareDialog.registerCallback(m_sharecallbackManager, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {

				}
				@Override
				public void onCancel() {

				}
				@Override
				public void onError(FacebookException error) {

				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 分享链接到facebook
	 * sharecontent -- 自定义文案
	 */
	public void shareUrlToFacebook(String sharecontent) {
		try {
			// Nothing is shown when the dialog cannot present link content; the same text is used
			// as quote and hashtag.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(m_sFacebookUrl))
						.setQuote(sharecontent)
						.setShareHashtag(new ShareHashtag.Builder()
								.setHashtag(sharecontent)
								.build()).build();
				m_Facebook_shareDialog.show(linkContent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	public void checkFBpmission() {

		// refresh the access token
		if (AccessToken.getCurrentAccessToken() == null) {
			Log.d(TAG, "user is not login FB! ");
			return; // already logged out
		} else if (AccessToken.getCurrentAccessToken().isExpired()) {
			// An expired token triggers a new login, whose success calls this method again to
			// recheck permissions.
			Log.d(TAG, "user is not login FB! " + "AccessToken.getCurrentAccessToken().isExpired() ");
			// A successful login checks again.
			reLoginfacebook();
			return;
		}

		// Asks Graph for the user_friends permission entry. An empty data array requests the
		// permission, a first entry named user_friends fetches the friend list, and anything else
		// requests it too.
		Bundle parameters = new Bundle();
		parameters.putCharSequence("permission", "user_friends");
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions", parameters, HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {

						// A Graph error produces no JSON body, so the response is dropped after
						// logging.
						Log.d(TAG, "permission_graph_request" + response.toString());
						// A Graph error has no JSON body.
						if (response.getJSONObject() == null) {
							return;
						}
						try {

							JSONArray responseObject = (JSONArray) response.getJSONObject().get("data");
							if (responseObject.length() == 0) {
								Log.d(TAG, "exception no data");
								getPublishPermission();
								return;
							}
							String permission = (String) ((JSONObject) responseObject.get(0)).get("permission");
							if (permission.equals("user_friends")) {
								faceBookFriendList();
							} else {
								getPublishPermission();
							}
						} catch (JSONException ex) {
							Log.d(TAG, "exception while parsing fb check perm data" + ex.toString());
						}

					}
				}).executeAsync();
	}

	public void getPublishPermission() {
		Log.d(TAG, "getPublishPermission");
		// A new manager replaces the old one. onActivityResult forwards to the current field, so
		// the login result reaches the callback registered below, which fetches friends on
		// success.
		this.m_callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithReadPermissions(m_myGameActivity, Arrays.asList("user_friends"));
		Log.d(TAG, "getPublishPermission");
		LoginManager.getInstance().registerCallback(m_callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.d(TAG, "get use friends success!");
				faceBookFriendList();
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "get use friends cancel!");
			}

			@Override
			public void onError(FacebookException exception) {
				Log.d(TAG, "FacebookException error = " + exception.toString());
			}
		});
	}

	public void faceBookFriendList() {
		// Requires a live, unexpired token; otherwise it returns without a request.
		if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
			Log.d(TAG, "user is not login FB! ");
			return; // already logged out
		}
		Log.d(TAG, "response = " + "AccessToken.getCurrentAccessToken()= " + AccessToken.getCurrentAccessToken().toString());
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
				"/me/friends?fields=id,name", null, HttpMethod.GET, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						Log.d(TAG, "response = " + response.toString());
						try {
							JSONObject json = response.getJSONObject();
							if (json == null) {
								return;
							}
							// Friend ids and names are collected into arrays and logged only;
							// nothing is passed on.
							JSONArray mArray = json.getJSONArray("data");
							Log.d(TAG, "response = " + "json.length= " + mArray.length());
							if (mArray.length() > 0) {
								String Friendid[] = new String[mArray.length()];
								String Friendname[] = new String[mArray.length()];
								for (int i = 0; i < mArray.length(); i++) {
									JSONObject mObject = mArray.getJSONObject(i);
									Friendid[i] = mObject.getString("id");
									Friendname[i] = mObject.getString("name");
									Log.d(TAG, "response = " + "id= " + Friendid[i]);
									Log.d(TAG, "response = " + "name= " + Friendname[i]);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
		request.executeAsync();
	}
	
	/**
	 * facebook用的登录Button
	 */
	private void reLoginfacebook() {
		// The button is never added to a layout. callOnClick fires the login flow directly, and
		// the result comes back through m_callbackManager via onActivityResult.
		m_lbFacebook = new LoginButton(m_myGameActivity);
		m_lbFacebook.setPermissions("public_profile");

		m_lbFacebook.registerCallback(m_callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.i(TAG, "facebook登录成功");
				// Success rechecks permissions. Cancel and error both tell native code the login
				// was cancelled.
				checkFBpmission();
			}

			@Override
			public void onCancel() {
				Log.i(TAG, "facebook登录被取消");
				APIUserCancelLogin();
			}

			@Override
			public void onError(FacebookException exception) {
				Log.i(TAG, "facebook登录出现异常", exception);
				APIUserCancelLogin();
			}
		});
		m_lbFacebook.callOnClick();
	}

	/**
	 * 通知到游戏中
	 */
	public void facebookLogin() {
		Log.i(TAG, "facebook登录信息");
		try {
			// Reuses an existing session when its user id is longer than one character, sending
			// the id to native code and fetching the profile. No token, a short id or an exception
			// falls through to an interactive login.
			if (AccessToken.getCurrentAccessToken() != null) {
				//注意：以下跟登录状态相关的信息，需要增加try-catch try,出错的时候直接调起登录界面，让玩家自行登录试试
				try {
					m_strFaceBookUserId = AccessToken.getCurrentAccessToken().getUserId();
					if ((m_strFaceBookUserId != null) && (m_strFaceBookUserId.length() > 1)) {
						Log.i(TAG, "facebook 已经登录了:" + m_strFaceBookUserId);
						APIFacebookUserIdJNI(m_strFaceBookUserId);
						getUserFacebookBasicInfo();
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The login button is created on the UI thread because it is a view.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					facebookInitButton();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isInstallFB() {
		// Checks whether the Facebook app package is installed; isPackageExisted returns false
		// when the package manager cannot find it.
		boolean isInstalled = isPackageExisted(m_myGameActivity, "com.facebook.katana");
		LOGI("isInstallFB: " + isInstalled);
		return isInstalled;
	}

	/**
	 * 游戏中注销调用的函数
	 */
	public void facebookLogout() {
		Log.i(TAG, "准备正式解绑本地的facebook登录信息");
		try {
			// The native logout notice and analytics event are sent even when no session existed.
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			}

			APIFacebookLogoutJNI();

			setGameLogEvent("facebook_logo_logOut");
		} catch (Exception e) {
			Log.e(TAG, "登出出现异常");
		}
	}

	/**
	 * facebook登录
	 */

	private void facebookInitButton() {
		m_lbFacebook = new LoginButton(m_myGameActivity);
		// NATIVE_ONLY restricts login to the installed Facebook app rather than a web dialog.
		m_lbFacebook.setLoginBehavior(LoginBehavior.NATIVE_ONLY);
		m_lbFacebook.setPermissions("public_profile");
		Log.i(TAG, "facebookInitButton: facebook初始 AuthType = " + m_lbFacebook.getLoginBehavior());
		m_lbFacebook.registerCallback(m_callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.i(TAG, "facebook登录成功");
				// On success, the new user id goes to native code first, then
				// getUserFacebookBasicInfo fetches the name and, after it, the picture.
				if (loginResult == null) {
					return;
				}

				Log.i(TAG, "token是" + loginResult.getAccessToken());
				Iterator<String> iterator = loginResult.getRecentlyGrantedPermissions().iterator();
				while (iterator.hasNext()) {
					Log.i(TAG, "被授予的权限是::" + iterator.next());
				}

				m_strFaceBookUserId = loginResult.getAccessToken().getUserId();
				APIFacebookUserIdJNI(m_strFaceBookUserId);
				getUserFacebookBasicInfo();
			}

			@Override
			public void onCancel() {
				Log.i(TAG, "facebook登录被取消");
				setGameLogEvent("facebook_Cancle_login");
			}

			@Override
			public void onError(FacebookException exception) {
				Log.i(TAG, "facebook登录出现异常", exception);
				setGameLogEvent("facebook_login_abnormal");
			}
		});
		m_lbFacebook.callOnClick();
	}

	/**
	 * 获取玩家资料
	 */
	private void getUserFacebookBasicInfo() {
		Log.i(TAG, "准备获取facebook用户基本信息");
		// Starts the chain id, then name, then avatar. Each failure stage logs a distinct
		// analytics event so the break point can be told apart.
		GraphRequest gRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				if (response == null){
					Log.e(TAG, "无法获取用户基本信息");
					setGameLogEvent("facebook_getuserInfo_fail_1");
					return;
				}

				Log.i(TAG, "获取用户基本信息完毕，object是" + object);
				JSONObject jsonObject = response.getJSONObject();
				Log.i(TAG,"而response 的object是" + jsonObject);
				if (jsonObject == null){
					// A missing JSON body is treated as a Graph error, and its type and message
					// are logged.
					Log.e(TAG, "无法获取用户基本信息2" + response.getError().getErrorType() + "   " + response.getError().getErrorMessage());
					setGameLogEvent("facebook_getuserInfo_fail_2");
					return;
				}

				// If "name" is missing, null is sent to native code and the picture request still
				// runs.
				String strName = null;
				try {
					strName = jsonObject.getString("name");
				} catch (JSONException e) {
					Log.e(TAG, "准备获取facebook用户基本信息", e);
				}
				APIFacebookUserNameJNI(strName);
				// 立刻获取用户头像信息
				getFacebookUserPictureAsync(m_strFaceBookUserId);
			}
		});
		gRequest.executeAsync();
	}

	private void getFacebookUserPictureAsync(String strFaceBookUserId) {
		Log.i(TAG, "准备获取用户头像");
		// Skips the request when no user id has been recorded.
		if ((strFaceBookUserId == null) || (strFaceBookUserId.length() == 0)) {
			return;
		}

		Bundle b = new Bundle();
		// redirect=false makes Graph return JSON with data.url instead of the image bytes, which
		// is why the callback reads that field; width and height request a 100-by-100 picture.
		b.putBoolean("redirect", false);
		b.putString("height", "100");
		b.putString("type", "normal");
		b.putString("width", "100");

		GraphRequest gRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + strFaceBookUserId + "/picture",
				b, HttpMethod.GET, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						if (response == null){
							Log.e(TAG, "获取用户facebook头像失败");
							setGameLogEvent("facebook_getHead_fail_1");
							return;
						}

						// Failures are split into no response, Graph error, missing body and
						// missing url, each with its own event suffix 1 to 4.
						FacebookRequestError err = response.getError();
						if (err != null){
							Log.e(TAG, "获取用户facebook头像失败2：：" + response.getError().getErrorMessage());
							setGameLogEvent("facebook_getHead_fail_2");
							return;
						}

						JSONObject jsonObject = response.getJSONObject();
						if (jsonObject == null){
							Log.e(TAG, "获取用户facebook头像失败3");
							setGameLogEvent("facebook_getHead_fail_3");
							return;
						}

						Log.i(TAG, "facebook直接返回的头像信息是" + jsonObject.toString());

						String strAvatarUrl;
						try {
							strAvatarUrl = jsonObject.getJSONObject("data").getString("url");
							APIFacebookUserHeadUrlJNI(strAvatarUrl);
							setGameLogEvent("facebook_getHead_success");
							Log.i(TAG, "用户头像获取完毕 avatarUrl:" + strAvatarUrl);
						} catch (Exception e) {
							Log.e(TAG, "获取用户facebook头像失败4" + e.getStackTrace().toString());
							setGameLogEvent("facebook_getHead_fail_4");
						}

					}
				});
		Log.i(TAG, "version:" + gRequest.getVersion());
		gRequest.executeAsync();
	}

	/**
	 * 调试使用 打印签名的KeyHash
	 */
	private void getFacebookBase64(){
		try {
			// Logs the Base64 SHA-1 digest of each signing certificate, the form Facebook expects
			// for key hashes; lookup or algorithm failures are rethrown unchecked.
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.i("xqge_live","KeyHash=" + keyHash);
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public void AddPushMessage(String szMessage, int nTimeDelta) {
		// Only stores the text and delay; pushMessage reads them later to schedule the
		// notification.
		m_pushmsg = szMessage;
		m_pushtime = nTimeDelta;
	}
	private void pushMessage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Schedules two notifications on the UI thread: the stored message with its
					// delay, tagged 0, and the ranking reminder after 12 hours, tagged 1.
					PushService.addNotification(m_pushtime, m_pushmsg, "8 Ball Live",
							GameActivity.this.m_pushmsg, 0);
					PushService.addNotification(m_rankingpushtime, m_rankingpushmsg, "8 Ball Live",
							GameActivity.this.m_rankingpushmsg, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public String getDeviceName() {
		String device = Build.MODEL;
		// A model containing a line break or empty text returns a fixed placeholder.
		if (!device.contains("\n") && !device.contains("\r")) {
			if (TextUtils.isEmpty(device)) {
				return "未知设备";
			} else {
				// Quotes are stripped before the 32-character cut, so a 35-character model with 4
				// quotes becomes 31 characters and is kept whole.
				if (device.contains("'")) {
					device = device.replaceAll("'", "");
				}
				if (device.contains("\"")) {
					device = device.replaceAll("\"", "");
				}
				if (device.length() > 32) {
					return device.substring(0, 32);
				} else {
					return device;
				}
			}
		} else {
			return "未知设备";
		}
	}

	public static boolean isPackageExisted(Context context,String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// GET_META_DATA only affects what is returned; existence is decided by whether
			// NameNotFoundException is thrown.
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	//是否是欧盟的玩家
	public boolean isEUPlayer() {
		// REQUIRED and OBTAINED count as the EU case, while UNKNOWN and NOT_REQUIRED return false.
		// This reads m_consentInformation, so it must not run before InitGoogleUMP.
		int consentStatus = m_consentInformation.getConsentStatus();
		boolean isConsentFormAvailable = m_consentInformation.isConsentFormAvailable();
		Log.i(TAG, "InitGoogleUMP" + " 参数：consentStatus:" + consentStatus + " isConsentFormAvailable:" + (isConsentFormAvailable ? "true" : "false"));
		if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED //需要同意
				|| consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {//已同意
			return true;
		}
		return false;
	}

	public boolean loadAd() {
		LOGI("loadAd");
		// Load and show requests always return true; only canShowAD and canPlayVideo report
		// readiness from the ad wrapper.
		m_adSDK.loadADInterstitialStatic();
		return true;
	}

	public boolean canShowAD() {
		LOGI("canShowAD");
		return m_adSDK.interstitialEnable();
	}

	public boolean showAD() {
		LOGI("showAD");
		m_adSDK.showADInterstitial();
		return true;
	}

	public boolean loadVideo() {
		LOGI("loadVideo");
		m_adSDK.loadADRewardVideo();
		return true;
	}

	public boolean canPlayVideo() {
		LOGI("canPlayVideo");
		boolean bool = m_adSDK.rewardVideoEnable();
		Log.i(TAG, "playVideo: is " + bool);
		return bool;
	}

	public void playVideo(String szUserId) {
		LOGI("playVideo");
		m_adSDK.showADRewardVideo(szUserId);
	}

	public void stopAD() {
		LOGI("stopAD");
		m_adSDK.stop();
	}

	public void goPrivacy() {
		LOGI("goPrivacy");
		openUrl("https://legal.example/privacy");
	}

	public void goAgreement() {
		LOGI("goAgreement");
		openUrl("https://legal.example/terms");
	}

	public void showGDPR() {
		Log.i(TAG, "showGDPR");
		// reset clears stored consent so the form is required and shown again. This needs
		// InitGoogleUMP to have set m_params and m_consentInformation. It bypasses
		// isMobileAdsInitializeCalled and the EU check, so each completed form passes the current
		// opt-in result to the ad SDK.
		m_consentInformation.reset();
		m_consentInformation.requestConsentInfoUpdate(
			m_myGameActivity,
			m_params,
			() -> {
				UserMessagingPlatform.loadAndShowConsentFormIfRequired(
					m_myGameActivity,
					(FormError formError) -> {
						if (formError != null) {
							Log.w(TAG, "RequestGoogleUMP fail" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
						}

						if (m_consentInformation.canRequestAds()) {
							Log.i(TAG, "RequestGoogleUMP ok");
							SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_myGameActivity);
							String SpecialFeaturesOptIns = sp.getString("IABTCF_SpecialFeaturesOptIns", "");
							Log.i(TAG, "CMP IABTCF_SpecialFeaturesOptIns: " + SpecialFeaturesOptIns);
							boolean bHasAgree = !SpecialFeaturesOptIns.isEmpty() && SpecialFeaturesOptIns.charAt(0) == '1';
							Log.i(TAG, "GDPR result: " + (bHasAgree ? "同意" : "拒绝"));
							m_adSDK.SetGDPR(bHasAgree);
						}
					}
				);
			},
			(FormError formError) -> {
				// Handle the error.
				Log.w(TAG, "InitGoogleUMP error" + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
			}
		);
	}
}
