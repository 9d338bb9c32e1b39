/*
 * Runs the home screen of a phone-diagnostics app: five image buttons, a navigation drawer and two
 * interstitial ad slots, one AdMob and one Facebook. Each ad-gated button shows the Facebook
 * interstitial if it is loaded, otherwise the AdMob one, otherwise it opens its screen at once and
 * shows a StartApp ad. When an ad closes, its listener reads the code stored by the tap in fb_ad
 * or admob_ad and opens the matching screen. The Other_test screen additionally needs
 * READ_PHONE_STATE on newer Android, requested with code 1 and handled in
 * onRequestPermissionsResult.
 */
package obririx.phone.doctor.main;

import obririx.phone.doctor.R;
import obririx.phone.doctor.ads.Ads_Launch_Activity;
import obririx.phone.doctor.ads.Ads_Static_Data;
import obririx.phone.doctor.screens.Report_screen;
import obririx.phone.doctor.utility.UtilityMethods;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class MainActivity extends Activity
        implements NavigationView.OnNavigationItemSelectedListener {
    ImageView phone_info, phone_check, refurbish, manual, other;
    ProgressBar pr;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Destination codes written by the click listeners just before show() and read by the matching
     * dismiss callback: 0 Phone_info, 1 Other_test, 2 Manual_test, 3 Phone_check; each network
     * keeps its own field so a stale code from the other network is never used.
     */
    int admob_ad, fb_ad;

    /**
     * Builds a fresh request and starts loading the AdMob interstitial; called once at setup and
     * again after every close so the next tap can find a loaded ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
        protected void onCreate (Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Created even when ads are off so the click listeners can call isLoaded() on it
            // without a null check; only the ad unit, listener and loading depend on
            // is_Ads_Active.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            if (Ads_Static_Data.is_Ads_Active) {
                try {
                    mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded () {
                        }

                        // Fires after the user dismisses the AdMob ad, so navigation happens here
                        // rather than in the click listener; for example a tap on manual sets
                        // admob_ad to 2, and closing the ad then opens Manual_test.
                        @Override
                        public void onAdClosed () {
                            if (admob_ad == 0) {
                                startActivity(new Intent(MainActivity.this, Phone_info.class));
                            } else if (admob_ad == 1) {
                                // Runtime permissions exist only from API 23, so up to
                                // LOLLIPOP_MR1 the grant is taken from the manifest and Other_test
                                // opens directly.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    startActivity(new Intent(MainActivity.this, Other_test.class));
                                } else {
                                    boolean permission = checkIfAlreadyhavePermission();
                                    if (permission) {
                                        startActivity(new Intent(MainActivity.this, Other_test.class));
                                    } else {
                                        // When the user has not granted it yet, Other_test is not
                                        // opened here; the answer arrives in
                                        // onRequestPermissionsResult, which opens it only on a
                                        // grant.
                                        requestForSpecificPermission();
                                    }

                                }
                            } else if (admob_ad == 2) {
                                startActivity(new Intent(MainActivity.this, Manual_test.class));
                            } else if (admob_ad == 3) {
                                startActivity(new Intent(MainActivity.this, Phone_check.class));
                            }
                            // An interstitial can be shown once per load, so a new load is
                            // requested after each close.
                            requestNewInterstitial();
                        }
                    });
                    requestNewInterstitial();
                } catch (Exception e) {

                }
            }
            // Constructed whatever is_Ads_Active is, which keeps the interstitialAd != null checks
            // in the listeners true; loading still happens only when ads are active.
            interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
            if (Ads_Static_Data.is_Ads_Active) {
                interstitialAd.loadAd();
                try {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError (com.facebook.ads.Ad ad, AdError adError){

                        }

                        @Override
                        public void onAdLoaded (com.facebook.ads.Ad ad){

                        }

                        @Override
                        public void onAdClicked (com.facebook.ads.Ad ad){

                        }

                        // Same routing as the AdMob close handler, driven by fb_ad instead of
                        // admob_ad.
                        @Override
                        public void onInterstitialDismissed (com.facebook.ads.Ad ad){
                            if (fb_ad == 0) {
                                startActivity(new Intent(MainActivity.this, Phone_info.class));
                            } else if (fb_ad == 1) {
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    startActivity(new Intent(MainActivity.this, Other_test.class));
                                } else {
                                    boolean permission = checkIfAlreadyhavePermission();
                                    if (permission) {
                                        startActivity(new Intent(MainActivity.this, Other_test.class));
                                    } else {
                                        requestForSpecificPermission();
                                    }

                                }

                            } else if (fb_ad == 2) {
                                startActivity(new Intent(MainActivity.this, Manual_test.class));
                            } else if (fb_ad == 3) {
                                startActivity(new Intent(MainActivity.this, Phone_check.class));
                            }
                            // Reloads the Facebook ad so the next button tap can show it again.
                            interstitialAd.loadAd();
                        }

                        @Override
                        public void onInterstitialDisplayed (com.facebook.ads.Ad ad){

                        }

                        @Override
                        public void onLoggingImpression (com.facebook.ads.Ad ad){

                        }
                    });
                } catch (Exception e) {
                }
            }

            phone_info = findViewById(R.id.phone_info);
            phone_check = findViewById(R.id.phone_check);
            refurbish = findViewById(R.id.refurbish);
            manual = findViewById(R.id.manual);
            other = findViewById(R.id.other);
            pr = findViewById(R.id.prog);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.app_name));

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Each button gets its own listener class; four of them go through the ad cascade,
            // while refurbish runs a timed dialog instead.
            phone_info.setOnClickListener(new PhoneInfoClickListener());
            refurbish.setOnClickListener(new RefurbishClickListener());
            other.setOnClickListener(new OtherClickListener());
            manual.setOnClickListener(new ManualClickListener());
            phone_check.setOnClickListener(new PhoneCheckClickListener());

        }


        /**
         * True only when READ_PHONE_STATE is currently granted; used before opening Other_test on
         * API 23 and above.
         */
        private boolean checkIfAlreadyhavePermission () {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            return result == PackageManager.PERMISSION_GRANTED;
        }

        private void requestForSpecificPermission () {
            // Request code 1 must match the case in onRequestPermissionsResult, or the result is
            // passed to the superclass and Other_test is never opened.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }

        @Override
        public void onRequestPermissionsResult ( int requestCode, String[]permissions,
        int[] grantResults){
            switch (requestCode) {
                case 1:

                    // An empty grantResults array means the request was interrupted, so the length
                    // is checked before reading index 0; on denial nothing is opened.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(MainActivity.this, Other_test.class));
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when it is closed does the activity finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // super.onBackPressed() finishes this activity, then Ads_Launch_Activity is started in
            // its place.
            super.onBackPressed();
            Intent intent = new Intent(MainActivity.this, Ads_Launch_Activity.class);
            startActivity(intent);
        }
    }

    /**
     * Used while the refurbish delay runs so no other screen can be started during the 2-second
     * wait; enableButtons undoes it.
     */
    public void disableButtons(){
        phone_info.setEnabled(false);
        phone_check.setEnabled(false);
        refurbish.setEnabled(false);
        manual.setEnabled(false);
        other.setEnabled(false);
    }
    public void enableButtons(){
        phone_info.setEnabled(true);
        phone_check.setEnabled(true);
        refurbish.setEnabled(true);
        manual.setEnabled(true);
        other.setEnabled(true);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_report) {

            // The stored flag must equal 1 for the report screen to open; any other value,
            // including a missing one, sends the user to Phone_check to build a report.
            int report_exist=UtilityMethods.GetPreferencesInteger("report_genrated", getApplicationContext());

            if(report_exist==1)
                startActivity(new Intent(MainActivity.this, Report_screen.class));
            else{
                Toast.makeText(getApplicationContext(),"Report not found, Create your phone report",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this, Phone_check.class));
            }
        }

        // The drawer is closed for every item, including ones with no action here, and true marks
        // the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    class PhoneCheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Facebook takes priority when both networks have an ad ready; the destination code is
            // set before show() because the dismiss callback reads it later.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fb_ad = 3;
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                admob_ad = 3;
                mInterstitialAd.show();
            } else
            {
                // With no ad ready the screen opens immediately and a StartApp ad is shown on top
                // of it.
                startActivity(new Intent(MainActivity.this, Phone_check.class));
                StartAppAd.showAd(MainActivity.this);
            }

        }
    }

    class ManualClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fb_ad = 2;
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                admob_ad = 2;
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainActivity.this, Manual_test.class));
                StartAppAd.showAd(MainActivity.this);
            }

        }


    }

    class OtherClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // When no ad is ready, the same version and permission branching as the close handlers
            // runs inline, and the StartApp ad is shown whether or not the permission prompt
            // appears.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fb_ad = 1;
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                admob_ad = 1;
                mInterstitialAd.show();
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    startActivity(new Intent(MainActivity.this, Other_test.class));
                } else {
                    boolean permission = checkIfAlreadyhavePermission();
                    if (permission) {
                        startActivity(new Intent(MainActivity.this, Other_test.class));
                    } else {
                        requestForSpecificPermission();
                    }

                }
                StartAppAd.showAd(MainActivity.this);
            }
        }
    }

    class RefurbishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Shows the spinner and locks the buttons, then posts the result task on this thread's
            // looper to run after 2000 ms.
            pr.setVisibility(View.VISIBLE);
            disableButtons();
            new Handler().postDelayed(new RefurbishResultTask(), 2000);
        }

        class RefurbishResultTask implements Runnable {
            @Override
            public void run() {
                // The activity may have finished during the delay; returning early avoids touching
                // its views or opening a dialog on a closing window.
                if (isFinishing()) {
                    return;
                }
                pr.setVisibility(View.GONE);
                enableButtons();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setTitle("Refurbishment check");
                // The message text is built only from Build.MANUFACTURER and Build.MODEL; the
                // positive button's listener has an empty body, so OK just dismisses the dialog.
                alertDialogBuilder.setMessage("CONGRATULATIONS!\n\nYour phone "+Build.MANUFACTURER+" "+Build.MODEL+" is Original");
                alertDialogBuilder.setPositiveButton("OK", new OkDialogClickListener());
                alertDialogBuilder.show();
            }

            class NoOpDialogClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            }

            class OkDialogClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }
        }
    }

    class PhoneInfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same cascade as the other buttons, with code 0 so either close handler opens
            // Phone_info.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fb_ad = 0;
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                admob_ad = 0;
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainActivity.this, Phone_info.class));
                StartAppAd.showAd(MainActivity.this);
            }
        }
    }
}
