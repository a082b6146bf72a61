// Stand-in for the Adjust SDK's configuration (the SDK is not served here). With no Adjust
// server here, only the attribution-changed listener is called, with a test's attribution.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String m_appToken;
    final String m_environment;
    LogLevel m_logLevel;
    OnEventTrackingSucceededListener m_eventSucceededListener;
    OnEventTrackingFailedListener m_eventFailedListener;
    OnSessionTrackingSucceededListener m_sessionSucceededListener;
    OnSessionTrackingFailedListener m_sessionFailedListener;
    OnAttributionChangedListener m_attributionChangedListener;

    /**
     * The context is not kept in this stub, unlike the Adjust SDK's config, which holds it for the
     * SDK's own use.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        m_appToken = appToken;
        m_environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        m_logLevel = logLevel;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        m_eventSucceededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        m_eventFailedListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        m_sessionSucceededListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        m_sessionFailedListener = listener;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        m_attributionChangedListener = listener;
    }
}
