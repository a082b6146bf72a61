// Stand-in for the YFDataAgent SDK's init callback (the SDK is not served here).
package com.fineboost.sdk.dataacqu.listener;

public interface AcquInitCallBack {
    void onInitSuccess();

    void onInitFailed(String msg);
}
