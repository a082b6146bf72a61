// Stand-in for the AppLovin MAX SDK's initialization configuration (the SDK is not served here).
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {
    final String m_sdkKey;
    final String m_mediationProvider;

    private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
        m_sdkKey = sdkKey;
        m_mediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String m_sdkKey;
        private String m_mediationProvider;

        private Builder(String sdkKey) {
            m_sdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            m_mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(m_sdkKey, m_mediationProvider);
        }
    }
}
