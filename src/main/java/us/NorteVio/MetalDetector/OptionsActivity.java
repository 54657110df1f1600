/*
 * Settings screen built from the option_activity layout. It has a back label that finishes the
 * activity and two check boxes whose toggles try to show an ad. onCreate sets up the ad networks
 * and preloads three interstitials. ads() shows the first ready source, and onBackPressed finishes
 * the activity once the chosen ad closes.
 */
package us.NorteVio.MetalDetector;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class OptionsActivity extends Activity {

	private TextView back;
	private SharedPreferences prefs;
	private SeekBar firstSeekBar;
	private SeekBar secondSeekBar;
	private SeekBar thirdSeekBar;
	private Context context = this;

	private InterstitialAd mInterstitialAd;
	private InterstitialAd mInterstitialAd2;
	private InterstitialAd mInterstitialAd3;

	Activity activity = this;

	//START OF ADS
	private void ads(){

		// ads are shown only after a fixed point in time
		if(System.currentTimeMillis()>1595314800000L) {
			// At most one ad is shown per call, taken from the first ready source in this order:
			// first interstitial, second, the Unity "video" placement, third interstitial, then
			// StartApp.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (mInterstitialAd2.isLoaded()) {
				mInterstitialAd2.show();
			} else if (UnityMonetization.isReady("video")) {
				PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				// If the placement is ready but not SHOW_AD, nothing is shown and the later
				// sources are not tried.
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
					showAd.show(this, null);
				}
			} else if (mInterstitialAd3.isLoaded()) {
				mInterstitialAd3.show();
			} else {
				StartAppAd.showAd(activity);
			}
		}
	}
	//END OF ADS

	@Override
	public void onBackPressed(){

		if(System.currentTimeMillis()>1595314800000L) {
			if (mInterstitialAd.isLoaded()) {
				// Overrides the reload-on-close listener from onCreate so that closing this ad
				// finishes the screen instead.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						finish();
					}
				});
				mInterstitialAd.show();
			} else if (mInterstitialAd2.isLoaded()) {
				mInterstitialAd2.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {

						super.onAdClosed();
						finish();
					}
				});
				mInterstitialAd2.show();
			} else if (UnityMonetization.isReady("video")) {
				//START OF UNITY ADS
				com.unity3d.services.monetization.placementcontent.core.PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent showAd = (com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent) placementContent;
					showAd.show(this, new com.unity3d.services.monetization.placementcontent.ads.IShowAdListener() {

						@Override
						public void onAdStarted(String placementId) {
						}

						@Override
						public void onAdFinished(String placementId, UnityAds.FinishState result) {
							// Runs whatever the finish state, so skipped or failed videos also
							// close the screen.
							finish();
						}

					});
				}
				//END OF UNITY ADS
			} else if (mInterstitialAd3.isLoaded()) {

				mInterstitialAd3.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {

						super.onAdClosed();
						finish();
					}
				});
				mInterstitialAd3.show();
			} else {

				// The normal back action runs only when no ad source is ready.
				StartAppAd.onBackPressed(this);
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		//START OF MOBILE ADS
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Reloading on close keeps each interstitial available for later ads() calls; until a load
		// completes, isLoaded() is false and the fallback moves on.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		mInterstitialAd2 = new InterstitialAd(this);
		mInterstitialAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
		mInterstitialAd2.loadAd(new AdRequest.Builder().build());

		mInterstitialAd2.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				mInterstitialAd2.loadAd(new AdRequest.Builder().build());
			}
		});

		mInterstitialAd3 = new InterstitialAd(this);
		mInterstitialAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
		mInterstitialAd3.loadAd(new AdRequest.Builder().build());

		mInterstitialAd3.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				mInterstitialAd3.loadAd(new AdRequest.Builder().build());
			}
		});
		//END OF MOBILE ADS

		//START OF UNITY ADS
		UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);
		//END OF UNITY ADS

		//START OF FLURRY ANALYTICS
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.build(this, "YOUR_FLURRY_API_KEY");
		//END OF FLURRY ANALYTICS

		//START OF START APP
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		//END OF START APP

		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		// requestWindowFeature has to run before setContentView below, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.option_activity);

		// Tapping this view closes the screen directly, without going through onBackPressed and
		// its ad.
		back = findViewById(R.id.ererf);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		CheckBox firstCheckBox = findViewById(R.id.cvsr1);
		CheckBox secondCheckBox = findViewById(R.id.thyhy2);

		// Toggling either box, on or off, only calls ads(); isChecked is not used here.
		firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ads();
			}
		});

		secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ads();
			}
		});

	}


}
