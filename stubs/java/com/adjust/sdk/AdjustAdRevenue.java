// Stand-in for the Adjust SDK's ad revenue (the SDK is not served here).
package com.adjust.sdk;

public class AdjustAdRevenue {
    final String m_source;
    double m_revenue;
    String m_currency;
    String m_network;
    String m_unit;
    String m_placement;

    public AdjustAdRevenue(String source) {
        m_source = source;
    }

    public void setRevenue(double revenue, String currency) {
        m_revenue = revenue;
        m_currency = currency;
    }

    public void setAdRevenueNetwork(String network) {
        m_network = network;
    }

    public void setAdRevenueUnit(String unit) {
        m_unit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
        m_placement = placement;
    }
}
