// Stand-in for the Facebook SDK's Graph response (the SDK can't reach Facebook here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject m_jsonObject;
    private final FacebookRequestError m_error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        m_jsonObject = jsonObject;
        m_error = error;
    }

    public JSONObject getJSONObject() {
        return m_jsonObject;
    }

    public FacebookRequestError getError() {
        return m_error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject:" + m_jsonObject + ", error:" + m_error + "}";
    }
}
