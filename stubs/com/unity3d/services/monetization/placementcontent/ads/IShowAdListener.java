// Stand-in for the Unity Monetization SDK, which cannot run here.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public interface IShowAdListener {

	void onAdStarted(String placementId);

	void onAdFinished(String placementId, UnityAds.FinishState result);
}
