/*
 * Robolectric tests of the full phone check and its report. One test walks from the home tile
 * through Phone_check and seven steps, answering each yes/no panel in turn. It then checks the
 * report's icons and that back leads home, where the drawer opens the saved report. Another test
 * taps the drawer's report entry with nothing saved and expects the check to start, with a toast.
 * The last test saves and shares the report image, checks both files are PNGs, and checks that
 * sharing goes through a chooser.
 */
package obririx.phone.doctor;

import static obririx.phone.doctor.AppStartTest.follow;
import static obririx.phone.doctor.AppStartTest.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import obririx.phone.doctor.main.MainActivity;
import obririx.phone.doctor.main.Phone_check;
import obririx.phone.doctor.screens.Receiver_screen;
import obririx.phone.doctor.screens.Report_screen;
import obririx.phone.doctor.screens.Touch_screen;
import obririx.phone.doctor.screens.Vibration_screen;
import obririx.phone.doctor.sensors.Compass;
import obririx.phone.doctor.sensors.Sensor_gyroscope;
import obririx.phone.doctor.sensors.Sensor_light;
import obririx.phone.doctor.sensors.Sensor_proximity;
import obririx.phone.doctor.utility.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneCheckTest {

    /**
     * Every MediaPlayer source reports a 500 ms length and no preparation delay, so the receiver
     * step can prepare and play under Robolectric.
     */
    @Before
    public void phoneAudio() {
        // Stands for the phone's audio, which plays the receiver's beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static Activity openReportFromDrawer(MainActivity home) throws Exception {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap would, reaching the listener that handles item
        // selection.
        drawer.getMenu().performIdentifierAction(R.id.nav_report, 0);
        return follow(shadowOf(home).getNextStartedActivity());
    }

    private static int icon(Activity report, int id) {
        // Gives the drawable resource the view's background was inflated from, which tells the
        // check icon from the cancel icon.
        return shadowOf(report.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void fullCheckRunsToTheReportWhichShowsTheYesSteps() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.phone_check).performClick();
        Activity step = follow(shadowOf(home).getNextStartedActivity());
        assertTrue(step instanceof Phone_check);
        Class<?>[] chain = {Receiver_screen.class, Vibration_screen.class, Sensor_gyroscope.class,
                Compass.class, Sensor_proximity.class, Sensor_light.class, Touch_screen.class};
        // Each pass checks that the previous step finished and started the next class in chain
        // with "working" 1, then starts it and answers its panel.
        for (int i = 0; i < chain.length; i++) {
            assertTrue(step.isFinishing());
            Intent next = shadowOf(step).getNextStartedActivity();
            assertEquals(chain[i].getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("working", 0));
            step = follow(next);
            // The panel shows only in working mode, so this proves the extra reached the step.
            assertEquals(View.VISIBLE, step.findViewById(R.id.working_layout).getVisibility());
            // Yes on the receiver, gyroscope, proximity and touch steps, No on the others.
            step.findViewById(i % 2 == 0 ? R.id.yes : R.id.no).performClick();
        }
        assertTrue(step.isFinishing());
        Activity report = follow(shadowOf(step).getNextStartedActivity());
        assertTrue(report instanceof Report_screen);

        int yes = R.drawable.ic_check_circle_black_24dp;
        int no = R.drawable.ic_cancel_black_24dp;
        int[] steps = {R.id.receiver, R.id.vibration, R.id.gyroscope, R.id.compass, R.id.proximity,
                R.id.light, R.id.touch, R.id.mic, R.id.speaker};
        int[] shown = new int[steps.length];
        for (int i = 0; i < steps.length; i++) {
            shown[i] = icon(report, steps[i]);
        }
        // Indices 0, 2, 4 and 6 were answered Yes. Mic and speaker are not in this chain and show
        // the cancel icon.
        assertArrayEquals(new int[] {yes, no, yes, no, yes, no, yes, no, no}, shown);

        // Back leads home, whose drawer now opens the saved report.
        report.onBackPressed();
        assertTrue(report.isFinishing());
        home = follow(shadowOf(report).getNextStartedActivity());
        assertTrue(openReportFromDrawer(home) instanceof Report_screen);
    }

    @Test
    public void drawerReportWithoutSavedReportStartsTheCheck() throws Exception {
        Activity opened = openReportFromDrawer(home());
        // With no saved report, the drawer entry starts Phone_check instead of Report_screen.
        assertTrue(opened instanceof Phone_check);
        assertEquals("Report not found, Create your phone report", ShadowToast.getTextOfLatestToast());
    }

    private static void assertPng(File file) throws IOException {
        assertTrue(file + " was not written", file.isFile());
        // A PNG file begins with the byte 0x89 followed by the letters PNG, so four bytes are
        // enough to tell it.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // A short file fails here, before the signature is compared.
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void saveAndShareWriteTheReportAsPng() throws Exception {
        MainActivity home = home();
        // Sets the app's report flag so the drawer opens Report_screen and not the check.
        UtilityMethods.SavePreferencesInteger("report_genrated", 1, home);
        Activity report = openReportFromDrawer(home);
        // A positive width shows the report view was laid out before it is drawn into an image.
        assertTrue(report.findViewById(R.id.full_report).getWidth() > 0);

        // Without mounted storage, Save writes nothing and the app goes on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        report.findViewById(R.id.save_report).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PhDoctor/Report.png").exists());
        assertNotEquals("Report Saved to Gallery", ShadowToast.getTextOfLatestToast());

        // Stands for the phone's mounted shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        report.findViewById(R.id.save_report).performClick();
        assertPng(new File(Environment.getExternalStorageDirectory(), "PhDoctor/Report.png"));
        assertEquals("Report Saved to Gallery", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.share_report).performClick();
        // Share writes its own copy to the app's external cache directory, apart from the saved
        // copy.
        assertPng(new File(report.getExternalCacheDir(), "Report.png"));
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Report", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }
}
