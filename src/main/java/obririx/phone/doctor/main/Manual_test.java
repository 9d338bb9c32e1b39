/*
 * Menu of manual hardware tests. Each button opens one test screen directly, without the "working"
 * extra, so that screen runs alone and not as a step of the full check. Only the red screen button
 * has its own listener, because it also passes the current system brightness.
 */
package obririx.phone.doctor.main;

import obririx.phone.doctor.R;
import obririx.phone.doctor.screens.Receiver_screen;
import obririx.phone.doctor.screens.Red_screen;
import obririx.phone.doctor.screens.Touch_screen;
import obririx.phone.doctor.screens.Vibration_screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * One button per test screen, each opening its screen on its own.
 */
public class Manual_test extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_test);
        findViewById(R.id.red_test).setOnClickListener(new RedScreenClickListener());
        findViewById(R.id.receiver_test).setOnClickListener(new OpenScreenClickListener(this, Receiver_screen.class));
        findViewById(R.id.vibration_test).setOnClickListener(new OpenScreenClickListener(this, Vibration_screen.class));
        findViewById(R.id.touch_test).setOnClickListener(new OpenScreenClickListener(this, Touch_screen.class));
    }

    class RedScreenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Red_screen restores this brightness when it closes.
            Intent intent = new Intent(Manual_test.this, Red_screen.class);
            // getInt with a default returns 0 when the brightness setting cannot be read. The int
            // is widened to a float, so a stored 128 is sent as 128.0f.
            intent.putExtra("brightness", (float) Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0));
            startActivity(intent);
        }
    }
}
