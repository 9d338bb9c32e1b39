/*
 * Shows a full-screen red view with both system bars hidden and raises screen brightness for the
 * test. On API 22 and lower it writes the system setting directly; on API 23 and up it does so
 * only when write-settings permission is granted, also setting this window's brightness, and
 * otherwise opens the permission page instead. A tap or Back restores the brightness passed in and
 * closes.
 */
package obririx.phone.doctor.screens;

import obririx.phone.doctor.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Red test screen. It forces brightness to 250 of 255 while shown. Where it set the brightness, it
 * restores the value passed as "brightness" when closed.
 */
public class Red_screen extends Activity {
	RelativeLayout red_screen;
	/**
	 * Non-null exactly when brightness was written, so it doubles as the flag for whether a
	 * restore is due.
	 */
	private ContentResolver cResolver;
	private Window window;
	/**
	 * Bundle.getFloat gives 0 when the extra is missing; the restore rounds it, so 127.6 is
	 * written back as 128.
	 */
	public float previous_brightness;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_screen);
		red_screen=findViewById(R.id.red_screen);
		hideNavigations(this);

		Bundle b=getIntent().getExtras();
		if(b!=null)
		{
			previous_brightness=b.getFloat("brightness");

		}

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {


			cResolver = getContentResolver();

			Settings.System.putInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS, 250);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (Settings.System.canWrite(getApplicationContext())) {

				cResolver = getContentResolver();

				// Get the current window
				window = getWindow();

				Settings.System.putInt(cResolver,
						Settings.System.SCREEN_BRIGHTNESS, 250);
				WindowManager.LayoutParams layoutpars = window
						.getAttributes();
				// Window brightness takes a fraction from 0 to 1; 250/255 is about 0.98.
				layoutpars.screenBrightness = 250 / (float) 255;
				// Apply attribute changes to this window
				window.setAttributes(layoutpars);
			} else {
				// Without permission brightness is left alone and cResolver stays null, so closing
				// restores nothing.
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		red_screen.setOnClickListener(new RestoreBrightnessOnClickListener());

	}
	class RestoreBrightnessOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			if (cResolver != null) {
				Settings.System.putInt(cResolver,

						Settings.System.SCREEN_BRIGHTNESS, Math.round(previous_brightness));
			}
			Red_screen.this.finish();

		}

	}
	/**
	 * Back performs the same restore as a tap before closing.
	 */
	public void onBackPressed() {


		if (cResolver != null) {
			Settings.System.putInt(

					cResolver, Settings.System.SCREEN_BRIGHTNESS,
					Math.round(previous_brightness));
		}
		finish();
		super.onBackPressed();
	}
	public static void hideNavigations(final Activity context) {

		// Immersive sticky lets the bars come back on a swipe and hide again; the LAYOUT flags lay
		// content out as if the bars were absent, so it does not shift when they appear.
		context.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |

						// Hide the nav bar and status bar
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_FULLSCREEN |

						// Re-hide the bars after the user swipes them in
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |

						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
}
