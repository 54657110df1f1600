// Stand-in for the Unity Ads SDK, which cannot run here: only the finish states of a video.
package com.unity3d.ads;

public class UnityAds {

	public enum FinishState {
		ERROR,
		SKIPPED,
		COMPLETED
	}
}
