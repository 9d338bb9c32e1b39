/*
 * Robolectric tests of the phone-information screen, opened from its home tile. A sticky
 * BATTERY_CHANGED broadcast feeds the battery page. page selects a tab's page and finds its
 * fragment by the ARG_PAGE argument. The tests check tab titles and row values on all three pages,
 * and that uptime and battery rows refresh each second only while their view and the activity
 * exist. They also check that the banner container holds two ad views while the StartApp banner is
 * shown.
 */
package obririx.phone.doctor;

import static obririx.phone.doctor.AppStartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import obririx.phone.doctor.main.MainActivity;
import obririx.phone.doctor.main.Phone_info;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {
    private ActivityController<Phone_info> controller;
    private Phone_info info;

    /** The sticky BATTERY_CHANGED broadcast stands for the phone's battery. */
    private static void battery(int level, int plugged, int temperature, int voltage) {
        // Scale is fixed at 100, so the level passes through as a percent.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged)
                .putExtra("temperature", temperature).putExtra("voltage", voltage)
                .putExtra("technology", "Li-ion");
        // A sticky broadcast stays after sending, so a receiver registered later still gets the
        // latest values at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
    }

    @Before
    public void openFromHomeTile() throws Exception {
        // plugged 2 is BatteryManager's USB value and temperature is in tenths of a degree. The
        // page therefore reads 45%, USB and 31.2 °C.
        battery(45, 2, 312, 4100);
        MainActivity home = home();
        home.findViewById(R.id.phone_info).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Phone_info.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the intent the tile started. The controller is kept so a test
        // can later drive it to destroy.
        controller = Robolectric.buildActivity(Phone_info.class, opened).setup();
        info = controller.get();
    }

    /** Shows a page, as a tab tap does, and returns its view. */
    private View page(int number) {
        ((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(number - 1, false);
        // Runs the work the page change posted, so the fragment and its view exist before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : info.getSupportFragmentManager().getFragments()) {
            // The lookup expects ARG_PAGE to hold the 1-based number, matching the position + 1
            // that Fragment_adapter passes to newInstance.
            if (fragment.getArguments().getInt("ARG_PAGE") == number) {
                return fragment.getView();
            }
        }
        // Reached when no held fragment carries that number.
        throw new AssertionError("page " + number + " was not made");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsTitleThePagesAndEachPageFillsItsRows() {
        TabLayout tabs = info.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hardware", tabs.getTabAt(0).getText().toString());
        assertEquals("Software", tabs.getTabAt(1).getText().toString());
        assertEquals("Battery", tabs.getTabAt(2).getText().toString());

        View hardware = page(1);
        // The rows stand on screen, not squeezed out by the banners below them.
        assertTrue(hardware.findViewById(R.id.lin).getGlobalVisibleRect(new Rect()));
        assertEquals("Manufacture", text(hardware, R.id.tvTitle));
        assertEquals(Build.MANUFACTURER, text(hardware, R.id.tvValue));
        assertEquals(Build.MODEL, text(hardware, R.id.tvValue1));
        assertTrue(text(hardware, R.id.tvValue4).endsWith(" inch"));
        assertTrue(text(hardware, R.id.tvValue5).matches("\\d+ \\* \\d+ pixels"));
        assertTrue(text(hardware, R.id.tvValue7).matches("\\d+ MB"));
        // Storage may read in bytes or with a K, M, G or T prefix, and with dots or commas in the
        // number.
        assertTrue(text(hardware, R.id.tvValue9).matches("[\\d.,]+ [KMGT]?B|[\\d.,]+ byte"));

        View software = page(2);
        assertEquals("Api Level", text(software, R.id.tvTitle1));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(software, R.id.tvValue1));
        assertTrue(text(software, R.id.tvValue9).matches("Yes|No"));
        // Uptime reads hours:minutes:seconds, with at least two digits of hours.
        assertTrue(text(software, R.id.tvValue10).matches("\\d{2,}:\\d{2}:\\d{2}"));

        View battery = page(3);
        assertEquals("45%", text(battery, R.id.tvValue1));
        assertEquals("USB", text(battery, R.id.tvValue2));
        assertEquals("Charging", text(battery, R.id.tvValue3));
        assertEquals("Li-ion", text(battery, R.id.tvValue4));
        assertEquals("31.2 °C", text(battery, R.id.tvValue5));
        assertEquals("4100 mV", text(battery, R.id.tvValue6));
        for (int row : new int[] {R.id.lin7, R.id.lin8, R.id.lin9, R.id.lin10}) {
            assertEquals(View.GONE, battery.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, battery.findViewById(R.id.lin6).getVisibility());
    }

    @Test
    public void uptimeAndBatteryRefreshEverySecondUntilDestroyed() {
        View software = page(2);
        View battery = page(3);
        String uptime = text(software, R.id.tvValue10);
        // New values make a refresh after one second visible: plugged 0 reads Battery and
        // Discharging, and 250 reads 25.0 °C.
        battery(80, 0, 250, 3900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A changed uptime shows the row is refreshed, not fixed when the page was made.
        assertNotEquals(uptime, text(software, R.id.tvValue10));
        assertEquals("Battery", text(battery, R.id.tvValue2));
        assertEquals("Discharging", text(battery, R.id.tvValue3));
        assertEquals("25.0 °C", text(battery, R.id.tvValue5));
        assertEquals("3900 mV", text(battery, R.id.tvValue6));
        // Two tabs away the battery page's view is let go and stops refreshing; back on its tab
        // a new view refreshes again.
        page(1);
        battery(80, 0, 250, 3800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The released view keeps 3900 mV, although 3800 was sent.
        assertEquals("3900 mV", text(battery, R.id.tvValue6));
        View again = page(3);
        battery(80, 0, 250, 3850);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3850 mV", text(again, R.id.tvValue6));

        // After destroy, neither uptime nor the battery row changes, even three seconds later with
        // new battery values.
        controller.pause().stop().destroy();
        uptime = text(software, R.id.tvValue10);
        battery(80, 1, 250, 3700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(uptime, text(software, R.id.tvValue10));
        assertEquals("3850 mV", text(again, R.id.tvValue6));
    }

    @Test
    public void failedBannersFallBackToStartAppBanner() {
        View hardware = page(1);
        ViewGroup container = hardware.findViewById(R.id.banner_container);
        // Both network banners stay in the container, Facebook's first and Google's second, while
        // the StartApp banner is visible.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(container.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.VISIBLE, hardware.findViewById(R.id.startAppBanner).getVisibility());
    }
}
