// Stand-in for the Adjust SDK's event (the SDK is not served here).
package com.adjust.sdk;

public class AdjustEvent {
    final String m_eventToken;
    double m_revenue;
    String m_currency;

    public AdjustEvent(String eventToken) {
        m_eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        m_revenue = revenue;
        m_currency = currency;
    }
}
