// Stand-in for the AppLovin MAX SDK's ad (the SDK is not served here).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    String getPlacement();

    MaxAdFormat getFormat();
}
