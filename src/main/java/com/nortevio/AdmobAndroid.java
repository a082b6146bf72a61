/*
 * Connects the game activity to the AppLovin MAX SDK: it starts the SDK, loads and shows one
 * interstitial and one rewarded ad, and reports ad revenue to Adjust and Firebase Analytics. init
 * starts SDK setup, and the setup callback applies any stored consent choice, creates the
 * interstitial and creates and loads the rewarded ad. Each format keeps a load state that the load
 * methods, the enable queries and the listener callbacks all read and write. A load that is still
 * in flight blocks new load calls for 30 s, and each failure run retries until its counter reaches
 * five. Work on the ad objects is posted to the UI thread.
 */
package com.nortevio;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import eightball.pool.live.eightballpool.billiards.R;

import org.json.JSONObject;

public class AdmobAndroid implements MaxAdRevenueListener {
    private static final String TAG = "AdmobSDK";

    private static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";

    private static final String Interstitial_Ad_Unit_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private static final String RewardVideo_Ad_Unit_ID = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * Load states: None means nothing has been asked for or the last ad was closed, Ing means a
     * load is in flight, Success means the SDK reported a loaded ad, and Failed means the last
     * load or display failed.
     */
    private static final int    State_Load_None = 0;
    private static final int    State_Load_Ing  = 1;
    private static final int    State_Load_Success = 2;
    private static final int    State_Load_Failed  = 3;

    /**
     * Milliseconds a load may stay in Ing before another load call may restart it. For example, a
     * load started at t=0 blocks a call at t=10000 and allows one at t=31000.
     */
    private static final long    m_LoadWaitTime = 30000;

    private int State_LoadInterstitial_Static = State_Load_None;

    private int m_retryAttemptInterstitial = 0;
    private int m_retryAttemptRewardedAd = 0;
    private int State_LoadRewardVideo = State_Load_None;

    /**
     * Raised in the interstitial onAdDisplayed callback and read through
     * getCountInterstitialDisplay; nothing here resets it.
     */
    private int Count_InterstitialDisplay = 0;

    private AdmobAndroid m_admobSDK = null;
    private GameActivity m_activity = null;

    private MaxInterstitialAd m_Interstitial = null;
    private MaxRewardedAd m_RewardedAd = null;

    private long m_LoadInterstitialTime = 0;
    private long m_LoadRewardVideoTime = 0;
    /**
     * Set by onUserRewarded and read in the rewarded onAdHidden, so the game is told of a reward
     * only when that callback came before the ad closed.
     */
    boolean m_bComplete = false;

    private boolean m_bIsInitAdSdk = false;
    /**
     * Stored consent choice: -1 means none given yet, 0 means no consent and 1 means consent. It
     * is kept so that a choice made before SDK setup finishes is applied in the init callback.
     */
    int m_nGDPRState = -1;
    public void resume(){

    }

    public void stop(){

    }

    /**
     * This must run before any load or show method, because they all use m_activity.
     */
    public void init(GameActivity activity){
        m_admobSDK = this;
        m_activity = activity;

        m_bIsInitAdSdk = false;

        Log.d(TAG, "init");

        initAdSdk();
    }
	
	public void SetGDPR(boolean state)
	{
        m_nGDPRState = state ? 1 : 0;
        // Until setup completes only the stored value changes; onSdkInitialized passes it on
        // later.
        if (null != m_activity && m_bIsInitAdSdk)
        {
            AppLovinPrivacySettings.setHasUserConsent(state, m_activity);
        }
	}

    private void initAdSdk(){
        try {
            Log.d(TAG, "ApplovinMAX SDK initAdSdk");

            // The SDK key comes from a string resource. Any exception here is caught and only
            // logged, which leaves m_bIsInitAdSdk false, so later create calls start setup again.
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder( m_activity.getString( R.string.APPLOVIN_SDK_KEY ) )
                    .setMediationProvider( "max" )
                    .build();

            AppLovinSdk.getInstance( m_activity ).initialize( initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.d(TAG, "ApplovinMAX SDK success");

                    // This is set before the create calls below, because both of them go back to
                    // initAdSdk while the flag is false.
                    m_bIsInitAdSdk = true;

                    if (m_nGDPRState > -1)
                    {
                        boolean bHasConsent = false;
                        if (m_nGDPRState == 1)
                        {
                            bHasConsent = true;
                        }
                        AppLovinPrivacySettings.setHasUserConsent(bHasConsent, m_activity);
                    }

                    // The interstitial is only created here, not loaded; its first load comes from
                    // loadADInterstitialStatic or interstitialEnable. createRewardedAd, by
                    // contrast, loads its ad at once.
                    createInterstitialAd();
                    createRewardedAd();
                }
            } );


