// Stand-in for SafeDK's bridge (not served here): there is nothing to prepare.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
