/*
 * Feeds a ViewPager with a fixed registration banner followed by one banner page per vendor, so
 * page p shows vendorList.get(p - 1). With three vendors there are four pages, and page 3 shows
 * vendor index 2. An empty list leaves only the registration page.
 */
package com.dalvavik.sosialbispoint.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvavik.sosialbispoint.model.Vendor;
import com.dalvavik.sosialbispoint.ui.fragments.BannerFragment;
import com.dalvavik.sosialbispoint.ui.fragments.RegVendorBannerFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Vendor> vendorList;

    public MainPagerAdapter(FragmentManager fm, List<Vendor> vendorList) {
        super(fm);
        this.vendorList = vendorList;
    }

    @Override
    public Fragment getItem(int position) {
        // BannerFragment receives its vendor only through the arguments bundle, under the key
        // "VENDOR" that it reads back in onCreate.
        Fragment f;
        if (position == 0) //first position
            f = new RegVendorBannerFragment();
        else {
            f = new BannerFragment();
            Bundle bundle = new Bundle();
            // page 0 is the registration banner, so vendors start at page 1
            bundle.putParcelable("VENDOR", vendorList.get(position - 1));
            f.setArguments(bundle);
        }

        return f;
    }

    // one extra page for the registration banner
    @Override
    public int getCount() {
        return vendorList.size() + 1;
    }
}
