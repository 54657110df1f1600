// Stand-in for the Unity Monetization SDK, which cannot run here: content of one placement.
package com.unity3d.services.monetization.placementcontent.core;

public abstract class PlacementContent {

	public abstract String getType();
}
