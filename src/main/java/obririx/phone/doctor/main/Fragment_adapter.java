/*
 * Feeds a three-tab pager by turning each zero-based tab position into a new Fragment_phone_info
 * page, numbered from one, with a fixed tab title.
 */
package obririx.phone.doctor.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Fragment_adapter extends FragmentPagerAdapter {

    /**
     * Must equal tabTitles.length, or getPageTitle reads past the end of the array.
     */
    final int PAGE_COUNT = 3;
    private String[] tabTitles = new String[] {"Hardware", "Software", "Battery"};

    public Fragment_adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0, 1 or 2 becomes page 1, 2 or 3, the values onCreateView branches on.
        return Fragment_phone_info.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
