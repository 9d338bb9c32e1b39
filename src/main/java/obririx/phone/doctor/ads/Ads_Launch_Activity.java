package obririx.phone.doctor.ads;

import obririx.phone.doctor.R;
import obririx.phone.doctor.main.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The screen the app opens on and comes back to when the home screen is left. Start opens
 * MainActivity; back leaves the app.
 */
public class Ads_Launch_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_launch);
        findViewById(R.id.start).setOnClickListener(new StartClickListener());
    }

    class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Ads_Launch_Activity.this, MainActivity.class));
            finish();
        }
    }
}
