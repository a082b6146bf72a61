// Stand-in for the Facebook SDK's Graph request error (the SDK can't reach Facebook here).
package com.facebook;

public class FacebookRequestError {
    private final String m_errorType;
    private final String m_errorMessage;

    FacebookRequestError(String errorType, String errorMessage) {
        m_errorType = errorType;
        m_errorMessage = errorMessage;
    }

    public String getErrorType() {
        return m_errorType;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError type:" + m_errorType + " message:" + m_errorMessage + "}";
    }
}
