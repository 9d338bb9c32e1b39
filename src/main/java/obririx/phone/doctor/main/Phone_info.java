/*
 * Tabbed phone-information screen. The ViewPager takes its three pages from Fragment_adapter, and
 * the TabLayout builds its tabs and titles from that pager's adapter.
 */
package obririx.phone.doctor.main;

import obririx.phone.doctor.R;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Hosts the three Fragment_phone_info pages (Hardware, Software, Battery) in tabs.
 */
public class Phone_info extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_info);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new Fragment_adapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Swiping a page selects its tab, and tapping a tab shows its page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
