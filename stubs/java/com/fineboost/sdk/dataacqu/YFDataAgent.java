// Stand-in for the YFDataAgent analytics SDK (not served here): it logs what it is given, and
// trackUserSetOnce keeps only the first value for each key.
package com.fineboost.sdk.dataacqu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.HashMap;
import java.util.Map;

public class YFDataAgent {
    private static final String TAG = "YFDataAgent";
    private static final Map<String, Object> s_userOnce = new HashMap<>();

    public static void init(Context context, AcquInitCallBack callBack) {
        Log.d(TAG, "init");
        new Handler(Looper.getMainLooper()).post(callBack::onInitSuccess);
    }

    public static void trackEvents(String eventName, Map<String, Object> values) {
        Log.d(TAG, "trackEvents " + eventName + " " + values);
    }

    public static void trackUserSet(Map<String, Object> values) {
        Log.d(TAG, "trackUserSet " + values);
    }

    public static synchronized void trackUserSetOnce(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            s_userOnce.putIfAbsent(entry.getKey(), entry.getValue());
        }
        Log.d(TAG, "trackUserSetOnce " + values + " kept " + s_userOnce);
    }
}
