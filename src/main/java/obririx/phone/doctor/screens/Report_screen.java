/*
 * Builds a device report screen and sets the preference "report_genrated" to 1 each time it opens.
 * Text fields come from Build constants, display metrics, ActivityManager memory info and StatFs
 * on the data directory. Each of 13 tests gets a check icon when its "*_working" preference equals
 * 1 and a cross otherwise. Save and share both render the full_report view's drawing cache to a
 * PNG: save writes it under a "PhDoctor" folder on external storage, share writes it to the app's
 * external cache dir and offers it through an ACTION_SEND chooser. Back opens MainActivity and
 * finishes.
 */
package obririx.phone.doctor.screens;

import obririx.phone.doctor.R;
import obririx.phone.doctor.main.MainActivity;
import obririx.phone.doctor.utility.UtilityMethods;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

@SuppressWarnings("deprecation")
public class Report_screen extends Activity {
	RelativeLayout full_report;
	Button save_report,share_report;
	ImageView mic,receiver,vibration,mcam,fcam,accelerometer,gyroscope,proximity,compass,light,touch,flash,speaker;
	TextView heading,manufacture,model,brand,screensize,resolution,density,ram,storage,ver,api,bootloader,buildid;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		UtilityMethods.SavePreferencesInteger("report_genrated", 1,getApplicationContext());


		full_report=findViewById(R.id.full_report);
		save_report=findViewById(R.id.save_report);
		share_report=findViewById(R.id.share_report);
		mic=findViewById(R.id.mic);
		receiver=findViewById(R.id.receiver);
		vibration=findViewById(R.id.vibration);
		mcam=findViewById(R.id.mcam);
		fcam=findViewById(R.id.fcam);
		accelerometer=findViewById(R.id.accelerometer);
		gyroscope=findViewById(R.id.gyroscope);
		proximity=findViewById(R.id.proximity);
		compass=findViewById(R.id.compass);
		light=findViewById(R.id.light);
		touch=findViewById(R.id.touch);
		flash=findViewById(R.id.flash);
		speaker=findViewById(R.id.speaker); 
		heading=findViewById(R.id.heading_model);
		manufacture=findViewById(R.id.manufacture);
		model=findViewById(R.id.model);
		brand=findViewById(R.id.brand);
		screensize=findViewById(R.id.screensize);
		resolution=findViewById(R.id.resolution);
		density=findViewById(R.id.density);
		ram=findViewById(R.id.ram);
		storage=findViewById(R.id.storage);
		ver=findViewById(R.id.ver);
		api=findViewById(R.id.api);
		bootloader=findViewById(R.id.bootloader);
		buildid=findViewById(R.id.buildid);

		heading.setText(Build.MANUFACTURER+" "+Build.MODEL);
		manufacture.setText(Build.MANUFACTURER);
		model.setText(Build.MODEL);
		brand.setText(Build.BRAND);
		// Adds a fixed 0.27 to the measured diagonal when hasNavBar is true; two decimals are
		// shown, so 5.23 becomes "5.50 inch".
		if(hasNavBar(getResources())){
			screensize.setText(String.format("%.02f", getScreenSize()+0.27)+" inch");
		}else{
			screensize.setText(String.format("%.02f", getScreenSize())+" inch");
		}

		resolution.setText(getResolution());
		density.setText(getScreenDpi()+" dpi");
		ram.setText(getTotalRAM()+" MB");
		storage.setText(getTotalInternalMemorySize());
		ver.setText(Build.VERSION.RELEASE);
		api.setText(Build.VERSION.SDK_INT+"");
		bootloader.setText(Build.BOOTLOADER);
		buildid.setText(Build.ID);

		// Every test row follows this pattern: only a stored value of exactly 1 shows the check
		// icon, and any other value shows the cross.
		if(UtilityMethods.GetPreferencesInteger("mic_working", getApplicationContext())==1)
		{
			mic.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			mic.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("receiver_working", getApplicationContext())==1)
		{
			receiver.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			receiver.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("vibration_working", getApplicationContext())==1)
		{
			vibration.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			vibration.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("backcam_working", getApplicationContext())==1)
		{
			mcam.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			mcam.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("frontcam_working", getApplicationContext())==1)
		{
			fcam.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			fcam.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("compass_working", getApplicationContext())==1)
		{
			compass.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			compass.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("accelerometer_working", getApplicationContext())==1)
		{
			accelerometer.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			accelerometer.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("gyroscope_working", getApplicationContext())==1)
		{
			gyroscope.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			gyroscope.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("light_working", getApplicationContext())==1)
		{
			light.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			light.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("proximity_working", getApplicationContext())==1)
		{
			proximity.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			proximity.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("touch_working", getApplicationContext())==1)
		{
			touch.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			touch.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("speaker_working", getApplicationContext())==1)
		{
			speaker.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			speaker.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		if(UtilityMethods.GetPreferencesInteger("flash_working", getApplicationContext())==1)
		{
			flash.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
		}
		else
		{
			flash.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
		}
		save_report.setOnClickListener(new SaveReportListener());
		share_report.setOnClickListener(new ShareReportListener());


	}
	/**
	 * Writes the bitmap to Report.png in the external cache dir, makes it readable by all so the
	 * receiving app can open the file Uri, then launches a chooser. Any exception is printed and
	 * nothing is shared.
	 */
	class ShareReportListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The drawing cache must be enabled before getDrawingCache so the view is rendered
			// into a bitmap.
			full_report.setDrawingCacheEnabled(true);
			Bitmap bitmap=full_report.getDrawingCache();

