package com.dalvavik.sosialbispoint;

import android.support.v4.view.ViewPager;

import com.dalvavik.sosialbispoint.model.Vendor;
import com.dalvavik.sosialbispoint.ui.activities.MainActivity;
import com.dalvavik.sosialbispoint.ui.adapters.MainPagerAdapter;

import org.junit.Test;

/** The start, not a test: runs the app from its launcher into the main screen, against the API server
 * stand-in, and prints what that screen shows. */
public class AppStart extends AppTest {

    @Test
    public void start() {
        MainActivity main = startApp();
        System.out.println("== " + main.getSupportActionBar().getTitle());
        System.out.println("Categories: " + texts(main.findViewById(R.id.categoryRV), R.id.category_name));
        MainPagerAdapter banners = (MainPagerAdapter) ((ViewPager) main.findViewById(R.id.bannerVP)).getAdapter();
        System.out.println("Banner 0: register as a vendor");
        for (int i = 1; i < banners.getCount(); i++) {
            Vendor vendor = banners.getItem(i).getArguments().getParcelable("VENDOR");
            System.out.println("Banner " + i + ": " + vendor.getBannerImage() + (vendor.isRegistered()
                    ? " -> details of vendor " + vendor.getId() : " -> " + vendor.getVendorURL()));
        }
    }
}
