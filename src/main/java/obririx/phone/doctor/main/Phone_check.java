package obririx.phone.doctor.main;

import obririx.phone.doctor.screens.Receiver_screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the full phone check: each step runs with "working" 1 and opens the next, from
 * Receiver_screen to Report_screen.
 */
public class Phone_check extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, Receiver_screen.class);
        intent.putExtra("working", 1);
        startActivity(intent);
        finish();
    }
}
