// Stand-in for the StartApp SDK, which cannot run here: it shows no ad and logs each ad
// request under the tag StartAppAd, so a run can see that the app asked for one.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	private static final String TAG = "StartAppAd";

	public static void disableSplash() {
	}

	public static void showAd(Context context) {
		Log.i(TAG, "ad requested by " + context.getClass().getSimpleName());
	}

	public static void onBackPressed(Context context) {
		Log.i(TAG, "back-press ad requested by " + context.getClass().getSimpleName());
	}
}
