/*
 * Runs StartApp.run end to end with one reading, decodes the PNG it writes, and measures the bar
 * in the decoded image with MeasureActivityTest.barWidth.
 */
package us.NorteVio.MetalDetector;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void startSavesTheScreenWithTheReading() throws Exception {
		// Because the file is read back from disk, the check covers PNG encoding as well as
		// drawing.
		Bitmap screen = BitmapFactory.decodeStream(new FileInputStream(StartApp.run("30,-41,0", System.out)));
		// 50 microtesla fills a quarter of the screen's width
		assertEquals(screen.getWidth() / 4, MeasureActivityTest.barWidth(screen));
	}
}
