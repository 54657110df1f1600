/*
 * Drives the measuring screen under Robolectric with native graphics. Each test opens it by
 * tapping the launcher's measure button, feeds readings through StartApp.read, and then checks
 * what DisplayShadow captured (drawn texts and pixels), the view's chart array, icon touches, and
 * ad requests logged under the StartAppAd tag. Setup waits for one posted frame, and teardown
 * pauses a still-resumed activity so the drawing thread stops.
 */
package us.NorteVio.MetalDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureActivityTest {

	private ActivityController<Activity> controller;
	private MeasureActivity measure;
	private ViewOfMetalDetector view;
	private DisplayShadow display;

	@Before
	public void open() throws Exception {
		// open registers a magnetometer before the launcher starts, prints the launcher's texts
		// and returns a controller that has already been set up.
		controller = StartApp.open(R.id.measureButton, System.out);
		measure = (MeasureActivity) controller.get();
		view = measure.generateMetalDet;
		display = StartApp.display(measure);
		// Waits up to ten seconds for the first post, so every test starts from a drawn screen.
		display.drawFrames(1);
	}

	@After
	public void stopDrawing() {
		// Only a resumed activity is paused here, because several tests pause it themselves.
		if (measure.isResumed()) controller.pause();
	}

	@Test
	public void readingIsShownBarredAndChartedOnTheNextTick() throws Exception {
		// The strength is sqrt(30² + 41²) ≈ 50.8, and the expected texts show it as 50. After a
		// single reading, min and max equal that strength.
		StartApp.read(display, 30, -41, 0);
		// X, Y, Z, then min, max and the field strength
		assertEquals(Arrays.asList("30", "-41", "0", "50", "50", "50"), display.getShownTexts());
		// For a strength of 50, the bar spans a quarter of the view's width.
		assertEquals(view.getWidth() / 4, barWidth(display.getScreen()));
		// The last element holds the newest tick, and the chart stores half the strength: 50 gives
		// 25.
		assertEquals(25, view.savedValuesForTime[view.savedValuesForTime.length - 1]);
	}

	@Test
	public void minAndMaxFollowTheReadingsAndTheChartCapsAt200() throws Exception {
		StartApp.read(display, 30, -41, 0);
		StartApp.read(display, 0, 0, 250);
		// A strength of 250 would chart as 125, but the value stops at 100.
		assertEquals(100, view.savedValuesForTime[view.savedValuesForTime.length - 1]);
		StartApp.read(display, 0, 0, 30);
		// The min has dropped from 50 to 30 and the max has kept 250, so min and max run over all
		// readings, not just the last one.
		assertEquals(Arrays.asList("0", "0", "30", "30", "250", "30"), display.getShownTexts());
	}

	@Test
	public void clearIconResetsTheChartAndRequestsAnAd() throws Exception {
		StartApp.read(display, 30, -41, 0);
		// Pausing stops the drawing thread, so no later frame runs while the reset chart is
		// checked.
		controller.pause();
		// Passing the same x twice makes the press and the release land at one point on the first
		// icon.
		tap(view.getFirstIconLeft_X(), view.getFirstIconLeft_X());
		for (int value : view.savedValuesForTime) assertEquals(1, value);
		// StartAppAd.showAd logs the calling activity's simple name, which identifies
		// MeasureActivity as the requester.
		assertEquals("ad requested by MeasureActivity", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
	}

	@Test
	public void infoIconOpensTheInfoDialogWhosePositiveButtonRequestsAnAd() {
		tap(view.getSecondIconRight_X(), view.getSecondIconRight_X());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Application detects metal objects"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handler runs on the main looper, so the looper is idled before the log is
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
	}

	@Test
	public void closeIconGoesBackToTheStartScreen() {
		// The press is at the third icon's left edge and the release at its right edge, so a
		// release anywhere across the icon still fires it.
		tap(view.getThirdIconLeft_X(), view.getThirdIconRight_X());
		assertEquals(FirstActivity.class.getName(), shadowOf(measure).getNextStartedActivity().getComponent().getClassName());
		assertTrue(measure.isFinishing());
	}

	@Test
	public void releaseAwayFromThePressedIconFiresNothingAndClearsHighlights() {
		int y = view.getAllIconsLeft_Y();
		touch(MotionEvent.ACTION_DOWN, view.getFirstIconLeft_X(), y);
		assertTrue(view.firstIconActive);
		// dragged onto the second icon, only the pressed one could stay highlighted
		touch(MotionEvent.ACTION_MOVE, view.getSecondIconLeft_X(), y);
		// Dragging onto a different icon clears all highlights; it does not move the highlight.
		assertFalse(view.firstIconActive || view.secondIconActive);
		touch(MotionEvent.ACTION_UP, view.getSecondIconLeft_X(), y);
		touch(MotionEvent.ACTION_DOWN, view.getThirdIconLeft_X(), y);
		// Releasing one pixel off the row's y counts as leaving the icon, so nothing fires.
		touch(MotionEvent.ACTION_UP, view.getThirdIconLeft_X(), y - 1);
		assertFalse(view.firstIconActive || view.secondIconActive || view.thirdIconActive);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(measure).getNextStartedActivity());
		assertFalse(measure.isFinishing());
		// An empty log confirms that no path in this sequence asked for an ad.
		assertEquals(0, ShadowLog.getLogsForTag("StartAppAd").size());
	}

	@Test
	public void backWithNoAdLoadedRunsTheFallbackAndFinishes() {
		// No interstitial ever loads here, so the back press logs through StartAppAd.onBackPressed
		// and still finishes the activity.
		measure.onBackPressed();
		assertEquals("back-press ad requested by MeasureActivity", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
		assertTrue(measure.isFinishing());
	}

	@Test
	public void pauseStopsListeningAndDrawingAndResumeStartsBoth() throws Exception {
		SensorManager sensorManager = (SensorManager) measure.getSystemService(Context.SENSOR_SERVICE);
		controller.pause();
		// The activity itself is the registered SensorEventListener.
		assertFalse(shadowOf(sensorManager).hasListener(measure));
		int frames = display.getFrames();
		// A full 100 ms with an unchanged frame count shows that drawing has stopped.
		Thread.sleep(100);
		assertEquals(frames, display.getFrames());
		controller.resume();
		assertTrue(shadowOf(sensorManager).hasListener(measure));
		display.drawFrames(1);
	}

	/** A press at x and a release at releaseX, both on the icon row. */
	private void tap(int x, int releaseX) {
		touch(MotionEvent.ACTION_DOWN, x, view.getAllIconsRight_Y());
		touch(MotionEvent.ACTION_UP, releaseX, view.getAllIconsRight_Y());
	}

	private void touch(int action, int x, int y) {
		// The event is dispatched straight to the view with zero down and event times and no meta
		// state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The width of the field bar's front, the longest row of its colour. */
	static int barWidth(Bitmap screen) {
		// Counts the pixels of the exact bar colour in each row, whether or not they are
		// contiguous, and keeps the largest count. It gives 0 if the colour is absent.
		int widest = 0;
		for (int y = 0; y < screen.getHeight(); y++) {
			int width = 0;
			for (int x = 0; x < screen.getWidth(); x++)
				if (screen.getPixel(x, y) == 0xFF43A047) width++;
			widest = Math.max(widest, width);
		}
		return widest;
	}
}
