// Stand-in for the Google Mobile Ads SDK, which cannot run here: it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
