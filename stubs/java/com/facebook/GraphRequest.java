// Stand-in for the Facebook SDK's Graph request (the SDK can't reach Facebook here). The Graph
// stand-in holds no data: a request answers, on the main looper, an error response, except for a
// path whose JSON body a test gave it.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    private static final String GRAPH_API_VERSION = "v16.0";
    private static final Map<String, JSONObject> s_bodies = new HashMap<>();

    private final String m_graphPath;
    private final Bundle m_parameters;
    private final HttpMethod m_httpMethod;
    private final Callback m_callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        m_graphPath = graphPath;
        m_parameters = parameters == null ? new Bundle() : parameters;
        m_httpMethod = httpMethod;
        m_callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public String getVersion() {
        return GRAPH_API_VERSION;
    }

    public void executeAsync() {
        Log.d("GraphRequest", m_httpMethod + " " + m_graphPath + " " + m_parameters.keySet());
        JSONObject body;
        synchronized (s_bodies) {
            body = s_bodies.get(m_graphPath);
        }
        GraphResponse response = body != null ? new GraphResponse(body, null)
                : new GraphResponse(null, new FacebookRequestError("GraphStandIn", "no Graph data here for " + m_graphPath));
        new Handler(Looper.getMainLooper()).post(() -> m_callback.onCompleted(response));
    }

    // Test hook: the JSON body to answer for a path; null takes it back.
    public static void setTestResponse(String graphPath, JSONObject body) {
        synchronized (s_bodies) {
            s_bodies.put(graphPath, body);
        }
    }
}
