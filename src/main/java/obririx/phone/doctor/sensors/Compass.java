package obririx.phone.doctor.sensors;

import obririx.phone.doctor.R;
import obririx.phone.doctor.utility.SaveAnswerClickListener;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Compass step of the check chain. It shows the heading from the orientation sensor and turns the
 * needle by it. In working mode it asks whether the compass works, stores the answer under
 * "compass_working" and opens Sensor_proximity with "working" set to 1.
 */
public class Compass extends Activity {

    SensorManager sensorManager;
    Sensor sensor;
    TextView heading;
    ImageView needle;
    /**
     * Stays 0 unless the launching intent carries "working". Only 1 shows the prompt and keeps the
     * screen open without the sensor.
     */
    int working = 0;
    public SensorEventListener compassListener = new CompassSensorListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        working = SaveAnswerClickListener.bindWorkingPanel(this, "compass_working", Sensor_proximity.class);
        heading = findViewById(R.id.heading);
        needle = findViewById(R.id.compass_needle);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Null on devices without an orientation sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor == null) {
            Toast.makeText(getApplicationContext(), "Compass sensor not available", Toast.LENGTH_SHORT).show();
            if (working != 1) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(compassListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(compassListener);
    }

    class CompassSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] is the azimuth in degrees from magnetic north. The needle turns the other
            // way, so that it keeps pointing north.
            int degree = Math.round(event.values[0]);
            heading.setText("Heading : " + degree + " degrees");
            needle.setRotation(-degree);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
