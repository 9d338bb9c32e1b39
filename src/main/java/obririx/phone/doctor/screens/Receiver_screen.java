/*
 * Plays a bundled beep through the voice-call stream so the user can judge the earpiece. When
 * opened with the extra "working" set to 1, it shows yes/no buttons that store the result in the
 * preference "receiver_working" and move on to Vibration_screen, passing working=1 forward. With
 * Ads_Static_Data.is_Ads_Active set, it loads an AdMob banner with a StartApp banner as fallback,
 * plus AdMob and Facebook interstitials; closing either interstitial records 0 and moves on just
 * as "No" does. The MediaPlayer is created and started in onCreate, stopped in onStop while still
 * playing, and released in onDestroy.
 */
package obririx.phone.doctor.screens;

import obririx.phone.doctor.R;
import obririx.phone.doctor.ads.Ads_Static_Data;
import obririx.phone.doctor.utility.UtilityMethods;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import java.io.IOException;

public class Receiver_screen extends Activity {
	/**
	 * Created in onCreate and used unguarded by onStop and onDestroy, so those callbacks rely on
	 * onCreate having assigned it.
	 */
	MediaPlayer player;
	RelativeLayout rec_screen;
	/**
	 * Holds the "working" extra; it stays 0 when no extras arrive, and only the value 1 turns on
	 * the yes/no flow.
	 */
	int working;
    private Banner startAppBanner;
    private InterstitialAd interstitialAd;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;


	/**
	 * Needs mInterstitialAd to have its ad unit id set first; it is called once during setup and
	 * again from onAdClosed so another ad is requested after one is shown.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiver_screen);
		// setStatusBarColor only exists from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}

        startAppBanner = findViewById(R.id.startAppBanner);
        // AdMob is the primary banner; the StartApp banner is hidden up front and brought back
        // only from onAdFailedToLoad, so at most one banner is visible.
        if(Ads_Static_Data.is_Ads_Active) {
            LinearLayout adContainer = findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Ads_Static_Data.ADMOB_BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adContainer.addView(adView);
            startAppBanner.hideBanner();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    startAppBanner.showBanner();
                }
            });
        }
        // Created whatever the ads flag says, because ShowAdOnNoListener calls isLoaded on it
        // without a null check; with ads off no load is requested.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Ads_Static_Data.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        UtilityMethods.SavePreferencesInteger("receiver_working", 0,
                                getApplicationContext());
                        Intent in = new Intent(Receiver_screen.this,
                                Vibration_screen.class);
                        in.putExtra("working", 1);
                        startActivity(in);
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        UtilityMethods.SavePreferencesInteger("receiver_working", 0,
                                getApplicationContext());
                        Intent in = new Intent(Receiver_screen.this,
                                Vibration_screen.class);
                        in.putExtra("working", 1);
                        startActivity(in);
                        finish();
                        interstitialAd.loadAd();
                    }
                });

            } catch (Exception e) {

            }
        }
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			working = extras.getInt("working");

		}
		// The answer buttons appear only in the guided sequence; otherwise the screen just beeps
		// and can be dismissed by tapping.
		if (working == 1) {
			LinearLayout layout = findViewById(R.id.working_layout);
			layout.setVisibility(View.VISIBLE);
			Button no = findViewById(R.id.no);
			Button yes = findViewById(R.id.yes);
			yes.setOnClickListener(new YesButtonListener());
			no.setOnClickListener(new ShowAdOnNoListener());

		}
		
		rec_screen = findViewById(R.id.rec_screen);
		AssetFileDescriptor afd = null;
		  try {
		   afd = getAssets().openFd("beep.mp3");
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  player = new MediaPlayer();
		  try {
		   // The voice-call stream plays through the earpiece, which is what this screen tests;
		   // the stream type must be set before prepare.
		   player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		   // An asset descriptor points into the packaged APK, so the offset and length select
		   // just the bytes of beep.mp3.
		   player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
		     afd.getLength());
		   afd.close();
		  } catch (IOException ioe) {
		   ioe.printStackTrace();
		  }
		 try
		 {
		  // Synchronous prepare, so start below runs on a ready player.
		  player.prepare();
		 }
		 catch(IOException ioe)
		 {
		  ioe.printStackTrace();
		 }
		 player.start();
		
		

		 
		  
		rec_screen.setOnClickListener(new DismissOnTapListener());
		

	}
	/**
	 * Leaving the screen mid-beep stops the sound and closes the activity; if playback already
	 * ended, the activity is kept.
	 */
	protected void onStop() {
		super.onStop();
		if(player.isPlaying())
		{
			player.stop();
			finish();
		}
		
	}
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native player; nothing may use player after this.
		player.release();
	}
	/**
	 * In the guided sequence a tap does nothing, so the user has to answer yes or no.
	 */
	class DismissOnTapListener implements OnClickListener
	{

		@Override
		public void onClick(View v) {
			if(working!=1)
			{
			finish();
			}
		}
		
	}
    /**
     * Tries the Facebook interstitial first, then AdMob; when either is shown, its dismiss or
     * close callback does the recording and navigation. Only when neither is loaded (for example
     * with ads off) does it record 0, move on directly and show a StartApp ad.
     */
    class ShowAdOnNoListener implements OnClickListener
    {

        @Override
        public void onClick(View v) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                UtilityMethods.SavePreferencesInteger(
                        "receiver_working", 0,
                        getApplicationContext());
                Intent in = new Intent(
                        Receiver_screen.this,
                        Vibration_screen.class);
                in.putExtra("working", 1);
                startActivity(in);
                finish();
                StartAppAd.showAd(Receiver_screen.this);
            }
        }

    }
    /**
     * Stores 1, which Report_screen turns into a check mark for the receiver, then continues to
     * Vibration_screen.
     */
    class YesButtonListener implements OnClickListener
    {

        @Override
        public void onClick(View v) {
            UtilityMethods.SavePreferencesInteger("receiver_working", 1,
                    getApplicationContext());
            Intent in = new Intent(Receiver_screen.this,
                    Vibration_screen.class);
            in.putExtra("working", 1);
            startActivity(in);
            finish();

        }
    }

}