            // Facebook Audience Network data processing options
            AdSettings.setDataProcessingOptions( new String[] {} );

        } catch (Exception e) {
            Log.e(TAG, "ADSDK Init:", e);
        }
    }

    public void onResume() {
        Log.d(TAG, "SDK onResume");
    }

    public void onPause() {
        Log.d(TAG, "SDK onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "SDK onDestroy");

        // Nulling the fields sends later load and show calls down their create paths instead of to
        // destroyed objects.
        if (null != m_Interstitial) {
            m_Interstitial.destroy();
            m_Interstitial = null;
        }

        if (null != m_RewardedAd) {
            m_RewardedAd.destroy();
            m_RewardedAd = null;
        }
    }


//----ApplovinMAX和Facebook------------------------------ApplovinMAX和Facebook------------

    void createInterstitialAd(){
        Log.d(TAG, "ApplovinMAX createInterstitialAd");

        // Without setup this starts SDK setup again and returns; the setup callback calls this
        // method again once it succeeds.
        if(!m_bIsInitAdSdk){
            initAdSdk();
            return;
        }
        // A repeated init callback keeps the interstitial that an earlier one made.
        if(m_Interstitial != null){
            return;
        }

        m_Interstitial = new MaxInterstitialAd( Interstitial_Ad_Unit_ID, m_activity );
        m_Interstitial.setListener(maxAdListener);
        // Revenue for this ad goes to onAdRevenuePaid on this object, as it does for the rewarded
        // ad.
        m_Interstitial.setRevenueListener( this );
    }

    void createRewardedAd() {
        Log.d(TAG, "video: createRewardedAd");

        if(!m_bIsInitAdSdk){
            initAdSdk();
            return;
        }

        // There is no check for an existing object here, so a repeated call sets the listeners
        // again and asks for a load, which the throttle may skip.
        m_RewardedAd = MaxRewardedAd.getInstance( RewardVideo_Ad_Unit_ID, m_activity );
        if(m_RewardedAd != null){
            m_RewardedAd.setListener( maxRewardedAdListener );
            m_RewardedAd.setRevenueListener( this );

            loadADRewardVideo();
        }
    }

    public void loadADInterstitialStatic() {
        Log.d(TAG, "loadADInterstitialStatic State_LoadInterstitial_Static = " + State_LoadInterstitial_Static + " State_Load_Ing = " + State_Load_Ing);
        // Nothing is requested while a loaded ad is waiting; onAdHidden and the failure callbacks
        // move the state off Success first.
        if( State_LoadInterstitial_Static == State_Load_Success )
            return;

        long curTime = System.currentTimeMillis();
        if( State_Load_Ing == State_LoadInterstitial_Static ){
            //判断时间，超过30秒怎允许加载
            if( curTime - m_LoadInterstitialTime < m_LoadWaitTime )
            {
                Log.d(TAG, "loadADInterstitialStatic time < 30" );
                return;
            }
        }

        // The time and state are set before the UI-thread post, so a second call made before the
        // runnable runs is already throttled.
        m_LoadInterstitialTime = curTime;
        State_LoadInterstitial_Static = State_Load_Ing;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    if(m_Interstitial != null){
                        m_activity.setGameLogEvent("load_AD_Interstitial");
                        Log.d(TAG, "loadADInterstitialStatic");
                        m_Interstitial.loadAd();
                    }else{
                        // If no interstitial exists yet, this only creates it. The state stays Ing
                        // with no load under way, so another load can begin only after the 30 s
                        // window.
                        createInterstitialAd();
                    }
                }catch (Exception ex){
                    Log.e(TAG, "loadADInterstitialStatic" , ex);
                }
            }
        });
    }

    public void showADInterstitial() {

        Log.d(TAG, "ApplovinMAX showADInterstitial m_bIsInitAdSdk= " + m_bIsInitAdSdk );
        // Before setup, the show request is dropped and setup is started again, so the caller gets
        // no ad this time.
        if(!m_bIsInitAdSdk){
            createInterstitialAd();
            return;
        }

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    Log.d(TAG, "ApplovinMAX showADInterstitial:m_Interstitial:"+m_Interstitial);
                    Log.d(TAG, "ApplovinMAX showADInterstitial:m_Interstitial.isReady:"+(m_Interstitial != null && m_Interstitial.isReady()) );

                    if(m_Interstitial != null && m_Interstitial.isReady()){
                        m_activity.setGameLogEvent("Start_Show_AD_Interstitial");
                        Log.d(TAG, "ApplovinMAX showADInterstitial is ok");
                        m_Interstitial.showAd();
                    }else{
                        if(m_Interstitial == null)
                        {
                            // The not-ready branch only prepares an ad for a later call; nothing
                            // is shown now.
                            createInterstitialAd();
                        }else{
                            loadADInterstitialStatic();
                        }

                        Log.d(TAG, "ApplovinMAX showADInterstitial:The interstitial wasn't loaded yet.");
                        m_activity.setGameLogEvent("The_interstitial_wasn_t_loaded_yet.");
                    }
                }catch (Exception ex){
                    Log.e(TAG, "ApplovinMAX showADInterstitial err:"  ,ex);
                }
            }
        });
    }

    public void loadADRewardVideo() {
        Log.d(TAG, "loadADRewardVideo State_LoadRewardVideo = " + State_LoadRewardVideo + " State_Load_Ing = " + State_Load_Ing);
        if( State_LoadRewardVideo == State_Load_Success )
            return;

        long curTime = System.currentTimeMillis();
        if( State_Load_Ing == State_LoadRewardVideo ){
            //判断时间，超过30秒怎允许加载
            if( curTime - m_LoadRewardVideoTime < m_LoadWaitTime ) {
                Log.d(TAG, "loadADRewardVideo time < 30");
                return;
            }
        }

        m_LoadRewardVideoTime = curTime;
        State_LoadRewardVideo = State_Load_Ing;

        m_activity.runOnUiThread(()->{
            Log.d(TAG, "loadADRewardVideo");

            try{
                if( null != m_RewardedAd ) {
                    m_RewardedAd.loadAd();
                } else {
                    // createRewardedAd calls back into this method, and the Ing state set above
                    // makes that call return until 30 s have passed.
                    createRewardedAd();
                }

                m_activity.setGameLogEvent("load_ADReward_Video");
            }catch (Exception ex){
                Log.e(TAG, "loadADRewardVideo" , ex);
            }
        });
    }

    public boolean rewardVideoEnable(){
        // Returns true only when the SDK reported a load and the ad is still ready. In the
        // Success-but-not-ready case the load call below returns at its first check, because the
        // state is still Success.
        if( State_LoadRewardVideo == State_Load_Success ) {
            Log.d(TAG, "State_LoadRewardVideo == State_Load_Success");
            if( null != m_RewardedAd && m_RewardedAd.isReady() )
                return true;

            loadADRewardVideo();
            return false;
        }

        loadADRewardVideo();
        Log.d(TAG, "video: rewardVideoEnable false" );
        return false;
    }

    public boolean interstitialEnable(){
        // Follows the same pattern as rewardVideoEnable, with the interstitial state and object.
        if( State_LoadInterstitial_Static == State_Load_Success ){
            if( null != m_Interstitial && m_Interstitial.isReady() ) {
                Log.d(TAG, "interstitialEnable true");
                return true;
            }

            loadADInterstitialStatic();
            Log.d(TAG, "interstitialEnable false");
            return false;
        }

        loadADInterstitialStatic();
        Log.d(TAG, "interstitialEnable false");
        return false;
    }

    String m_strAdPosition = "";
    public void showADRewardVideo(String strAdPosition) {
        Log.d(TAG, "ApplovinMAX showADRewardVideo");

        // Kept for the ad_position field of the ad_fail and ad_show_end events that the rewarded
        // listener sends.
        m_strAdPosition = strAdPosition;
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    // Cleared before showing, so a reward from an earlier ad cannot carry over
                    // into this one.
                    m_bComplete = false;
                    if( null != m_RewardedAd && m_RewardedAd.isReady() ) {
                        Log.d(TAG, "video: showVideo ok:");
                        m_RewardedAd.showAd( m_activity );
                        m_activity.setGameLogEvent("show_ADReward_Video");
                    }else {
                        if (m_RewardedAd == null) {
                            createRewardedAd();
                        } else {
                            loadADRewardVideo();
                        }
                    }
                }catch (Exception ex){
                    Log.e(TAG, "showADRewardVideo:"  ,ex);
                }
            }
        });
    }

    public int getCountInterstitialDisplay(){
        return Count_InterstitialDisplay;
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.d(TAG, "interstitialAd: onInterstitialLoaded Success" );
            // This is the only place the state becomes Success. Resetting the counter gives a
            // later failure run its full set of retries.
            State_LoadInterstitial_Static = State_Load_Success;
            m_retryAttemptInterstitial = 0;
            m_activity.setGameLogEvent("Interstitial_Load_Success");
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.d(TAG, "interstitialAd: onAdDisplayed(已经显示过的广告) ad= " + ad );
            Count_InterstitialDisplay++;
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.d(TAG, "interstitialAd: onAdHidden ad:" + ad );
            // Set back to None so the load call below is not stopped by the Success early return;
            // this starts preloading the next interstitial.
            State_LoadInterstitial_Static = State_Load_None;
            m_retryAttemptInterstitial = 0;

            loadADInterstitialStatic();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.d(TAG, "interstitialAd: onAdClicked ad:" + ad );
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.d(TAG, "interstitialAd: onInterstitialFailed,error:" + error.getAdLoadFailureInfo() );
            State_LoadInterstitial_Static = State_Load_Failed;

            m_activity.setGameLogEvent("Interstitial_Load_Failed");

            // Each failure adds one to a counter that starts at 0, so failures 1 to 4 retry at
            // once and the fifth stops. A load success or a closed ad resets the counter. The
            // Failed state lets the load proceed without the 30 s wait.
            m_retryAttemptInterstitial += 1;
            if( m_retryAttemptInterstitial < 5 ) {
                loadADInterstitialStatic();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.d(TAG, "interstitialAd onAdDisplayFailed error:" + error.getAdLoadFailureInfo() );

            // Failed, so the load below is not skipped by the Success early return. Shares the
            // load-retry counter.
            State_LoadInterstitial_Static = State_Load_Failed;
            m_retryAttemptInterstitial += 1;
            if( m_retryAttemptInterstitial < 5 ) {
                loadADInterstitialStatic();
            }
        }
    };

    //---- Rewarded Videos ---------------------------------------------------------------
    private MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            State_LoadRewardVideo = State_Load_Success;
            m_retryAttemptRewardedAd = 0;
            Log.d(TAG, "video onRewardedVideoLoad Success");
            m_activity.setGameLogEvent("Video_Load_LoadSuccess");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.e(TAG, "video: onRewardedVideoLoadFailure id:" + adUnitId + ",error:" + error.getAdLoadFailureInfo() );
            m_activity.setGameLogEvent("Video_Load_Failure");

            State_LoadRewardVideo = State_Load_Failed;
            m_retryAttemptRewardedAd += 1;
            if( m_retryAttemptRewardedAd < 5 ) {
                loadADRewardVideo();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.d(TAG, "video onAdDisplayed ad=:" + ad );

            // Shares the load retry counter but leaves the state as it is, so while the state is
            // Success the load call returns at its first check.
            m_retryAttemptRewardedAd += 1;
            if( m_retryAttemptRewardedAd < 5 ) {
                loadADRewardVideo();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.d(TAG, "video: onAdDisplayFailed error:" + error.getAdLoadFailureInfo() );

            State_LoadRewardVideo = State_Load_Failed;
            m_retryAttemptRewardedAd += 1;
            if( m_retryAttemptRewardedAd < 5 ) {
                loadADRewardVideo();
            }

            try{
                // The report uses the position stored by showADRewardVideo; JSON errors are
                // ignored.
                JSONObject paramJson = new JSONObject();
                paramJson.put("ad_type", "rewarded_video");
                paramJson.put("ad_position", m_strAdPosition);
                paramJson.put("fail_code", error.getCode());
                paramJson.put("fail_reason", error.getMessage());
                m_activity.setYFGameLogEvent("ad_fail", paramJson.toString());
            } catch (Exception e) {

            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.d(TAG, "video onAdHidden ad=:" + ad );

            // Reset before the load call at the end, so that call is not stopped by the Success or
            // Ing checks.
            State_LoadRewardVideo = State_Load_None;

            // The game's reward callback fires only when onUserRewarded ran for this showing.
            if( m_bComplete == true ) {
                m_activity.APIPlayVideoOkJNI();
            }
            m_bComplete = false;

            loadADRewardVideo();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.d(TAG, "video onAdClicked ad=:" + ad );
        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward)
        {
            m_bComplete = true;
            Log.d(TAG, "video: onUserRewarded Success");

            // The state leaves Success here; onAdHidden sets None again and starts the next load.
            State_LoadRewardVideo = State_Load_None;

            try{
                JSONObject paramJson = new JSONObject();
                paramJson.put("ad_type", "rewarded_video");
                paramJson.put("ad_position", m_strAdPosition);
                paramJson.put("ad_network", ad.getNetworkName());
                paramJson.put("ad_revenue", ad.getRevenue());
                paramJson.put("ad_revenue_currency", "USD");
                m_activity.setYFGameLogEvent("ad_show_end", paramJson.toString());
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Runs for both ad formats, since both register this object. Each paid impression is
        // reported twice, to Adjust under source "applovin_max_sdk" and to Firebase as
        // custom_ad_impression, with revenue always labelled USD.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);

        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getDisplayName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        FirebaseAnalytics.getInstance( m_activity ).logEvent("custom_ad_impression", params);
    }
}
