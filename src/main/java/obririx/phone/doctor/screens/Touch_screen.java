package obririx.phone.doctor.screens;

import obririx.phone.doctor.R;
import obririx.phone.doctor.utility.SaveAnswerClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

/**
 * Touch test screen: shows where the screen is touched. When started with "working" set to 1, it
 * shows a yes/no panel and stores the answer under "touch_working" before opening Report_screen,
 * the end of the check.
 */
public class Touch_screen extends Activity {
	TextView touch_position;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_screen);
		SaveAnswerClickListener.bindWorkingPanel(this, "touch_working", Report_screen.class);
		touch_position = findViewById(R.id.touch_position);
		touch_position.setText("Touch the screen");
		findViewById(R.id.touch_area).setOnTouchListener(new ShowTouchListener());
	}

	class ShowTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touch_position.setText("X : " + (int) event.getX() + "  Y : " + (int) event.getY());
			return true;
		}
	}
}
