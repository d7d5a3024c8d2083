package com.dalvavik.sosialbispoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvavik.sosialbispoint.ui.activities.CompanyDetailsActivity;
import com.dalvavik.sosialbispoint.ui.activities.CompanyListActivity;
import com.dalvavik.sosialbispoint.util.AppPref;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class CompanyListTest extends AppTest {

    private static Intent account(String name, String email) {
        // Extras a successful sign-in result carries back to the list. signInAndOpenDetails later
        // finds the same name and email on the server and in the drawer.
        return new Intent().putExtra("name", name).putExtra("email", email).putExtra("picture", "http://pictures.example/me.png");
    }

    /** Clicks the details button of the first company. */
    private static void clickDetails(CompanyListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.companyRV);
        // Only the first card's details button is pressed, so callers expect the first vendor (id
        // 101).
        list.getChildAt(0).findViewById(R.id.itemComIB1).performClick();
        // Runs what the click posted to the main looper, so the caller can find the dialog or
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subCategoryListsItsVendorsWithDistances() {
        // From this position the first vendor reads 0.0m, in metres, and the second 3.4x km. Short
        // and long distances therefore take different units.
        CompanyListActivity activity = openCompanies(0, 0, 3.1390, 101.6869);
        RecyclerView list = activity.findViewById(R.id.companyRV);
        assertEquals(List.of("Aminah Plumbing", "Kumar Pipes"), texts(list, R.id.itemComTV2));
        List<String> distances = texts(list, R.id.itemComTV3);
        assertEquals("0.0m", distances.get(0));
        // The value doubles as the failure message, so a wrong distance shows in the report.
        assertTrue(distances.get(1), distances.get(1).matches("3\\.4\\d km"));
        List<Marker> markers = map(activity).getMarkers();
        // Markers follow the order of the cards.
        assertEquals(List.of("Aminah Plumbing", "Kumar Pipes"), List.of(markers.get(0).getTitle(), markers.get(1).getTitle()));
    }

    @Test
    public void tappingACardMovesTheMapToThatVendor() {
        CompanyListActivity activity = openCompanies(0, 0, 3.0, 101.0);
        RecyclerView list = activity.findViewById(R.id.companyRV);
        // This is the second card. The camera must land on that vendor's latitude to within 1e-9,
        // at zoom 15.
        list.getChildAt(1).performClick();
        GoogleMap map = map(activity);
        assertEquals(3.1579, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void loggedOutDetailsAskToLogInAndOpenTheDrawer() {
        CompanyListActivity activity = openCompanies(0, 0, 3.0, 101.0);
        clickDetails(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This is the logged-out prompt. Its positive button leads to the drawer, not to details.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Lets a second of main-looper time pass so the drawer's open animation can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the drawer's slide
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        // No details screen may start while logged out.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleSignInStoresTheLoginAndOpensDetails() {
        assertTrue(AppPref.getInstance(signInAndOpenDetails(R.id.googleSignInBt, "Google User", "google@user.example")).isLoggedInGoogle());
    }

    @Test
    public void facebookLoginStoresTheLoginAndOpensDetails() {
        assertTrue(AppPref.getInstance(signInAndOpenDetails(R.id.facebookLoginBt, "Facebook User", "fb@user.example")).isLoggedInFB());
    }

    private CompanyListActivity signInAndOpenDetails(int button, String name, String email) {
        CompanyListActivity activity = openCompanies(0, 0, 3.0, 101.0);
        activity.drawer();
        activity.findViewById(button).performClick();
        // The sign-in button starts an activity for a result, and the test answers it as that
        // sign-in screen would.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account(name, email));
        // The signup reaches the server asynchronously, so wait until it holds exactly one user.
        waitFor(() -> server.users().length() == 1);
        assertEquals(email, server.users().optJSONObject(0).optString("email"));
        assertEquals(name, ((TextView) activity.findViewById(R.id.drawerNameTV)).getText().toString());

        clickDetails(activity);
        // Once logged in, the same button opens details instead of the prompt.
        CompanyDetailsActivity details = follow(activity, CompanyDetailsActivity.class);
        assertEquals("101", details.getIntent().getStringExtra("VENDOR_ID"));
        // Callers read the login flags from this activity's AppPref.
        return activity;
    }

    @Test
    public void cancelledSignInLeavesTheUserLoggedOut() {
        CompanyListActivity activity = openCompanies(0, 0, 3.0, 101.0);
        // Both sign-in buttons are pressed, and each is cancelled with no data.
        for (int button : new int[]{R.id.googleSignInBt, R.id.facebookLoginBt}) {
            activity.findViewById(button).performClick();
            Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPref appPref = AppPref.getInstance(activity);
        assertFalse(appPref.isLoggedInGoogle() || appPref.isLoggedInFB());
        clickDetails(activity);
        // The user is still logged out, so details bring up the prompt again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A cancelled sign-in must send no signup.
        assertEquals(0, server.users().length());
    }
}
