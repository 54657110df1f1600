/*
 * Opens the options screen by tapping the launcher's options button, then checks which controls
 * finish the screen and which log an ad request under the StartAppAd tag.
 */
package us.NorteVio.MetalDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	private Activity options;

	@Before
	public void open() throws Exception {
		options = StartApp.open(R.id.optionsButton, System.out).get();
	}

	@Test
	public void backLabelClosesTheScreenWithoutAnAd() {
		options.findViewById(R.id.ererf).performClick();
		assertTrue(options.isFinishing());
		// A zero count shows that closing by this control logs no ad request.
		assertEquals(0, ShadowLog.getLogsForTag("StartAppAd").size());
	}

	@Test
	public void tickingOrUntickingEitherCheckboxRequestsAnAd() {
		// Each checkbox is clicked twice, ticking then unticking it, so four clicks must log four
		// requests; index 3 is the last one.
		for (int id : new int[] {R.id.cvsr1, R.id.thyhy2}) {
			options.findViewById(id).performClick();
			options.findViewById(id).performClick();
		}
		assertEquals(4, ShadowLog.getLogsForTag("StartAppAd").size());
		assertEquals("ad requested by OptionsActivity", ShadowLog.getLogsForTag("StartAppAd").get(3).msg);
	}

	@Test
	public void backWithNoAdLoadedRunsTheFallbackAndFinishes() {
		options.onBackPressed();
		// The back press logs through StartAppAd.onBackPressed before the screen finishes.
		assertEquals("back-press ad requested by OptionsActivity", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
		assertTrue(options.isFinishing());
	}
}
