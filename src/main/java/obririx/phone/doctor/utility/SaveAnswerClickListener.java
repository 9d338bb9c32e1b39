package obririx.phone.doctor.utility;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Yes or No of a check step in working mode: stores the answer under the step's key, then opens
 * the next step with "working" 1 and closes this one.
 */
public class SaveAnswerClickListener implements View.OnClickListener {
    private final Activity step;
    private final String key;
    private final int answer;
    private final Class<? extends Activity> next;

    public SaveAnswerClickListener(Activity step, String key, int answer, Class<? extends Activity> next) {
        this.step = step;
        this.key = key;
        this.answer = answer;
        this.next = next;
    }

    @Override
    public void onClick(View v) {
        UtilityMethods.SavePreferencesInteger(key, answer, step.getApplicationContext());
        Intent intent = new Intent(step, next);
        intent.putExtra("working", 1);
        step.startActivity(intent);
        step.finish();
    }
}
