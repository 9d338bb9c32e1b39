package obririx.phone.doctor.screens;

import obririx.phone.doctor.R;
import obririx.phone.doctor.sensors.Sensor_gyroscope;
import obririx.phone.doctor.utility.SaveAnswerClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Vibration test screen: vibrates the phone when it opens. When started with "working" set to 1,
 * it shows a yes/no panel and stores the answer under "vibration_working" before moving on to
 * Sensor_gyroscope.
 */
public class Vibration_screen extends Activity {
	int working;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vibration_screen);
		working = SaveAnswerClickListener.bindWorkingPanel(this, "vibration_working", Sensor_gyroscope.class);
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(2000);
		findViewById(R.id.vib_screen).setOnClickListener(new DismissOnTapListener());
	}

	/**
	 * In test mode (working == 1), background taps are ignored so the user has to answer yes or
	 * no.
	 */
	class DismissOnTapListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (working != 1) {
				finish();
			}
		}
	}
}
