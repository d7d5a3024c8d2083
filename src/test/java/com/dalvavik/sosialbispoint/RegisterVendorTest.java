/*
 * Registers vendors through the form reached from the first banner and checks what reaches the API
 * server held in AppTest's server field. register types each text field, chooses both spinners by
 * position, supplies a logo and a location, submits and confirms the closing dialog; vendorsOf
 * then reads a sub-category's vendor list from that server. The pickers answer the form's activity
 * requests themselves through receiveResult, so no camera, gallery or map screen really runs.
 * Other tests submit incomplete forms and check the errors shown, and that nothing is stored.
 */
package com.dalvavik.sosialbispoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvavik.sosialbispoint.ui.activities.AddressActivity;
import com.dalvavik.sosialbispoint.ui.activities.MainActivity;
import com.dalvavik.sosialbispoint.ui.activities.RegisterVendorActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

public class RegisterVendorTest extends AppTest {

    /**
     * Reaches the form as a user would, and returns only once the sub-category spinner has
     * entries, since choosing a position before they load would select nothing.
     */
    private RegisterVendorActivity openForm() {
        MainActivity main = startApp();
        MainScreenTest.clickBanner(main, 0, R.id.regBannerCL1);
        RegisterVendorActivity form = follow(main, RegisterVendorActivity.class);
        Spinner subCategories = form.findViewById(R.id.regVendorSp2);
        waitFor(() -> subCategories.getAdapter() != null && subCategories.getAdapter().getCount() > 0);
        return form;
    }

