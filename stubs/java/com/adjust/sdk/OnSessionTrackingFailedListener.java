// Stand-in for the Adjust SDK's OnSessionTrackingFailedListener (the SDK is not served here).
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(AdjustSessionFailure arg0);
}
