/*
 * Shows live gyroscope readings and, when opened as a step of the device check, asks whether the
 * sensor worked before moving on to the Compass screen. onCreate sets up an AdMob and a Facebook
 * interstitial, reads the "working" extra and wires the yes/no buttons. The sensor listener is
 * registered in onResume and removed in onStop. The yes button stores 1 under "gyroscope_working"
 * and skips ads. The no path goes through an interstitial whose close stores 0. Every hand-over
 * opens Compass with working=1 and finishes this activity.
 */
package obririx.phone.doctor.sensors;

import obririx.phone.doctor.R;
import obririx.phone.doctor.ads.Ads_Static_Data;
import obririx.phone.doctor.utility.UtilityMethods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class Sensor_gyroscope extends Activity {

    SensorManager sensorManager;
    Sensor sensor;
    TextView textX, textY, textZ;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Taken from the launching intent. 1 means check mode: the yes/no panel is shown, and a
     * missing gyroscope does not close the screen.
     */
    int working = 0;
    public SensorEventListener gyroListener = new GyroscopeSensorListener();

    /**
     * Loads a fresh AdMob request into mInterstitialAd. It runs once at setup and again after each
     * close, so ShowAdClickListener can find a loaded ad later.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_gyroscope);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Created even when ads are off, because ShowAdClickListener calls isLoaded() on it either
        // way. With ads off no load is ever requested for it, so a click takes the
        // direct-navigation branch.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Ads_Static_Data.is_Ads_Active) {
            try {
                // Set the ad unit ID and settings for interstitial
                mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_2);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad counts as a "no" answer. 0 is saved, and the check
                        // continues to Compass with working=1.
                        UtilityMethods.SavePreferencesInteger("gyroscope_working", 0, getApplicationContext());
                        Intent intent = new Intent(Sensor_gyroscope.this, Compass.class);
                        intent.putExtra("working", 1);
                        startActivity(intent);
                        finish();
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        // The Facebook interstitial follows the same path. Its load is requested at once, and
        // dismissing it saves 0, opens Compass, finishes and queues another load.
        interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
        if (Ads_Static_Data.is_Ads_Active) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        UtilityMethods.SavePreferencesInteger("gyroscope_working", 0, getApplicationContext());
                        Intent intent = new Intent(Sensor_gyroscope.this, Compass.class);
                        intent.putExtra("working", 1);
                        startActivity(intent);
                        finish();
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {

            }
        }


        // With no extras, or no "working" key (getInt then returns 0), working stays 0 and the
        // yes/no panel stays hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            working = extras.getInt("working");
        }
        if (working == 1) {
            LinearLayout layout = findViewById(R.id.working_layout);
            layout.setVisibility(View.VISIBLE);

            Button btn_yes = findViewById(R.id.yes);
            Button btn_no = findViewById(R.id.no);
            btn_yes.setOnClickListener(new SaveWorkingClickListener());
            btn_no.setOnClickListener(new ShowAdClickListener());
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        textX = findViewById(R.id.x);
        textY = findViewById(R.id.y);
        textZ = findViewById(R.id.z);
        // check if gyroscope is available
        if (sensor == null) {
            Toast.makeText(getApplicationContext(), "Gyroscope sensor not available", Toast.LENGTH_SHORT).show();
            // Outside check mode there is nothing to show without a gyroscope, so the screen
            // closes. In check mode it stays open so the user can still answer.
            if (working != 1) {
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please shake your phone in all directions", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registration here is paired with removal in onStop. onPause is not overridden, so readings
     * keep arriving until the screen is fully stopped.
     */
    @Override
    public void onResume() {   // override the onResume() method
        super.onResume();
        sensorManager.registerListener(gyroListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);     // register gyroscope for listening the events
    }

    @Override
    public void onStop() {   // override the onStop() method
        super.onStop();
        sensorManager.unregisterListener(gyroListener);  // unregister gyroscope listener that was registered in onResume()
    }

    class GyroscopeSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // get all values returned by gyroscope in different axes
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The int cast truncates toward zero, so 0.9 rad/s shows as 0 and -1.7 rad/s shows as
            // -1. Slow rotations therefore read as 0.
            textX.setText("X : " + (int) x + " rad/s");
            textY.setText("Y : " + (int) y + " rad/s");
            textZ.setText("Z : " + (int) z + " rad/s");
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Handles the no button. It shows the Facebook ad if that is loaded, otherwise the loaded
     * AdMob ad, and the shown ad's close callback does the navigation. Only when neither ad is
     * ready does it save 0, open Compass and show a StartApp ad directly.
     */
    class ShowAdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                UtilityMethods.SavePreferencesInteger("gyroscope_working", 0, getApplicationContext());
                Intent intent = new Intent(Sensor_gyroscope.this, Compass.class);
                intent.putExtra("working", 1);
                startActivity(intent);
                finish();
                StartAppAd.showAd(Sensor_gyroscope.this);

            }

        }
    }

    /**
     * Handles the yes button. It stores 1 under "gyroscope_working" and goes straight to Compass
     * without any ad.
     */
    class SaveWorkingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UtilityMethods.SavePreferencesInteger("gyroscope_working", 1, getApplicationContext());
            Intent intent = new Intent(Sensor_gyroscope.this, Compass.class);
            intent.putExtra("working", 1);
            startActivity(intent);
            finish();

        }
    }
}
