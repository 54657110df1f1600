package us.NorteVio.MetalDetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The app's start in its host, Robolectric: opens the launcher screen, taps its measuring button,
 * feeds the magnetometer readings of -Dfield ("x,y,z;x,y,z", microtesla) to the measuring screen
 * and saves that screen to target/screen.png. The app's own output goes to target/app-output.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PrintStream console = System.out;
		System.setOut(new PrintStream(new FileOutputStream("target/app-output.txt")));
		try {
			console.println("saved screen: " + run(System.getProperty("field", "30,-41,0"), console));
		} finally {
			System.setOut(console);
		}
	}

	/** Runs the app with the given readings and returns the saved screen. */
	static File run(String field, PrintStream console) throws Exception {
		ActivityController<Activity> measure = open(R.id.measureButton, console);
		DisplayShadow display = display(measure.get());
		display.drawFrames(1);
		for (String reading : field.split(";")) {
			String[] xyz = reading.split(",");
			read(display, Float.parseFloat(xyz[0].trim()), Float.parseFloat(xyz[1].trim()), Float.parseFloat(xyz[2].trim()));
		}
		measure.pause();

		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			display.getScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png.getAbsoluteFile();
	}

	/** Gives the device its magnetometer, opens the launcher screen, prints its texts and taps the button. */
	static ActivityController<Activity> open(int button, PrintStream console) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		Activity first = startScreen();
		printTexts(first.getWindow().getDecorView(), console);
		first.findViewById(button).performClick();
		return launch(shadowOf(first).getNextStartedActivity());
	}

	/** The activity that the manifest names as launcher, started. */
	static Activity startScreen() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
	}

	static ActivityController<Activity> launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<Activity>) Robolectric.buildActivity(activity, intent).setup();
	}

	/** The display of the measuring screen's view. */
	static DisplayShadow display(Activity measure) {
		return Shadow.extract(((ViewGroup) measure.findViewById(android.R.id.content)).getChildAt(0));
	}

	/** One magnetometer reading, in microtesla; waits for a chart tick and two frames. */
	static void read(DisplayShadow display, float x, float y, float z) throws InterruptedException {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[] {x, y, z}).build());
		Thread.sleep(100);
		display.drawFrames(2);
	}

	private static void printTexts(View view, PrintStream console) {
		if (view instanceof TextView && view.isShown()) console.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), console);
	}
}
