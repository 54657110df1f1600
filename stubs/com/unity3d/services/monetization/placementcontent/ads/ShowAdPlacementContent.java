// Stand-in for the Unity Monetization SDK, which cannot run here: nothing is ever shown.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

	@Override
	public String getType() {
		return "SHOW_AD";
	}

	public void show(Activity activity, IShowAdListener listener) {
	}
}
