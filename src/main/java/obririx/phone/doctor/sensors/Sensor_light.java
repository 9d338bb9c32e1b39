/*
 * Switches a bulb image on or off from ambient light readings and, in check mode, asks whether the
 * sensor worked before moving on to the Touch_screen test. onCreate prepares AdMob and Facebook
 * interstitials, reads the "working" extra and wires the yes/no buttons. The listener is
 * registered in onResume and removed in onStop and onBackPressed. Here the yes button goes through
 * the ads, and every path after yes (ad close, ad dismiss or fallback) stores 1 under
 * "light_working". The no button stores 0 and leaves without an ad. Each hand-over finishes this
 * activity.
 */
package obririx.phone.doctor.sensors;

import obririx.phone.doctor.R;
import obririx.phone.doctor.ads.Ads_Static_Data;
import obririx.phone.doctor.screens.Touch_screen;
import obririx.phone.doctor.utility.UtilityMethods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class Sensor_light extends Activity {

    ImageView bulb;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set to 1 when launched from the previous check step. It enables the yes/no panel and keeps
     * the screen open even without a light sensor.
     */
    int working = 0;
    private final SensorEventListener LightSensorListener = new LightSensorEventListener();
    SensorManager sensorManager;
    Sensor sensor;

    /**
     * Loads a fresh AdMob request. It is called at setup and again after each close, so a later
     * yes click may find a loaded ad.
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
        setContentView(R.layout.sensor_light);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Created regardless of the ads flag because ShowLightAdClickListener calls isLoaded() on
        // it. With ads off no load is requested, so yes falls through to the fallback branch.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Ads_Static_Data.is_Ads_Active) {
            try {
                // Set the ad unit ID and settings for interstitial
                mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        // This ad is reached only from the yes button, so closing it records a
                        // pass. 1 is stored before continuing to Touch_screen with working=1.
                        UtilityMethods.SavePreferencesInteger("light_working", 1, getApplicationContext());
                        Intent intent = new Intent(Sensor_light.this, Touch_screen.class);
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

        // The Facebook ad mirrors the AdMob flow. Dismissing it stores 1, opens Touch_screen,
        // finishes and queues another load.
        interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_2);
        if (Ads_Static_Data.is_Ads_Active) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        UtilityMethods.SavePreferencesInteger("light_working", 1, getApplicationContext());
                        Intent intent = new Intent(Sensor_light.this, Touch_screen.class);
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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            working = extras.getInt("working");

        }
        if (working == 1) {
            LinearLayout layout = findViewById(R.id.working_layout);
            layout.setVisibility(View.VISIBLE);
            Button btn_yes = findViewById(R.id.yes);
            Button btn_no = findViewById(R.id.no);
            btn_yes.setOnClickListener(new ShowLightAdClickListener());
            btn_no.setOnClickListener(new SkipLightClickListener());
        }
        bulb = findViewById(R.id.bulb);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        if (sensor == null) {
            Toast.makeText(getApplicationContext(), "Light sensor not available", Toast.LENGTH_SHORT).show();
            // Without a sensor and outside check mode there is nothing to show, so the screen
            // closes. In check mode it stays so the user can answer.
            if (working != 1)
                finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please put your phone by the light source", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(LightSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(LightSensorListener);
    }


    /**
     * Removes the listener as soon as back is handled, before onStop runs its own removal.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sensorManager.unregisterListener(LightSensorListener);
    }

    class LightSensorEventListener implements SensorEventListener {

        public void onSensorChanged(SensorEvent event) {
            // Only readings from a light sensor change the bulb. Events of any other type are
            // ignored.
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                Log.d("light  ", event.values[0] + "");
                // values[0] is illuminance in lux, and only values strictly above 50 light the
                // bulb. For example, 120 lx shows bulb_on, while 50 lx or 30 lx shows bulb_off.
                if (event.values[0] > 50) {
                    bulb.setImageDrawable(getResources().getDrawable(R.drawable.bulb_on));
                } else {
                    bulb.setImageDrawable(getResources().getDrawable(R.drawable.bulb_off));
                }

            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Handles the no button. It stores 0 and moves on to Touch_screen without showing any ad.
     */
    class SkipLightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UtilityMethods.SavePreferencesInteger("light_working", 0, getApplicationContext());
            Intent intent = new Intent(Sensor_light.this, Touch_screen.class);
            intent.putExtra("working", 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Handles the yes button. It prefers the loaded Facebook ad, then the loaded AdMob ad, whose
     * close callbacks save 1 and navigate. If neither is ready, it saves 1, opens Touch_screen and
     * shows a StartApp ad.
     */
    class ShowLightAdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                UtilityMethods.SavePreferencesInteger("light_working", 1, getApplicationContext());
                Intent intent = new Intent(Sensor_light.this, Touch_screen.class);
                intent.putExtra("working", 1);
                startActivity(intent);
                finish();
                StartAppAd.showAd(Sensor_light.this);

            }

        }
    }

}