    /**
     * field must be the id of an EditText, or the cast throws.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Runs the work posted to the main looper, so the spinner's selection callback has run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the logo through the dialog's camera or gallery button, answering as that app would. */
    private static void pickLogo(RegisterVendorActivity form, boolean camera) {
        // The logo view opens a dialog whose positive button picks the camera and whose negative
        // button picks the gallery.
        form.findViewById(R.id.regVendorCIV1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(camera ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the button's click start its activity before that start is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(form).getNextStartedActivity();
        if (!camera) assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // An 8 by 8 bitmap stands in for the photo in both paths.
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Intent result = new Intent();
        if (camera) {
            // The camera path returns the bitmap itself in the data extra.
            result.putExtra("data", logo);
        } else {
            Uri uri = Uri.parse("content://media/external/images/media/1");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            logo.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The gallery path returns a content URI, and the form must open a stream for it; the
            // shadow resolver serves these PNG bytes for that URI.
            shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            result.setData(uri);
        }
        // Passing the same pick intent lets Robolectric find the request code the form used.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, result);
    }

    /** Gives the company's location through AddressActivity: a tap on its map, then its address. */
    private static void pickLocation(RegisterVendorActivity form, String address, double lat, double lng) {
        form.findViewById(R.id.regVendorBt1).performClick();
        AddressActivity picker = follow(form, AddressActivity.class);
        GoogleMap map = map(picker);
        // The map reaches AddressActivity through a posted callback, so its click listener is set
        // only afterwards.
        waitFor(() -> map.getOnMapClickListener() != null);
        map.getOnMapClickListener().onMapClick(new LatLng(lat, lng));
        type(picker, R.id.addressET, address);
        picker.findViewById(R.id.addressBt).performClick();
        // Finishing shows the picker accepted the tap and the address.
        assertTrue(picker.isFinishing());
        // Robolectric matches this new intent to the form's request with filterEquals, which
        // ignores extras, and hands the picker's result code and data to the form.
        shadowOf(form).receiveResult(new Intent(form, AddressActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void register(String company, int category, int subCategory, boolean camera) {
        RegisterVendorActivity form = openForm();
        type(form, R.id.regVendorET1, company);
        // Uses the name's length, so Bright Sparks (13 characters) gives REG-13.
        type(form, R.id.regVendorET3, "REG-" + company.length());
        type(form, R.id.regVendorET4, "0199999999");
        type(form, R.id.regVendorET5, "Director of " + company);
        type(form, R.id.regVendorET6, "900101-10-1234");
        type(form, R.id.regVendorET7, "Everything " + company + " does.");
        choose(form, R.id.regVendorSp1, category);
        choose(form, R.id.regVendorSp2, subCategory);
        pickLogo(form, camera);
        pickLocation(form, "1 Jalan " + company, 3.2, 101.6);
        form.findViewById(R.id.regVendorBt2).performClick();
        // Waits for a showing dialog whose positive button reads OK; the form must finish once
        // that button is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("OK"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    private static String vendorsOf(String subCategory) throws Exception {
        // Reads the whole answer as text, so the checks below match any part of it, the address
        // included.
        return new String(new URL(server.getApiUrl() + "/category/" + subCategory).openStream().readAllBytes());
    }

    @Test
    public void twoVendorsRegisterInTheirSubCategories() throws Exception {
        // The two vendors use different logo paths: camera for the first and gallery for the
        // second.
        register("Bright Sparks", 0, 1, true);
        register("Auto Fix", 2, 0, false);
        assertTrue(vendorsOf("12").contains("Bright Sparks"));
        assertTrue(vendorsOf("31").contains("Auto Fix"));
        assertTrue(vendorsOf("31").contains("1 Jalan Auto Fix"));
        // Each vendor must be listed only under its own sub-category.
        assertFalse(vendorsOf("12").contains("Auto Fix"));
    }

    @Test
    public void missingFieldsShowTheServersMessages() {
        RegisterVendorActivity form = openForm();
        type(form, R.id.regVendorET1, "Half Done");
        pickLogo(form, true);
        form.findViewById(R.id.regVendorBt2).performClick();
        EditText address = form.findViewById(R.id.regVendorET2);
        // The errors come from the server's answer, which arrives after the click, so the test
        // waits for the first one.
        waitFor(() -> address.getError() != null);
        assertEquals("The address field is required.", address.getError().toString());
        assertEquals("The phone field is required.", ((EditText) form.findViewById(R.id.regVendorET4)).getError().toString());
        // Only the fields left empty get an error, so the filled company name has none.
        assertEquals(null, ((EditText) form.findViewById(R.id.regVendorET1)).getError());
        // The missing location is reported on the location text view, its message naming latitude.
        assertTrue(((TextView) form.findViewById(R.id.regVendorTV2)).getError().toString().contains("latitude"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void submitWithoutALogoIsRefused() throws Exception {
        RegisterVendorActivity form = openForm();
        type(form, R.id.regVendorET1, "No Logo Ltd");
        form.findViewById(R.id.regVendorBt2).performClick();
        assertEquals("Your logo is required", ((TextView) form.findViewById(R.id.regVendorTV1)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Gives any request sent time to reach the server before checking that the vendor was not
        // stored.
        Thread.sleep(200);
        assertFalse(vendorsOf("11").contains("No Logo Ltd"));
    }

    @Test
    public void addressPickerRefusesOnlyAnEmptyAddress() {
        RegisterVendorActivity form = openForm();
        form.findViewById(R.id.regVendorBt1).performClick();
        AddressActivity picker = follow(form, AddressActivity.class);
        picker.findViewById(R.id.addressBt).performClick();
        assertEquals("Please enter the address", ((EditText) picker.findViewById(R.id.addressET)).getError().toString());
        assertFalse(picker.isFinishing());
        // Built with create() alone, so the address is entered before any map tap.
        AddressActivity early = Robolectric.buildActivity(AddressActivity.class).create().get(); // its map not ready yet
        type(early, R.id.addressET, "1 Jalan Awal");
        early.findViewById(R.id.addressBt).performClick();
        // Even without a map tap, a typed address is accepted, so the empty address is the only
        // case refused.
        assertTrue(early.isFinishing());
    }
}
