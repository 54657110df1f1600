/*
 * Starts whatever activity the manifest names as launcher, checks that it is FirstActivity, then
 * clicks each button and checks which screen's intent was recorded.
 */
package us.NorteVio.MetalDetector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void launcherScreenOpensMeasuringAndOptionsScreens() throws Exception {
		Activity first = StartApp.startScreen();
		assertEquals(FirstActivity.class, first.getClass());

		first.findViewById(R.id.measureButton).performClick();
		// getNextStartedActivity removes the intent it returns, so the next check sees only the
		// intent from the options click.
		assertEquals(MeasureActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		first.findViewById(R.id.optionsButton).performClick();
		assertEquals(OptionsActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
	}
}