			try {
				File file = new File(getApplicationContext().getExternalCacheDir(),"Report.png");
				FileOutputStream fOut = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				file.setReadable(true, false);
				final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_TEXT,"This report is genrated and shared by PhDoctor");

				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				intent.setType("image/png");
				startActivity(Intent.createChooser(intent, "Share Report"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Saves to a "PhDoctor" folder at the external storage root, created if missing. If storage is
	 * not mounted f stays null, the FileOutputStream constructor throws, and the catch shows the
	 * failure toast.
	 */
	class SaveReportListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			full_report.setDrawingCacheEnabled(true);
			Bitmap bitmap=full_report.getDrawingCache();
			File f = null ;
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				File file=new File(android.os.Environment.getExternalStorageDirectory(), "PhDoctor");
				if (!file.exists()) {
				    file.mkdirs();
				}
				f = new File(file.getAbsolutePath() + File.separator + "Report.png");
			}

			try {

				FileOutputStream ostream = new FileOutputStream(f);
				// PNG is lossless, so this quality value does not reduce the saved image.
				bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
				ostream.close();
				Toast.makeText(getApplicationContext(), "Report Saved to Gallery", Toast.LENGTH_SHORT).show();
			}
			catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), "Report could not be saved", Toast.LENGTH_SHORT).show();
			}



		}

	}
	/**
	 * Reads the framework's internal bool "config_showNavigationBar"; getIdentifier returns 0 when
	 * the resource does not exist, which yields false.
	 */
	@SuppressWarnings("deprecation")
	public boolean hasNavBar(Resources resources) {
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && resources.getBoolean(id);
	}
	/**
	 * Diagonal in inches from pixel size and physical dpi per axis, e.g. 1080x1920 at 400 dpi
	 * gives 2.7 and 4.8 inches, sqrt(7.29 + 23.04) ≈ 5.51.
	 */
	public double getScreenSize() {


		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		double x = Math.pow((double) width/dm.xdpi, 2);
		double y = Math.pow((double) height/dm.ydpi, 2);
		double screenSize=Math.sqrt(x + y);
		return screenSize;
	}
	/**
	 * getMetrics leaves out the navigation bar, so its height is added back when hasNavBar is
	 * true, e.g. 1080x1794 plus 126 gives "1080*1920 pixels".
	 */
	public String  getResolution() {


		String resolution = "undefined";
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		if (hasNavBar(getResources())) {
			resolution = width + "*"
					+ (height + resources.getDimensionPixelSize(resourceId))
					+ " pixels";

		} else {
			resolution = width + "*" + height + "pixels";
		}


		return resolution;
	}
	/**
	 * Converts the density scale to dpi against the 160 dpi baseline, e.g. 2.625 gives 420; the
	 * cast truncates any fraction.
	 */
	public int getScreenDpi() {


		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) (metrics.density * 160f);
	}
	/**
	 * totalMem is in bytes; integer division by 1048576 (2^20) gives whole MB, e.g. 3,000,000,000
	 * bytes becomes 2861.
	 */
	public long getTotalRAM() {


		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return mi.totalMem / 1048576L;
	}
	public String getTotalInternalMemorySize() {
	    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
	    // Both factors are cast to long before multiplying so the product of two ints cannot
	    // overflow.
	    long total = ((long) statFs.getBlockCount() * (long) statFs.getBlockSize());
	    return bytesToHuman(total);
	}
	/**
	 * Keeps at most two decimals and drops trailing zeros, so 2.50 formats as "2.5" and 3.0 as
	 * "3".
	 */
	public static String floatForm (double d)
	{
		return new DecimalFormat("#.##").format(d);
	}
	/**
	 * Uses binary 1024-step units and picks the largest unit not above the size, e.g. 1536 gives
	 * "1.5 KB" and 5,368,709,120 gives "5 GB"; negative sizes fall into the first branch.
	 */
	public static String bytesToHuman (long size)
	{
		long Kb = 1  * 1024;
	    long Mb = Kb * 1024;
	    long Gb = Mb * 1024;
	    long Tb = Gb * 1024;
	    long Pb = Tb * 1024;
	    // 1024^6 = 2^60, about 1.15e18, still below Long.MAX_VALUE, so none of these unit
	    // constants overflow.
	    long Eb = Pb * 1024;
	    
	    if (size <  Kb)                 return floatForm(        size     ) + " byte";
	    if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " KB";
	    if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " MB";
	    if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " GB";
	    if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " TB";
	    if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " PB";
	    if (size >= Eb)                 return floatForm((double)size / Eb) + " EB";
	    
	    return "???";
	}

	/**
	 * Starts MainActivity explicitly before finishing, so Back leads there rather than to whatever
	 * screen opened the report.
	 */
	public void onBackPressed() {
		Intent back = new Intent(this,MainActivity.class);
		startActivity(back);
		finish();
		super.onBackPressed();
	}
}
