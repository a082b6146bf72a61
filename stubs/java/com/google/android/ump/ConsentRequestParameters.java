// Stand-in for Google UMP's request parameters (not served here).
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * Stored but never read, since this stub has no getter and ConsentInformation ignores the
     * parameters.
     */
    private final boolean m_tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        m_tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private boolean m_tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            m_tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(m_tagForUnderAgeOfConsent);
        }
    }
}
