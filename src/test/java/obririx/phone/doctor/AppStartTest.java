/*
 * Robolectric tests of the app's start and home screen. follow starts whatever activity an intent
 * names. home walks from the package's launch intent through the launch screen's Start button to
 * MainActivity. The tests check the toolbar title, that back first closes an open drawer and only
 * then leaves for the launch screen, and the refurbish tile. That tile must disable the tiles
 * while a progress view shows for two seconds, then show a verdict dialog, unless back was pressed
 * first.
 */
package obririx.phone.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import obririx.phone.doctor.ads.Ads_Launch_Activity;
import obririx.phone.doctor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the activity that an intent names, as the system would, and returns it. */
    static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // A null intent means the step under test started nothing. This gives that message instead
        // of a NullPointerException on getComponent.
        assertNotNull("no activity was started", intent);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the returned activity has
        // its views laid out and its listeners bound.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity home() throws ClassNotFoundException {
        // The launch intent comes from the manifest, so this also checks that Ads_Launch_Activity
        // is the declared entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("obririx.phone.doctor");
        Activity start = follow(launch);
        assertTrue(start instanceof Ads_Launch_Activity);
        start.findViewById(R.id.start).performClick();
        // Start must finish the launch screen so it is not left beneath MainActivity.
        assertTrue(start.isFinishing());
        return follow(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void startReachesHomeScreenWithItsTitle() throws Exception {
        MainActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle().toString());
        // The README's start command runs this test; this line tells what the start reached.
        System.out.println("Reached " + home.getClass().getSimpleName() + ", titled " + toolbar.getTitle());
    }

    @Test
    public void backClosesOpenDrawerThenLeavesForLaunchScreen() throws Exception {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once. Closing on back is
        // stepped by the frame loop below.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Robolectric draws no frames, so the drawer's slide is stepped here as frames would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back is spent on the drawer: the activity stays and starts nothing.
        assertFalse(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        home.onBackPressed();
        // With the drawer shut, the second back finishes MainActivity and starts the launch screen
        // again.
        assertTrue(home.isFinishing());
        assertEquals(Ads_Launch_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refurbishWaitsTwoSecondsThenShowsTheVerdict() throws Exception {
        // First pass: back right after the tap, then two seconds of waiting, must leave no dialog
        // shown.
        MainActivity left = home();
        left.findViewById(R.id.refurbish).performClick();
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity home = home();
        View progress = home.findViewById(R.id.prog);
        int[] tiles = {R.id.phone_info, R.id.phone_check, R.id.refurbish, R.id.manual, R.id.other};
        home.findViewById(R.id.refurbish).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        for (int tile : tiles) {
            assertFalse(home.findViewById(tile).isEnabled());
        }
        // At 1900 ms the wait is not over; the next 100 ms reaches the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, progress.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, progress.getVisibility());
        for (int tile : tiles) {
            assertTrue(home.findViewById(tile).isEnabled());
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString()
                .contains("Your phone " + Build.MANUFACTURER + " " + Build.MODEL + " is Original"));
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Refurbishment check", title.getText().toString());
    }
}
