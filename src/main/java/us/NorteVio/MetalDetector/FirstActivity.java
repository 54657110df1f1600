/*
 * Launcher screen whose two buttons each start another screen through an explicit intent,
 * measuring or options. Nothing is kept between clicks.
 */
package us.NorteVio.MetalDetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: one button opens the measuring screen, the other the options screen.
 */
public class FirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// The layout must be set before the two findViewById calls; otherwise both return null and
		// setting the listeners throws.
		setContentView(R.layout.first_activity);

		findViewById(R.id.measureButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstActivity.this, MeasureActivity.class));
			}
		});

		findViewById(R.id.optionsButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstActivity.this, OptionsActivity.class));
			}
		});
	}
}
