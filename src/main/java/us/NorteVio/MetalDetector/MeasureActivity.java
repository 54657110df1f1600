/*
 * Full-screen metal detector screen. It reads the magnetometer, reduces each reading to a rounded
 * field magnitude plus per-axis values, and pushes them into the custom ViewOfMetalDetector, which
 * also draws three tappable icons. Touches on the view are hit-tested against icon bounds that the
 * view reports, so each icon acts like a button with press, drag and release. Sensor listening
 * follows the resume and pause lifecycle, together with the view's own resume and pause. Several
 * ad networks are set up in onCreate, and both ads() and onBackPressed try them in a fixed
 * fallback order.
 */
package us.NorteVio.MetalDetector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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

/**
 * Acts as its own sensor listener and as the touch listener of its content view, so both kinds of
 * input are handled on this one object.
 */
public class MeasureActivity extends Activity implements SensorEventListener, View.OnTouchListener {

	ViewOfMetalDetector generateMetalDet;
	SensorManager sensorManager;
	Sensor myCompassSensor;
	Vibrator vibrator;
	/**
	 * Record which icon received the current gesture's ACTION_DOWN; they are cleared at each new
	 * press and gate both the MOVE highlight and the UP action.
	 */
	boolean firstIconClicked;
	boolean secondIconClicked;
	boolean thirdIconClicked;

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
			// StartApp as the catch-all. An interstitial that is still loading reports isLoaded()
			// false and is skipped.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (mInterstitialAd2.isLoaded()) {
				mInterstitialAd2.show();
			} else if (UnityMonetization.isReady("video")) {
				PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				// If the placement is ready but is not of type SHOW_AD, nothing is shown and the
				// later sources are not tried.
				if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
					ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
					// No listener is passed, so nothing happens here when this ad ends.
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
				// Replaces the reload-on-close listener set in onCreate, so closing this ad
				// finishes the activity rather than preloading the next one.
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
							// Runs for any finish state, so a skipped or failed video also closes
							// the screen.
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

				// Back behaves normally only when no ad source is ready, after StartApp gets its
				// back-press hook.
				StartAppAd.onBackPressed(this);
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws, which
		// is why these come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The detector view is the whole content, and its touches go to onTouch below.
		generateMetalDet = new ViewOfMetalDetector(this);
		generateMetalDet.setOnTouchListener(this);
		setContentView(generateMetalDet);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Listening on this sensor starts in onResume, not here.
		myCompassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		//START OF MOBILE ADS
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Each interstitial reloads as soon as it is closed, so it can be ready again for the next
		// ads() call.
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
	}

	@Override
	protected void onPause(){

		super.onPause();
		generateMetalDet.pause();
		// Unregistering stops sensor callbacks while the screen is not in the foreground; onResume
		// registers again.
		sensorManager.unregisterListener(this, myCompassSensor);
	}

	@Override
	protected void onResume(){

		super.onResume();
		generateMetalDet.resume();
		// SENSOR_DELAY_FASTEST asks for readings as often as the hardware allows, so the display
		// follows the field with little lag.
		sensorManager.registerListener(this, myCompassSensor, SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy){
		//empty
	}

	@Override
	public void onSensorChanged(SensorEvent event){

		synchronized (this) {
	        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

	        	// Each axis is rounded to a whole number before squaring. Example: readings 20.4,
	        	// -29.6 and 40.2 round to 20, -30 and 40; the sum of squares is 400 + 900 + 1600 =
	        	// 2900, and its square root 53.85 is truncated by the int cast to 53.
	        	float x = Math.round(event.values[0]);
	    		float y = Math.round(event.values[1]);
	    		float z = Math.round(event.values[2]);

	    	    int fieldStrength = (int) Math.sqrt((x * x) + (y * y) + (z * z));

	    	    // The magnitude drives the main value, while the signed axis values are passed
	    	    // separately as ints of the already rounded floats.
	    	    generateMetalDet.setCurValue(fieldStrength);
	    	    generateMetalDet.setSmallCircleValue_X((int)x);
	    	    generateMetalDet.setSmallCircleValue_Y((int)y);
	    	    generateMetalDet.setSmallCircleValue_Z((int)z);
	        }
		}
	}

	Context context = this;

	 @Override
		public boolean onTouch (View v, MotionEvent event){

		 switch (event.getAction()) {

		 	// On press all flags are cleared, then at most one is set. The touch must lie in the
		 	// icons' shared vertical band, and the else-if chain picks the first icon whose
		 	// horizontal bounds contain it.
		 	case MotionEvent.ACTION_DOWN:

		 		firstIconClicked = false;
		 		secondIconClicked = false;
		 		thirdIconClicked = false;

		 		if(event.getY() >= generateMetalDet.getAllIconsLeft_Y() && event.getY() <= generateMetalDet.getAllIconsRight_Y()){

		 			if(event.getX() >= generateMetalDet.getFirstIconLeft_X() && event.getX() <= generateMetalDet.getFirstIconRight_X()){
		 				generateMetalDet.setFirstIconActive(true);
		 				firstIconClicked = true;
		 			} else

		 			if(event.getX() >= generateMetalDet.getSecondIconLeft_X() && event.getX() <= generateMetalDet.getSecondIconRight_X()){
		 				generateMetalDet.setSecondIconActive(true);
		 				secondIconClicked = true;
		 			} else

		 			if(event.getX() >= generateMetalDet.getThirdIconLeft_X() && event.getX() <= generateMetalDet.getThirdIconRight_X()){
		 				generateMetalDet.setThirdIconActive(true);
		 				thirdIconClicked = true;
		 			}
		 		}

		 		break;

		 	case MotionEvent.ACTION_UP:


		 		// A release counts as a click only if it lands on the same icon that was pressed;
		 		// releasing elsewhere or on another icon does nothing.
		 		if(event.getY() >= generateMetalDet.getAllIconsLeft_Y() && event.getY() <= generateMetalDet.getAllIconsRight_Y()){

		 			if(event.getX() >= generateMetalDet.getFirstIconLeft_X() && event.getX() <= generateMetalDet.getFirstIconRight_X()){
		 				if(firstIconClicked){
		 					generateMetalDet.firstIconClicked();
		 					// The view's own firstIconClicked() runs before the ad attempt.
		 					ads();
		 				}

		 			} else if(event.getX() >= generateMetalDet.getSecondIconLeft_X() && event.getX() <= generateMetalDet.getSecondIconRight_X()){
		 				if(secondIconClicked){
		 					AlertDialog.Builder builder = new AlertDialog.Builder(context)
		 							.setTitle("Info")
		 							.setMessage("Application detects metal objects around the phone. Different phones has metal sensor in different places, so please try to check where is the sensor in your phone.")

		 							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

		 								@Override
										public void onClick(DialogInterface arg0, int arg1) {
		 									// Only the positive button of the info dialog triggers
		 									// an ad attempt.
		 									ads();
		 								}
		 							})
		 							.setIcon(android.R.drawable.ic_dialog_alert);

		 					builder.show();

		 				}
		 			} else if(event.getX() >= generateMetalDet.getThirdIconLeft_X() && event.getX() <= generateMetalDet.getThirdIconRight_X()){
		 				if(thirdIconClicked){
		 					// Opens FirstActivity and finishes this one so it does not stay on the
		 					// back stack.
		 					Intent closer = new Intent(getApplicationContext(), FirstActivity.class);
		 					startActivity(closer);
		 					finish();
		 				}
		 			}
		 		}


		 		// Highlights are cleared on every release, whether or not an action fired.
		 		generateMetalDet.setSecondIconActive(false);
	 			generateMetalDet.setFirstIconActive(false);
	 			generateMetalDet.setThirdIconActive(false);

		 		break;
	 		case MotionEvent.ACTION_MOVE:

	 			if(event.getY() >= generateMetalDet.getAllIconsLeft_Y() && event.getY() <= generateMetalDet.getAllIconsRight_Y()){

	 				// While dragging, an icon stays highlighted only while the finger is over it
	 				// and it was the icon pressed; sliding off clears it and sliding back restores
	 				// it.
	 				if(event.getX() >= generateMetalDet.getFirstIconLeft_X() && event.getX() <= generateMetalDet.getFirstIconRight_X() && firstIconClicked){
	 					generateMetalDet.setFirstIconActive(true);
	 				} else {
	 					generateMetalDet.setFirstIconActive(false);
	 				}
	 				if(event.getX() >= generateMetalDet.getSecondIconLeft_X() && event.getX() <= generateMetalDet.getSecondIconRight_X() && secondIconClicked){
	 					generateMetalDet.setSecondIconActive(true);
	 				} else {
	 					generateMetalDet.setSecondIconActive(false);
	 				}

	 				if(event.getX() >= generateMetalDet.getThirdIconLeft_X() && event.getX() <= generateMetalDet.getThirdIconRight_X() && thirdIconClicked){
	 					generateMetalDet.setThirdIconActive(true);
	 				} else {
	 					generateMetalDet.setThirdIconActive(false);
	 				}

	 			} else {
	 				// Leaving the icon band vertically clears every highlight.
	 				generateMetalDet.setSecondIconActive(false);
					generateMetalDet.setFirstIconActive(false);
					generateMetalDet.setThirdIconActive(false);
	 			}

	 		break;
	 	}

		// Returning true for every event, ACTION_DOWN included, keeps the later MOVE and UP events
		// of the gesture coming to this listener.
		return true;
	 }
}
