// Stand-in for the Adjust SDK's OnEventTrackingFailedListener (the SDK is not served here).
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure arg0);
}
