package com.dalvavik.sosialbispoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvavik.sosialbispoint.ui.activities.CompanyListActivity;
import com.dalvavik.sosialbispoint.ui.activities.MainActivity;
import com.dalvavik.sosialbispoint.ui.activities.SplashActivity;
import com.dalvavik.sosialbispoint.ui.activities.SubCategoryActivity;
import com.dalvavik.sosialbispoint.util.Constants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.dalvavik.sosialbispoint.util.AppPref;
import com.dalvavik.sosialbispoint.util.AppSingleton;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.example.ApiServer;

/** Runs the app against the API server stand-in, which the "sosialbispoint.api" setting points it at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiServer server;

    static {
        try {
            server = new ApiServer(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("sosialbispoint.api", server.getApiUrl());
    }

    @Before
    public void freshApp() throws Exception {
        server.reset();
        // the app's singletons outlive one test's Application here, as they don't on a phone
        for (Class<?> c : new Class<?>[]{AppPref.class, AppSingleton.class}) {
            Field instance = c.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Idles the main looper until done holds: Volley and Glide deliver their answers there. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app and waits for the main screen's categories and banners. */
    public static MainActivity startApp() {
        MainActivity main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        RecyclerView categories = main.findViewById(R.id.categoryRV);
        ViewPager banners = main.findViewById(R.id.bannerVP);
        waitFor(() -> categories.getAdapter() != null && banners.getAdapter().getCount() > 1);
        return main;
    }

    public static List<String> texts(RecyclerView list, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Opens the companies of a category's sub-category from the app's start, with the location permission
     * granted and the user at the given place. */
    public static CompanyListActivity openCompanies(int category, int subCategory, double lat, double lng) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Constants.FINE_LOCATION, Constants.COURSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = startApp();
        RecyclerView categories = main.findViewById(R.id.categoryRV);
        texts(categories, R.id.category_name);
        categories.getChildAt(category).performClick();
        SubCategoryActivity sub = follow(main, SubCategoryActivity.class);
        RecyclerView subCategories = sub.findViewById(R.id.recycler_view_sub_category);
        waitFor(() -> subCategories.getAdapter() != null);
        texts(subCategories, R.id.category_name);
        subCategories.getChildAt(subCategory).performClick();
        CompanyListActivity companies = follow(sub, CompanyListActivity.class);
        RecyclerView list = companies.findViewById(R.id.companyRV);
        waitFor(() -> list.getAdapter() != null);
        texts(list, R.id.itemComTV2);
        return companies;
    }

    public static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Installs an app that handles intent, such as a browser or a dialer. */
    public static void installHandler(Activity activity, Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler.example";
        handler.activityInfo.name = "Handler";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** Starts the activity that from has just started and brings it to the front, pausing from, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(from) == Stage.RESUMED) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
