/*
 * The engine's base activity. Each onCreate stores itself in the static m_myActivity, and each
 * gain of window focus measures the display cutout and passes its width to setNotchWidth. It also
 * offers device, version, link, mail and process-exit helpers. setNotchWidth is empty here, so the
 * width only has an effect where a subclass overrides it.
 */
package com.xqsoft.xqgelib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The engine's activity. The native library is loaded by the subclass's static block, so the
 * engine counts as up once onCreate has run.
 */
public class XQGEActivity extends Activity {
	private static final String TAG = "xqge";
	public static XQGEActivity m_myActivity = null;
	private boolean m_bNDKIsInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the most recently created instance; each onCreate overwrites it.
		m_myActivity = this;
		m_bNDKIsInit = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured only on gaining focus, when the decor view is attached; getCutoutWidth still
		// treats missing insets as no cutout.
		if (hasFocus) {
			setNotchWidth(getCutoutWidth());
		}
	}

	// The display cutout's width, 0 without one.
	private int getCutoutWidth() {
		// DisplayCutout exists from API 28, so older devices report 0.
		if (Build.VERSION.SDK_INT < 28) {
			return 0;
		}
		WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
		DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
		if (cutout == null) {
			return 0;
		}
		// The larger horizontal safe inset covers a cutout on either side, e.g. left 80 and right
		// 0 give 80; top and bottom insets are ignored.
		return Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
	}

	// Full screen: hides the status and navigation bars.
	public void SetHideOSBar() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	public static void LOGI(String msg) {
		Log.i(TAG, msg);
	}

	public boolean getNDKIsInit() {
		return m_bNDKIsInit;
	}

	public void setNotchWidth(int nNotchWidth) {
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	public void terminateProcess() {
		// finish is requested first, then the process is killed outright.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// An empty URL opens nothing.
	public void openUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			// Any failure, such as no app handling the URI, is logged and swallowed, so the caller
			// gets no signal.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e(TAG, "openUrl", e);
		}
	}

	public void sendEmail(String to, String subject, String body) {
		try {
			// The address is appended to mailto: as given; subject and body travel as extras, not
			// in the URI.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "sendEmail", e);
		}
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getAppVersion", e);
			// Returns an empty string rather than null when the package lookup fails.
			return "";
		}
	}

	public String getDeviceModel() {
		return Build.MANUFACTURER;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
}
