// Stand-in for the Adjust SDK's OnSessionTrackingSucceededListener (the SDK is not served here).
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess arg0);
}
