/*
 * Slides a hand image down when the proximity sensor reports something near and resets it when
 * nothing is near. In check mode it asks whether the sensor worked before moving on to the light
 * sensor test. onCreate sets up an AdMob banner with a StartApp banner as fallback, two
 * interstitials, the "working" extra and the yes/no buttons. The listener is registered in
 * onResume and removed in onStop. The yes button stores 1 under "proximity_working" without an ad,
 * while the no path goes through an interstitial whose close stores 0. Every hand-over opens
 * Sensor_light with working=1 and finishes this activity.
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
import android.view.animation.TranslateAnimation;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class Sensor_proximity extends Activity {

    SensorManager sensorManager;
    Sensor sensor;
    ImageView hand;
    /**
     * Set to 1 when launched as part of the check. Only then are the yes/no panel and its buttons
     * activated.
     */
    int working = 0;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public SensorEventListener proximitySensorListener = new ProximitySensorEventListener();
    /**
     * The StartApp banner from the layout. It is hidden while the AdMob banner is tried and is
     * shown again only if that banner fails to load.
     */
    private Banner startAppBanner;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_proxomity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }


        startAppBanner = findViewById(R.id.startAppBanner);

        // With ads off none of this runs, so the StartApp banner keeps the visibility the layout
        // gives it.
        if (Ads_Static_Data.is_Ads_Active) {
            LinearLayout adContainer = findViewById(R.id.adViewContainer);

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Ads_Static_Data.ADMOB_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);
            // Hidden right after the AdMob request so that only one banner is visible.
            // onAdFailedToLoad below brings it back.
            startAppBanner.hideBanner();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    startAppBanner.showBanner();
                }
            });

        }

        // Created even with ads off, because SkipProximityClickListener calls isLoaded() on it. In
        // that case no load is requested and the click uses the direct branch.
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
                        // This ad follows the no button, so closing it stores 0 before the check
                        // continues to Sensor_light.
                        UtilityMethods.SavePreferencesInteger("proximity_working", 0, Sensor_proximity.this);
                        Intent intent = new Intent(Sensor_proximity.this, Sensor_light.class);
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
                        UtilityMethods.SavePreferencesInteger("proximity_working", 0, Sensor_proximity.this);
                        Intent intent = new Intent(Sensor_proximity.this, Sensor_light.class);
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

        // A missing "working" key leaves working at 0, because getInt returns 0 for absent keys.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            working = extras.getInt("working");

        }
        if (working == 1) {
            LinearLayout layout = findViewById(R.id.working_layout);
            layout.setVisibility(View.VISIBLE);

            Button btn_yes = findViewById(R.id.yes);
            Button btn_no = findViewById(R.id.no);
            btn_yes.setOnClickListener(new SaveProximityClickListener());
            btn_no.setOnClickListener(new SkipProximityClickListener());
        }
        hand = findViewById(R.id.hand);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The prompt appears every time the screen is created, in check mode or not.
        Toast.makeText(getApplicationContext(), "Put your hand on sensor", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        // The last argument of registerListener is a sampling period in microseconds. 2 * 1000 *
        // 1000 asks for events about every 2 seconds, but the system may deliver them at another
        // rate.
        super.onResume();
        //Register the listener to start getting proximity events.
        sensorManager.registerListener(proximitySensorListener, sensor, 2 * 1000 * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //Unregister the listener to stop getting proximity events.
        sensorManager.unregisterListener(proximitySensorListener);
    }

    /**
     * Handles the no button. It shows the loaded Facebook ad, else the loaded AdMob ad, whose
     * close callbacks save 0 and navigate. With neither ready, it saves 0, opens Sensor_light and
     * shows a StartApp ad.
     */
    class SkipProximityClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                UtilityMethods.SavePreferencesInteger("proximity_working", 0, Sensor_proximity.this);
                Intent intent = new Intent(Sensor_proximity.this, Sensor_light.class);
                intent.putExtra("working", 1);
                startActivity(intent);
                finish();
                StartAppAd.showAd(Sensor_proximity.this);

            }

        }
    }

    class ProximitySensorEventListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Any reading below the sensor's maximum range counts as near. With a 5 cm range, a
            // reading of 0 slides the hand 350 px down over 700 ms. A reading of 5 starts the
            // 0-to-0 animation instead, which puts the hand back at its start and holds it there
            // for 1000 ms.
            if (event.values[0] < sensor.getMaximumRange()) {

                TranslateAnimation trslAnim = new TranslateAnimation(
                        0f, 0f, 0f, 350f);
                trslAnim.setDuration(700);
                // setFillAfter keeps the hand 350 px down after the animation ends, until the next
                // event starts another animation.
                trslAnim.setFillAfter(true);
                hand.startAnimation(trslAnim);

            } else {
                TranslateAnimation trslAnim = new TranslateAnimation(
                        0f, 0f, 0f, 0f);
                trslAnim.setDuration(1000);
                trslAnim.setFillAfter(true);
                hand.startAnimation(trslAnim);
            }

        }
    }

    /**
     * Handles the yes button. It stores 1 under "proximity_working" and opens Sensor_light with
     * working=1 without any ad.
     */
    class SaveProximityClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UtilityMethods.SavePreferencesInteger("proximity_working", 1, Sensor_proximity.this);
            Intent intent = new Intent(Sensor_proximity.this, Sensor_light.class);
            intent.putExtra("working", 1);
            startActivity(intent);
            finish();

        }
    }
}
