/*
 * A process-wide singleton that turns connectivity broadcasts into the game's network state. init
 * must run before register: it stores the Application, which getNetState needs for the system
 * service, and registers the receiver. register adds an activity without duplicates and pushes the
 * current state at once. Later broadcasts push it only while the list is non-empty, so
 * unregistering every activity silences them.
 */
package com.nortevio;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device's connectivity and hands the state to GameActivity.NetworkState while an
 * activity is registered: 0 no network, 1 Wi-Fi, 2 any other connected network.
 */
public class NetWorkMonitorManager {
	private static final String TAG = "NetWorkMonitor";
	private static final NetWorkMonitorManager m_instance = new NetWorkMonitorManager();
	private final List<GameActivity> m_observers = new ArrayList<GameActivity>();
	private Application m_application = null;

	public static NetWorkMonitorManager getInstance() {
		return m_instance;
	}

	public void init(Application application) {
		m_application = application;
		m_application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The state goes to the static GameActivity.NetworkState, not to each observer, so
				// the list only decides whether it is sent: one call per broadcast, however many
				// activities are registered.
				if (!m_observers.isEmpty()) {
					GameActivity.NetworkState(getNetState());
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void register(GameActivity activity) {
		if (!m_observers.contains(activity)) {
			m_observers.add(activity);
		}
		GameActivity.NetworkState(getNetState());
	}

	public void unregister(GameActivity activity) {
		m_observers.remove(activity);
	}

	private int getNetState() {
		ConnectivityManager cm = (ConnectivityManager) m_application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		int nState = 0;
		if (info != null && info.isConnected()) {
			nState = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		}
		Log.d(TAG, "net state: " + nState);
		return nState;
	}
}
