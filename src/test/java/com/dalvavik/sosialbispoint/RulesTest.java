/*
 * Checks rules of utility code outside the screens: PermissionUtil's choice of callback, the
 * multipart body of VolleyMultipartRequest parsed back by ApiServer.multipart,
 * CalculationStuff.round, and MyApplication's visibility flag across two activities' pause and
 * resume.
 */
package com.dalvavik.sosialbispoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.volley.Request;
import com.dalvavik.sosialbispoint.ui.activities.TermsActivity;
import com.dalvavik.sosialbispoint.util.CalculationStuff;
import com.dalvavik.sosialbispoint.util.Constants;
import com.dalvavik.sosialbispoint.util.MyApplication;
import com.dalvavik.sosialbispoint.util.PermissionUtil;
import com.dalvavik.sosialbispoint.util.VolleyMultipartRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.example.ApiServer;

public class RulesTest extends AppTest {

    @Test
    public void permissionUtilCallsTheCallbackOfThePermissionsState() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> calls = new ArrayList<>();
        // The proxy records the name of each listener method called, so the order of callbacks can
        // be compared.
        PermissionUtil.PermissionAskListener listener = (PermissionUtil.PermissionAskListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PermissionUtil.PermissionAskListener.class},
                (proxy, method, args) -> calls.add(method.getName()));
        PermissionUtil.checkPermission(activity, Constants.FINE_LOCATION, listener);
        // Repeats the same unchanged state, yet the expected callback differs from the first
        // call's, so the first call must leave a record that the permission was asked.
        PermissionUtil.checkPermission(activity, Constants.FINE_LOCATION, listener);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Constants.FINE_LOCATION, true);
        PermissionUtil.checkPermission(activity, Constants.FINE_LOCATION, listener);
        // Once granted, onPermissionGranted is expected whatever was asked before.
        shadowOf(activity.getApplication()).grantPermissions(Constants.FINE_LOCATION);
        PermissionUtil.checkPermission(activity, Constants.FINE_LOCATION, listener);
        assertEquals(List.of("onNeedPermission", "onPermissionDisabled", "onPermissionPreviouslyDenied",
                "onPermissionGranted"), calls);
    }

    @Test
    public void multipartBodyCarriesEveryFieldAndFileAsSent() throws Exception {
        // The bytes include 0xff, a NUL, CR LF and two dashes, so the body must carry the file
        // unchanged without taking any of them for a line end or boundary.
        byte[] logo = {(byte) 0xff, 0, '\r', '\n', '-', '-', 7};
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, "http://localhost/", r -> { }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A non-ASCII letter and an ampersand check that the value goes out as UTF-8,
                // without URL encoding.
                params.put("companyname", "Kedai Ñ & Co");
                // A null value must be left out of the body entirely.
                params.put("latitude", null);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return Map.of("filename", new DataPart("image", logo));
            }
        };
        String type = request.getBodyContentType();
        // The boundary is the text after boundary= (9 characters) in the content type.
        Map<String, byte[]> parts = ApiServer.multipart(request.getBody(), type.substring(type.indexOf("boundary=") + 9));
        assertEquals("Kedai Ñ & Co", new String(parts.get("companyname"), StandardCharsets.UTF_8));
        // ISO-8859-1 maps each byte to one character, so this string comparison is byte for byte.
        assertEquals(new String(logo, StandardCharsets.ISO_8859_1), new String(parts.get("filename"), StandardCharsets.ISO_8859_1));
        assertFalse(parts.containsKey("latitude"));
    }

    @Test
    public void roundGoesHalfUpToThePlaces() {
        // As a double 1.255 lies slightly below 1.255, so scaling it by 100 and rounding half up
        // would give 1.25; the test expects the value as written to round up to 1.26.
        assertEquals(1.26, CalculationStuff.round(1.255, 2), 0);
        assertEquals(350.0, CalculationStuff.round(349.5, 0), 0);
    }

    @Test
    public void appIsVisibleExactlyWhileAScreenIsInFront() {
        ActivityController<TermsActivity> first = Robolectric.buildActivity(TermsActivity.class).setup();
        assertTrue(MyApplication.isActivityVisible());
        ActivityController<TermsActivity> second = Robolectric.buildActivity(TermsActivity.class).setup();
        first.pause();
        // The second screen is resumed after the first and paused only later, so a flag simply
        // cleared by the first pause would fail here.
        assertTrue(MyApplication.isActivityVisible());
        second.pause();
        assertFalse(MyApplication.isActivityVisible());
        second.resume();
        assertTrue(MyApplication.isActivityVisible());
    }
}
