/*
 * Robolectric tests that start from the home screen, walk into the manual and other test menus,
 * and check what each screen shows or does. A new home activity is built before every test. menu
 * clicks a home tile and passes the intent it started to follow, which yields the opened activity.
 * open does the same from a menu button, after checking the target class and that no "working"
 * extra was set. The sensor helpers register sensors with the shadow sensor manager and push
 * events to its listeners, so a sensor must be added before the screen that reads it is opened.
 */
package obririx.phone.doctor;

import static obririx.phone.doctor.AppStartTest.follow;
import static obririx.phone.doctor.AppStartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obririx.phone.doctor.main.MainActivity;
import obririx.phone.doctor.main.Manual_test;
import obririx.phone.doctor.main.Other_test;
import obririx.phone.doctor.screens.Receiver_screen;
import obririx.phone.doctor.screens.Red_screen;
import obririx.phone.doctor.screens.Touch_screen;
import obririx.phone.doctor.screens.Vibration_screen;
import obririx.phone.doctor.sensors.Compass;
import obririx.phone.doctor.sensors.Sensor_gyroscope;
import obririx.phone.doctor.sensors.Sensor_light;
import obririx.phone.doctor.sensors.Sensor_proximity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SingleTestsTest {
    /**
     * Set anew before every test by openHome, so each test starts from a fresh home activity.
     */
    private MainActivity home;

    @Before
    public void openHome() throws Exception {
        // Every data source is answered with a 500 ms duration and no preparation delay, so
        // screens that play sound can set up a MediaPlayer under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        home = home();
    }

    /**
     * getNextStartedActivity consumes started intents in order, so the tile must start an
     * activity; otherwise an older pending intent, or null, is handed to follow.
     */
    private Activity menu(int tile) throws Exception {
        home.findViewById(tile).performClick();
        return follow(shadowOf(home).getNextStartedActivity());
    }

    /** Taps a menu button and starts the screen it opens, checking it runs on its own. */
    private static Activity open(Activity menu, int button, Class<?> screen) throws Exception {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screens are opened one at a time, without the "working" extra; the vibration check
        // at 128 relies on this when it expects working_layout to be hidden.
        assertFalse(intent.hasExtra("working"));
        return follow(intent);
    }

    /**
     * The other tile needs READ_PHONE_STATE before it opens Other_test directly, without a
     * permission request.
     */
    private void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
    }

    private static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    /**
     * Builds one event with the given values and delivers it to every listener registered for that
     * sensor; for the gyroscope the values are x, y, z in that order.
     */
    private static void send(Sensor sensor, float... values) {
        sensors().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void manualTestButtonsRunEachScreenOnItsOwn() throws Exception {
        // Brightness is set to 120 first, so the red test intent must carry it as the float extra
        // checked at 117.
        Settings.System.putInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer shadow in creation order: index 0 belongs to the receiver
        // screen opened from the menu, and index 1 to the one built at 123.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity manual = menu(R.id.manual);
        assertTrue(manual instanceof Manual_test);

        manual.findViewById(R.id.red_test).performClick();
        Intent red = shadowOf(manual).getNextStartedActivity();
        assertEquals(Red_screen.class.getName(), red.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as zero.
        assertEquals(120f, red.getFloatExtra("brightness", -1), 0f);

        Activity receiver = open(manual, R.id.receiver_test, Receiver_screen.class);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        receiver.findViewById(R.id.rec_screen).performClick();
        assertTrue(receiver.isFinishing());
        // A separate Receiver_screen is taken through its whole lifecycle; its player reaching END
        // shows that destroying the screen released it.
        Robolectric.buildActivity(Receiver_screen.class).setup().pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        Activity vibration = open(manual, R.id.vibration_test, Vibration_screen.class);
        assertTrue(shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(View.GONE, vibration.findViewById(R.id.working_layout).getVisibility());
        vibration.findViewById(R.id.vib_screen).performClick();
        assertTrue(vibration.isFinishing());

        Activity touch = open(manual, R.id.touch_test, Touch_screen.class);
        // A down event at (40, 60) must be shown with two spaces between the coordinates.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0);
        touch.findViewById(R.id.touch_area).dispatchTouchEvent(down);
        assertEquals("X : 40  Y : 60", text(touch, R.id.touch_position));
    }

    @Test
    public void otherTestOpensOnlyOncePhoneStateIsGranted() throws Exception {
        home.findViewById(R.id.other).performClick();
        // Without the permission, the click starts the system permission request instead of
        // Other_test.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial leaves nothing started.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Other_test.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        grantPhoneState();
        // With the permission already granted, the tile opens Other_test straight away.
        assertTrue(menu(R.id.other) instanceof Other_test);
    }

    @Test
    public void redScreenSetsBrightnessOnlyWhenWritingSettingsIsGranted() throws Exception {
        // With no app-op mode set, the screen writes 250 to system settings and to its window,
        // scaled to 0..1 by dividing by 255: 250 / 255 ≈ 0.980.
        Activity red = follow(new Intent(home, Red_screen.class));
        assertEquals(250, Settings.System.getInt(red.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(250 / 255f, red.getWindow().getAttributes().screenBrightness, 0.0001f);
        red.findViewById(R.id.red_screen).performClick();
        assertTrue(red.isFinishing());

        Settings.System.putInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        shadowOf((AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
        red = follow(new Intent(home, Red_screen.class));
        assertEquals(120, Settings.System.getInt(red.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        Intent ask = shadowOf(red).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:obririx.phone.doctor", ask.getDataString());
    }

    @Test
    public void sensorScreensShowTheirReadings() throws Exception {
        grantPhoneState();
        Activity other = menu(R.id.other);
        // Each sensor is added before its screen opens, because a screen without its sensor
        // finishes at once.
        Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE);
        Activity gyro = open(other, R.id.gyroscope_test, Sensor_gyroscope.class);
        // Readings are shown cut toward zero: 1.9 becomes 1, -1.7 becomes -1 and 0.2 becomes 0.
        send(gyroscope, 1.9f, -1.7f, 0.2f);
        assertEquals("X : 1 rad/s", text(gyro, R.id.x));
        assertEquals("Y : -1 rad/s", text(gyro, R.id.y));
        assertEquals("Z : 0 rad/s", text(gyro, R.id.z));

        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        Activity compass = open(other, R.id.compass_test, Compass.class);
        // A heading of 90.4 is shown as 90, and the needle is turned the other way, to -90.
        send(orientation, 90.4f, 0f, 0f);
        assertEquals("Heading : 90 degrees", text(compass, R.id.heading));
        assertEquals(-90f, compass.findViewById(R.id.compass_needle).getRotation(), 0f);

        Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 makes the reading of 0 sent below count as near.
        shadowOf(proximity).setMaximumRange(5f);
        Activity near = open(other, R.id.proximity_test, Sensor_proximity.class);
        send(proximity, 0f);
        Transformation slid = new Transformation();
        ImageView hand = near.findViewById(R.id.hand);
        Animation slide = hand.getAnimation();
        // The hand's animation is sized for a 100 by 100 view and parent, then read at 1000 ms
        // after its start, by which point it has moved 350 pixels down.
        slide.initialize(100, 100, 100, 100);
        slide.setStartTime(0);
        slide.getTransformation(1000, slid);
        float[] matrix = new float[9];
        slid.getMatrix().getValues(matrix);
        assertEquals(350f, matrix[Matrix.MTRANS_Y], 0f);

        Sensor lightSensor = addSensor(Sensor.TYPE_LIGHT);
        Activity light = open(other, R.id.light_test, Sensor_light.class);
        ImageView bulb = light.findViewById(R.id.bulb);
        // 50.1 turns the bulb on and exactly 50 turns it off, so only readings above 50 light it.
        send(lightSensor, 50.1f);
        assertEquals(R.drawable.bulb_on, shadowOf(bulb.getDrawable()).getCreatedFromResId());
        send(lightSensor, 50f);
        assertEquals(R.drawable.bulb_off, shadowOf(bulb.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sensorScreensCloseWithoutTheirSensorOnTheirOwn() throws Exception {
        grantPhoneState();
        Activity other = menu(R.id.other);
        assertTrue(open(other, R.id.gyroscope_test, Sensor_gyroscope.class).isFinishing());
        assertTrue(open(other, R.id.compass_test, Compass.class).isFinishing());
        assertTrue(open(other, R.id.light_test, Sensor_light.class).isFinishing());
    }
}
