/*
 * Sets up process-wide services when the app starts. SafeDK's hooks run before super.onCreate,
 * then YFDataAgent is initialized with a callback that only logs the result, and then the network
 * monitor singleton starts. getBillingClientLifecycle returns the BillingClientLifecycle instance
 * for this application.
 */
package com.nortevio;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;
import com.prisavia.billing.BillingClientLifecycle;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/nortevio/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        YFDataAgent.init( this, new AcquInitCallBack() {
            @Override
            public void onInitSuccess() {
                Log.d( "", ">>> MyApplication_onInitSuccess" );
            }

            @Override
            public void onInitFailed( String msg ) {
                Log.d( "", ">>> MyApplication_onInitFailed" );
            }
        } );

        //Network monitor initialization
        NetWorkMonitorManager.getInstance().init(this);
    }
    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }
}
