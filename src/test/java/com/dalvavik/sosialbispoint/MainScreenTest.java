/*
 * Starts the app and checks the main screen: its category names, its three banner pages and the
 * register banner's image. It then follows taps on a category, on each banner and on the menu's
 * terms and privacy items to the screens they open, and checks TestMapActivity's marker and
 * camera. RegisterVendorTest reuses clickBanner to reach the registration form from banner page 0.
 */
package com.dalvavik.sosialbispoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dalvavik.sosialbispoint.ui.activities.CompanyDetailsActivity;
import com.dalvavik.sosialbispoint.ui.activities.MainActivity;
import com.dalvavik.sosialbispoint.ui.activities.PrivacyPolicyActivity;
import com.dalvavik.sosialbispoint.ui.activities.RegisterVendorActivity;
import com.dalvavik.sosialbispoint.ui.activities.SubCategoryActivity;
import com.dalvavik.sosialbispoint.ui.activities.TermsActivity;
import com.dalvavik.sosialbispoint.ui.activities.TestMapActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MainScreenTest extends AppTest {

    /** Clicks the banner on page index of the main screen's pager. */
    public static void clickBanner(MainActivity main, int index, int clickable) {
        ViewPager banners = main.findViewById(R.id.bannerVP);
        // Selects the page first, so the pager has set up that page before its fragment is
        // fetched.
        banners.setCurrentItem(index);
        // The cast holds only while the banner pages are fragments; otherwise a ClassCastException
        // ends the test.
        Fragment page = (Fragment) banners.getAdapter().instantiateItem(banners, index);
        // The fragment's view comes after the page is set up, and until then getView() is null, so
        // the click below would throw.
        waitFor(() -> page.getView() != null);
        // clickable is the id of a view inside that page, such as R.id.regBannerCL1 on page 0 or
        // R.id.bannerCL1 on pages 1 and 2.
        page.getView().findViewById(clickable).performClick();
    }

    @Test
    public void mainScreenShowsCategoriesAndBanners() {
        MainActivity main = startApp();
        // The names are compared as a list, so their order matters too.
        assertEquals(List.of("Home Services", "Food and Catering", "Automotive"),
                texts(main.findViewById(R.id.categoryRV), R.id.category_name));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.bannerVP)).getAdapter().getCount());
        ImageView registerBanner = main.findViewById(R.id.regBannerIV1);
        // Passes only once an image has been set on the register banner.
        waitFor(() -> registerBanner.getDrawable() != null);
    }

    @Test
    public void categoryOpensItsSubCategories() {
        MainActivity main = startApp();
        RecyclerView categories = main.findViewById(R.id.categoryRV);
        texts(categories, R.id.category_name);
        // Clicks the first row; the title check below expects it to be Home Services.
        categories.getChildAt(0).performClick();
        SubCategoryActivity sub = follow(main, SubCategoryActivity.class);
        RecyclerView list = sub.findViewById(R.id.recycler_view_sub_category);
        // The sub-category list gets its adapter after the screen opens, so its rows are read only
        // once it is set.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Plumbing", "Electrical"), texts(list, R.id.category_name));
        assertEquals("Home Services", sub.getSupportActionBar().getTitle());
    }

    @Test
    public void bannersOpenRegistrationDetailsOrTheVendorsSite() {
        MainActivity main = startApp();
        clickBanner(main, 0, R.id.regBannerCL1);
        follow(main, RegisterVendorActivity.class);

        clickBanner(main, 1, R.id.bannerCL1);
        CompanyDetailsActivity details = follow(main, CompanyDetailsActivity.class);
        // The second banner page must open the details of vendor 101, passed as the VENDOR_ID
        // extra.
        assertEquals("101", details.getIntent().getStringExtra("VENDOR_ID"));

        // Registered before page 2 is clicked, as that banner is expected to open this web
        // address.
        installHandler(main, new Intent(Intent.ACTION_VIEW, Uri.parse("http://partner.example/")));
        clickBanner(main, 2, R.id.bannerCL1);
        // The third page starts a chooser, not the view intent itself; the wrapped intent sits in
        // its EXTRA_INTENT extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent site = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://partner.example/", site.getDataString());
    }

    @Test
    public void menuOpensTermsAndPrivacy() {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_terms);
        TermsActivity terms = follow(main, TermsActivity.class);
        // getLastLoadData holds what was handed to loadData, so the terms page must be loaded as
        // data containing the word Terms.
        assertTrue(shadowOf(terms.<android.webkit.WebView>findViewById(R.id.webView2)).getLastLoadData().data.contains("Terms"));
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        PrivacyPolicyActivity privacy = follow(main, PrivacyPolicyActivity.class);
        assertTrue(shadowOf(privacy.<android.webkit.WebView>findViewById(R.id.webView1)).getLastLoadData().data.contains("Privacy"));
    }

    @Test
    public void testMapShowsItsMarker() {
        TestMapActivity activity = Robolectric.buildActivity(TestMapActivity.class).setup().get();
        GoogleMap map = map(activity);
        assertEquals(1, map.getMarkers().size());
        // A delta of 0 demands exact values: latitude -34 for the single marker, and longitude 151
        // for the camera target.
        assertEquals(-34, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(151, map.getCameraPosition().target.longitude, 0);
    }
}
