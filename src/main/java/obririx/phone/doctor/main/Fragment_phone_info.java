/*
 * Shows one of three pages of device facts in a fixed grid of eleven title and value rows, chosen
 * by the page number stored in the fragment's arguments. When ads are enabled, onCreateView first
 * sets up a banner area. It then binds every row and fills it from Build, system properties,
 * DisplayMetrics, ActivityManager, StatFs and the sticky battery broadcast. Pages 2 and 3 each
 * start a Handler loop that reposts a runnable every second to refresh uptime or battery values.
 * mRunnable holds the latest posted runnable so onDestroyView can cancel it.
 */
package obririx.phone.doctor.main;

import obririx.phone.doctor.R;
import obririx.phone.doctor.ads.Ads_Static_Data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class Fragment_phone_info extends Fragment {
    /**
     * Bundle key for the page number; newInstance writes it and onCreate reads it back.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Row n is made of lin n (the row container), tv n (its title) and val n (its value), with n
     * running from empty (row 0) to 10.
     */
    LinearLayout lin;
    LinearLayout lin1;
    LinearLayout lin10;
    LinearLayout lin2;
    LinearLayout lin3;
    LinearLayout lin4;
    LinearLayout lin5;
    LinearLayout lin6;
    LinearLayout lin7;
    LinearLayout lin8;
    LinearLayout lin9;
    private int mPage;
    /**
     * Replaced by a new runnable on every refresh tick, so it always names the one pending
     * callback that onDestroyView must remove.
     */
    public Runnable mRunnable;
    private Banner startAppBanner;
    TextView tv;
    TextView tv1;
    TextView tv10;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv9;
    /**
     * Created only on pages 2 and 3, so it stays null on page 1.
     */
    public Handler updateHandler;
    TextView val;
    TextView val1;
    TextView val10;
    TextView val2;
    TextView val3;
    TextView val4;
    TextView val5;
    TextView val6;
    TextView val7;
    TextView val8;
    TextView val9;
    boolean handlerRunning = false;

    /**
     * Keeping the page in the arguments Bundle lets it survive when the system recreates the
     * fragment.
     */
    public static Fragment_phone_info newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        Fragment_phone_info fragment = new Fragment_phone_info();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be created through newInstance, because getArguments() is null
        // otherwise and this line throws.
        this.mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_phone_info, container, false);
        if (Ads_Static_Data.is_Ads_Active) {
            AdView adView = new AdView(view.getContext(), Ads_Static_Data.FACEBOOK_BANNER, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = view.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
            // Assigned before the listener is attached, because both callbacks call hideBanner or
            // showBanner on this field.
            this.startAppBanner = view.findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook banner failed: fall back to an AdMob banner, then StartApp
                    com.google.android.gms.ads.AdView admobAdView = new com.google.android.gms.ads.AdView(view.getContext());
                    admobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobAdView.setAdUnitId(Ads_Static_Data.ADMOB_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobAdView.loadAd(adRequest);
                    adContainer.addView(admobAdView);
                    // The StartApp banner stays hidden while AdMob loads and comes back only from
                    // onAdFailedToLoad below.
                    Fragment_phone_info.this.startAppBanner.hideBanner();
                    admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Fragment_phone_info.this.startAppBanner.showBanner();
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner filled, so no fallback banner is shown.
                    Fragment_phone_info.this.startAppBanner.hideBanner();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
        // All eleven rows are bound on every page, even where a page later hides some of them.
        this.tv = view.findViewById(R.id.tvTitle);
        this.tv1 = view.findViewById(R.id.tvTitle1);
        this.tv2 = view.findViewById(R.id.tvTitle2);
        this.tv3 = view.findViewById(R.id.tvTitle3);
        this.tv4 = view.findViewById(R.id.tvTitle4);
        this.tv5 = view.findViewById(R.id.tvTitle5);
        this.tv6 = view.findViewById(R.id.tvTitle6);
        this.tv7 = view.findViewById(R.id.tvTitle7);
        this.tv8 = view.findViewById(R.id.tvTitle8);
        this.tv9 = view.findViewById(R.id.tvTitle9);
        this.tv10 = view.findViewById(R.id.tvTitle10);
        this.val = view.findViewById(R.id.tvValue);
        this.val1 = view.findViewById(R.id.tvValue1);
        this.val2 = view.findViewById(R.id.tvValue2);
        this.val3 = view.findViewById(R.id.tvValue3);
        this.val4 = view.findViewById(R.id.tvValue4);
        this.val5 = view.findViewById(R.id.tvValue5);
        this.val6 = view.findViewById(R.id.tvValue6);
        this.val7 = view.findViewById(R.id.tvValue7);
        this.val8 = view.findViewById(R.id.tvValue8);
        this.val9 = view.findViewById(R.id.tvValue9);
        this.val10 = view.findViewById(R.id.tvValue10);
        this.lin = view.findViewById(R.id.lin);
        this.lin1 = view.findViewById(R.id.lin1);
        this.lin2 = view.findViewById(R.id.lin2);
        this.lin3 = view.findViewById(R.id.lin3);
        this.lin4 = view.findViewById(R.id.lin4);
        this.lin5 = view.findViewById(R.id.lin5);
        this.lin6 = view.findViewById(R.id.lin6);
        this.lin7 = view.findViewById(R.id.lin7);
        this.lin8 = view.findViewById(R.id.lin8);
        this.lin9 = view.findViewById(R.id.lin9);
        this.lin10 = view.findViewById(R.id.lin10);
        if (this.mPage == 1) {
            this.tv.setText("Manufacture");
            this.val.setText(Build.MANUFACTURER);
            this.tv1.setText("Model");
            this.val1.setText(Build.MODEL);
            this.tv2.setText("Brand");
            this.val2.setText(Build.BRAND);
            this.tv3.setText("Board");
            this.val3.setText(Build.BOARD);
            // When the platform reports a navigation bar, 0.27 inch is added to the measured
            // diagonal. For example, 5.50 becomes "5.77 inch". String.format uses the default
            // locale, so the decimal separator can be a comma.
            if (hasNavBar(getResources())) {
                this.tv4.setText("Screen Size");
                this.val4.setText(String.format("%.02f", getScreenSize() + 0.27d) + " inch");
            } else {
                this.tv4.setText("Screen Size");
                this.val4.setText(String.format("%.02f", getScreenSize()) + " inch");
            }
            this.tv5.setText("Screen Resolution");
            this.val5.setText(getResolution());
            this.tv6.setText("Screen Density");
            this.val6.setText(getScreenDpi() + " dpi");
            this.tv7.setText("Total RAM");
            // Whole mebibytes, rounded down by getTotalRAM's integer division.
            this.val7.setText(getTotalRAM() + " MB");
            this.tv8.setText("Available RAM");
            this.val8.setText(freeRamMemorySize() + " MB");
            this.tv9.setText("Internal Storage");
            this.val9.setText(getTotalInternalMemorySize());
            this.tv10.setText("Available Storage");
            this.val10.setText(getTotalAvailableMemorySize());
        } else if (this.mPage == 2) {
            this.tv.setText("Android Version");
            this.val.setText(Build.VERSION.RELEASE);
            this.tv1.setText("Api Level");
            // Joined with an empty string so setText gets text, because setText(int) would treat
            // the number as a resource ID.
            this.val1.setText(Build.VERSION.SDK_INT + "");
            this.tv2.setText("Bootloader");
            this.val2.setText(Build.BOOTLOADER);
            this.tv3.setText("Build Id");
            this.val3.setText(Build.ID);
            this.tv4.setText("Java VM");
            this.val4.setText(System.getProperty("java.vm.version"));
            this.tv5.setText("OpenGL ES");
            this.val5.setText(getOpenGL());
            this.tv6.setText("Kernal Version");
            this.val6.setText(System.getProperty("os.version"));
            this.tv7.setText("Kernal Name");
            this.val7.setText(System.getProperty("os.name"));
            this.tv8.setText("Kernal Architecture");
            this.val8.setText(System.getProperty("os.arch"));
            this.tv9.setText("Root Access");
            if (isRooted()) {
                this.val9.setText("Yes");
            } else {
                this.val9.setText("No");
            }
            this.tv10.setText("System Uptime");
            this.updateHandler = new Handler();
            // Starts a one-second refresh loop that onDestroyView stops.
            updateUptimes();
        } else if (this.mPage == 3) {
            this.tv.setText("Battery Health");
            // Fixed text; no health extra is read from the battery broadcast.
            this.val.setText("Good");
            this.tv1.setText("Battery Level");
            // The cast drops the fraction, so 57.9 shows as "57%".
            this.val1.setText(((int) getBatteryLevel()) + "%");
            this.tv2.setText("Power Source");
            this.tv3.setText("Status");
            this.tv4.setText("Technology");
            this.tv5.setText("Temprature");
            this.tv6.setText("Voltage");
            // The handler must exist before getBatterySource runs, because that method posts its
            // next refresh through it.
            this.updateHandler = new Handler();
            getBatterySource();
            // The battery page fills only rows 0 to 6.
            this.lin7.setVisibility(View.GONE);
            this.lin8.setVisibility(View.GONE);
            this.lin9.setVisibility(View.GONE);
            this.lin10.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * getIdentifier returns 0 when the platform has no such boolean resource, and that case counts
     * as no navigation bar.
     */
    public boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Gives the diagonal in inches from pixel counts over physical dpi. For example, 1080 by 1920
     * pixels at 400 dpi on each axis gives 2.7 and 4.8 inches, so sqrt(7.29 + 23.04) is about
     * 5.51.
     */
    public double getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        double x = Math.pow((double) width / dm.xdpi, 2.0d);
        double y = Math.pow((double) dm.heightPixels / dm.ydpi, 2.0d);
        return Math.sqrt(x + y);
    }

    /**
     * When hasNavBar is true, the platform navigation bar height is added back to the usable
     * height. For example, 1794 plus 126 gives "1080 * 1920 pixels".
     */
    public String getResolution() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (hasNavBar(getResources())) {
            int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            return width + " * " + (navigationBarHeight + height) + " pixels";
        }
        return width + " * " + height + " pixels";
    }

    /**
     * Density times the 160 dpi baseline, truncated to an int. For example, 2.625 gives 420.
     */
    public int getScreenDpi() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = (int) (metrics.density * 160.0f);
        return densityDpi;
    }

    /**
     * totalMem is in bytes, and integer division by 1048576 gives whole mebibytes rounded down.
     * For example, 3,900,000,000 bytes gives 3719.
     */
    public long getTotalRAM() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem / 1048576;
    }

    /**
     * Same conversion as getTotalRAM, but for the memory the system currently reports as
     * available.
     */
    private long freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem / 1048576;
    }

    /**
     * Measures the data partition. Block size and count come back as ints, but they are stored in
     * longs, so the product is computed in long and does not overflow for large storage.
     */
    public String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return bytesToHuman(totalBlocks * blockSize);
    }

    /**
     * Only blocks available to the app are counted, which can be fewer than the free blocks.
     */
    public String getTotalAvailableMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return bytesToHuman(blockSize * availableBlocks);
    }

    /**
     * Keeps up to two decimals and drops trailing zeros, so 1.5 gives "1.5" and 2.0 gives "2".
     * DecimalFormat rounds half to even by default and follows the default locale.
     */
    public static String floatForm(double d) {
        return new DecimalFormat("#.##").format(d);
    }

    /**
     * Scales by powers of 1024, so units are binary even though they are labelled KB, MB and so
     * on. For example, 64,000,000,000 bytes divided by 1,073,741,824 gives "59.6 GB". Negative
     * sizes fall into the first branch, and Eb is 2^60, which still fits in a long.
     */
    public static String bytesToHuman(long size) {
        long Mb = 1024L * 1024L;
        long Gb = Mb * 1024L;
        long Tb = Gb * 1024L;
        long Pb = Tb * 1024L;
        long Eb = Pb * 1024L;
        if (size < 1024) {
            return floatForm(size) + " byte";
        }
        if (size >= 1024 && size < Mb) {
            return floatForm(size / 1024.0d) + " KB";
        }
        if (size >= Mb && size < Gb) {
            return floatForm((double) size / Mb) + " MB";
        }
        if (size >= Gb && size < Tb) {
            return floatForm((double) size / Gb) + " GB";
        }
        if (size >= Tb && size < Pb) {
            return floatForm((double) size / Tb) + " TB";
        }
        if (size >= Pb && size < Eb) {
            return floatForm((double) size / Pb) + " PB";
        }
        if (size >= Eb) {
            return floatForm((double) size / Eb) + " EB";
        }
        return "???";
    }

    /**
     * Returns the GLES version string from the device configuration, for example "3.2".
     */
    public String getOpenGL() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
        String versionName = configurationInfo.getGlEsVersion();
        return versionName;
    }

    /**
     * Three checks run in order and the first hit returns true: test-keys in the build tags, then
     * a Superuser.apk file, then whether su can be launched. The check runs synchronously while
     * the view is built.
     */
    public static boolean isRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return canExecuteCommand("/system/xbin/su");
    }

    /**
     * Counts as success as soon as the process starts; the exit code and output are never read. A
     * missing binary throws IOException, which returns false.
     */
    private static boolean canExecuteCommand(String command) {
        try {
            Runtime.getRuntime().exec(command);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * elapsedRealtime counts from boot and includes deep sleep. Hours are not wrapped at 24:
     * 90,061,000 ms gives 25 hours, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second, shown as
     * "25:01:01".
     */
    private void updateUptimes() {
        long uptimeMillis = SystemClock.elapsedRealtime();
        this.val10.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(uptimeMillis), TimeUnit.MILLISECONDS.toMinutes(uptimeMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(uptimeMillis)), TimeUnit.MILLISECONDS.toSeconds(uptimeMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(uptimeMillis))));
        // A fresh runnable each tick keeps mRunnable pointing at the only pending post.
        this.mRunnable = new UptimeUpdater();
        this.updateHandler.postDelayed(this.mRunnable, 1000L);
    }

    /**
     * Passing a null receiver reads the last sticky battery intent without registering anything.
     * For example, level 45 at scale 100 gives 45.0. If either extra is missing, 50 is returned.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level != -1 && scale != -1) {
            return ((float) level / scale) * 100.0f;
        }
        return 50.0f;
    }

    public void getBatterySource() {
        // Once the fragment is detached, getActivity() is null, so nothing is refreshed or
        // reposted and the loop ends.
        if (getActivity() != null) {
            Intent batteryIntent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Any value but these three plug types, including 0 when unplugged or -1 when the extra
            // is missing, shows Battery and Discharging.
            if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                this.val2.setText("USB");
                this.val3.setText("Charging");
            } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
                this.val2.setText("AC Adapter");
                this.val3.setText("Charging");
            } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                this.val2.setText("Wireless");
                this.val3.setText("Charging");
            } else {
                this.val2.setText("Battery");
                this.val3.setText("Discharging");
            }
            this.val4.setText(batteryIntent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY));
            // The extra is in tenths of a degree, so 312 shows as "31.2 °C". A missing extra shows
            // 0.0.
            this.val5.setText((batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f) + " °C");
            // Shown unconverted, in millivolts as the broadcast reports it.
            this.val6.setText(batteryIntent.getExtras().getInt(BatteryManager.EXTRA_VOLTAGE) + " mV");
            // Each tick reads the sticky broadcast again, so plug type, temperature and voltage
            // refresh about once a second.
            this.mRunnable = new BatterySourceUpdater();
            this.updateHandler.postDelayed(this.mRunnable, 1000L);
        }
    }

    @Override
    public void onDestroyView() {
        // The handler is null on page 1. On the other pages, removing the single pending tick ends
        // the loop; the next onCreateView starts a new one.
        if (this.updateHandler != null) {
            this.updateHandler.removeCallbacks(this.mRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Each run redraws the uptime and, through updateUptimes, schedules the next run.
     */
    class UptimeUpdater implements Runnable {
        @Override
        public void run() {
            Fragment_phone_info.this.updateUptimes();
            Fragment_phone_info.this.handlerRunning = true;
        }
    }

    /**
     * Each run refreshes the battery rows and, through getBatterySource, schedules the next run
     * while an activity is attached.
     */
    class BatterySourceUpdater implements Runnable {
        @Override
        public void run() {
            Fragment_phone_info.this.getBatterySource();
            Fragment_phone_info.this.handlerRunning = true;
        }
    }
}
