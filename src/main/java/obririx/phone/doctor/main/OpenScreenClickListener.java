package obririx.phone.doctor.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens one test screen on its own, without the "working" extra, from a button of Manual_test or
 * Other_test.
 */
class OpenScreenClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Class<? extends Activity> screen;

    OpenScreenClickListener(Activity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, screen));
    }
}
