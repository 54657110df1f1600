// Stand-in for the Google Mobile Ads SDK, which cannot run here.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
