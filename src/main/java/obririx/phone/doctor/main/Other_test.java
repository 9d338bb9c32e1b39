/*
 * Menu of sensor tests. Each of the four buttons opens one sensor screen through
 * OpenScreenClickListener. That listener starts the screen without the "working" extra, so the
 * screen runs on its own instead of as a step of the full check, and, for Compass, shows no yes/no
 * panel.
 */
package obririx.phone.doctor.main;

import obririx.phone.doctor.R;
import obririx.phone.doctor.sensors.Compass;
import obririx.phone.doctor.sensors.Sensor_gyroscope;
import obririx.phone.doctor.sensors.Sensor_light;
import obririx.phone.doctor.sensors.Sensor_proximity;

import android.app.Activity;
import android.os.Bundle;

/**
 * One button per sensor test, each opening its screen on its own.
 */
public class Other_test extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_test);
        findViewById(R.id.gyroscope_test).setOnClickListener(new OpenScreenClickListener(this, Sensor_gyroscope.class));
        findViewById(R.id.compass_test).setOnClickListener(new OpenScreenClickListener(this, Compass.class));
        findViewById(R.id.proximity_test).setOnClickListener(new OpenScreenClickListener(this, Sensor_proximity.class));
        findViewById(R.id.light_test).setOnClickListener(new OpenScreenClickListener(this, Sensor_light.class));
    }
}
