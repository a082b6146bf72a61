// Stand-in for Facebook Audience Network's AdSettings (not served here): it keeps the data
// processing options.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    private static String[] s_dataProcessingOptions = {};

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        s_dataProcessingOptions = dataProcessingOptions;
        Log.d("AdSettings", "setDataProcessingOptions " + Arrays.toString(s_dataProcessingOptions));
    }
}
