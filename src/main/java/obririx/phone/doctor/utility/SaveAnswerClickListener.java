package obririx.phone.doctor.utility;

import obririx.phone.doctor.R;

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

    /**
     * Reads the step's "working" extra (0 when absent). When it is 1, shows the yes/no panel, with
     * Yes storing 1 and No storing 0 under key before the next step opens.
     */
    public static int bindWorkingPanel(Activity step, String key, Class<? extends Activity> next) {
        int working = step.getIntent().getIntExtra("working", 0);
        if (working == 1) {
            step.findViewById(R.id.working_layout).setVisibility(View.VISIBLE);
            step.findViewById(R.id.yes).setOnClickListener(new SaveAnswerClickListener(step, key, 1, next));
            step.findViewById(R.id.no).setOnClickListener(new SaveAnswerClickListener(step, key, 0, next));
        }
        return working;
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
