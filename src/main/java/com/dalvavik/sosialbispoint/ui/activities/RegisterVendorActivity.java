/*
 * Collects a vendor registration form and posts it, together with a logo image, as a multipart
 * request to the REG_VENDOR endpoint. On creation it requests all categories. categoryListener
 * fills the first spinner and then requests all subcategories. subcategoryListener stores those in
 * list and forces a selection, so onItemSelected can filter list by parent ID into the second
 * spinner. The address picker, camera and gallery report back through onActivityResult, which
 * stores the coordinates, address and logo bytes in fields that sendImage reads later. The server
 * reply either finishes the activity after a dialog or places per-field error messages on the
 * matching inputs.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.SubCategory;
import com.dalvavik.sosialbispoint.util.APIEndpoint;
import com.dalvavik.sosialbispoint.util.AppSingleton;
import com.dalvavik.sosialbispoint.util.VolleyMultipartRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterVendorActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private EditText regVendorET1, regVendorET2, regVendorET3, regVendorET4, regVendorET5, regVendorET6, regVendorET7;
    private ImageView regVendorCIV1;
    private TextView regVendorTV1, mCompany_location_message;
    private Spinner regVendorSp1, regVendorSp2;

    private Button regVendorBt1, regVendorBt2;
    Uri imageUri;
    /**
     * Request codes let onActivityResult tell the results apart: 100 for the gallery, 102 for the
     * address picker, and a literal 0 for the camera.
     */
    private static final int PICK_IMAGE = 100;
    /**
     * Logo as JPEG bytes at quality 50, sent as the file part of the upload; it stays null until a
     * photo is taken or picked, and while it is null sendImage refuses to send.
     */
    byte[] image;
    private RelativeLayout progressRL;
    /**
     * Counts the registration requests queued, used only in a log line.
     */
    private int counter = 0;

    ArrayAdapter<String> adapter;
    /**
     * array holds category names and categoryIDs holds the IDs at the same index, so position i in
     * the first spinner maps to categoryIDs[i].
     */
    String[] array, array_subcategory;
    String[] categoryIDs, subCategoryIDs;
    private Toolbar toolbar;
    /**
     * list holds every subcategory from the server; sublist holds those of the selected category
     * in spinner order, so a position in the second spinner indexes it directly.
     */
    List<SubCategory> list, sublist;
    /**
     * These IDs are sent as category and sub_category, and both are set only in onItemSelected.
     */
    String selected_cat_ID, selected_sub_ID;
    private static final int LOC_ADDRESS = 102;
    /**
     * Coordinates as text, set from the address picker's result and sent as latitude and
     * longitude.
     */
    private String mLatitudeText, mLongitudeText;
    /**
     * Base64 copy of the logo at JPEG quality 10; the upload itself uses the image bytes.
     */
    String image_result;

    private Response.Listener<String> categoryListener;
    private Response.Listener<String> subcategoryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Parses data entries of categoryID and categoryName into the parallel arrays and shows
        // the names in the category spinner. Only after that does it request subcategories, so the
        // subcategory step always finds a filled category adapter.
        categoryListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jObj = new JSONObject(response);

                    JSONArray feedArray = jObj.getJSONArray("data");

                    array = new String[feedArray.length()];
                    categoryIDs = new String[feedArray.length()];

                    for (int i = 0; i < feedArray.length(); i++)
                    {
                        JSONObject objCategory = feedArray.getJSONObject(i);

                        String categoryID = objCategory.getString("categoryID");
                        String categoryName = objCategory.getString("categoryName");

                        array[i] = categoryName;
                        categoryIDs[i] = categoryID;
                    }

                    adapter = new ArrayAdapter<>(RegisterVendorActivity.this, android.R.layout.simple_spinner_item, array);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    regVendorSp1.setAdapter(adapter);

                    spinnerSubCategory();

                } catch (JSONException e) {
                }
            }
        };

        // Adds every data entry to list as a SubCategory with its sub_id, sub_cat_name and
        // parent_cat, so list keeps all subcategories for later filtering by parent.
        subcategoryListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jObj = new JSONObject(response);

                    JSONArray jArray = jObj.getJSONArray("data");

                    array_subcategory = new String[jArray.length()];
                    subCategoryIDs = new String[jArray.length()];

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject objCategory = jArray.getJSONObject(i);

                        String sub_id = objCategory.getString("sub_id");
                        String sub_cat_name = objCategory.getString("sub_cat_name");
                        String parentcat = objCategory.getString("parent_cat");

                        list.add(new SubCategory(sub_id, sub_cat_name, parentcat));
                    }
                }
                catch (JSONException e) {
                }

                // The selection listener is attached only here, after both responses have been
                // handled, so onItemSelected runs with categoryIDs and list already filled.
                regVendorSp1.setOnItemSelectedListener(RegisterVendorActivity.this);

                // Moving to position 1 and back to 0 makes the first category a fresh selection,
                // so onItemSelected fills the subcategory spinner for it. This needs at least two
                // categories, hence the count above 1; with one category the step is skipped.
                if (regVendorSp1.getAdapter().getCount() > 1)
                {
                    Log.i("SPINNER", "regVendorSp1.getAdapter().getCount() > 0");
                    regVendorSp1.setSelection(1, true);
                    regVendorSp1.setSelection(0, true);
                }
            }
        };

        setContentView(R.layout.activity_register_vendor_alt);

        regVendorET1 = findViewById(R.id.regVendorET1);
        regVendorET2 = findViewById(R.id.regVendorET2);
        regVendorET3 = findViewById(R.id.regVendorET3);
        regVendorET4 = findViewById(R.id.regVendorET4);
        regVendorET5 = findViewById(R.id.regVendorET5);
        regVendorET6 = findViewById(R.id.regVendorET6);
        regVendorET7 = findViewById(R.id.regVendorET7);
        regVendorCIV1 = findViewById(R.id.regVendorCIV1);
        regVendorTV1 = findViewById(R.id.regVendorTV1);
        mCompany_location_message = findViewById(R.id.regVendorTV2);
        regVendorSp1 = findViewById(R.id.regVendorSp1);
        regVendorSp2 = findViewById(R.id.regVendorSp2);
        regVendorBt1 = findViewById(R.id.regVendorBt1);
        regVendorBt2 = findViewById(R.id.regVendorBt2);
        progressRL = findViewById(R.id.progressRL);

        toolbar = findViewById(R.id.tool);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.register);
        }

        regVendorTV1.setVisibility(View.GONE);

        // Keeps the keyboard hidden when the form opens, even though the first views are text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Both spinners share one touch listener, which only moves focus and never consumes the
        // touch.
        regVendorSp1.setOnTouchListener(spinnerTouchListener);
        regVendorSp2.setOnTouchListener(spinnerTouchListener);

        // Starts the chain of category request, then subcategory request, then the forced
        // selection. list is created on the next line; Volley delivers responses on the main
        // thread after onCreate returns, so list exists before subcategoryListener adds to it.
        spinnerCategory();
        list = new ArrayList<>();

        companyLogoPicker();

        //set OnClickListen to locationButton
        regVendorBt1.setOnClickListener(v -> startAddressActivity());

        // The send button passes the Base64 text, but the request body is built from the form
        // fields and the image bytes.
        regVendorBt2.setOnClickListener(v -> sendImage(image_result));

    }

    /**
     * Tapping the logo offers a choice of Camera or Gallery. It also resets the border colour and
     * hides the logo warning that sendImage shows when no image has been chosen.
     */
    private void companyLogoPicker() {

        //set OnClickListen to circleImageView
        regVendorCIV1.setOnClickListener(v -> {
            //Create an instance of an AlertDialog.
            AlertDialog.Builder AD = new AlertDialog.Builder(RegisterVendorActivity.this);
            AD.setMessage("Choose your source: ");
            CircleImageView imageView = findViewById(R.id.regVendorCIV1);
            imageView.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
            regVendorTV1.setVisibility(View.GONE);

            //Specify both positive and negative button
            AD.setPositiveButton("Camera", (dialog, which) -> {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 0 leads to the camera branch of onActivityResult, which reads a
                // bitmap from the result's extras.
                startActivityForResult(intent, 0);
            });
            AD.setNegativeButton("Gallery", (dialog, which) -> {
                Intent gallery = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // PICK_IMAGE leads to the gallery branch, which decodes the returned content URI.
                startActivityForResult(gallery, PICK_IMAGE);
            });

            //create and show the dialog window
            AlertDialog dialog = AD.create();
            dialog.show();
        });

    }

    /**
     * When the finger lifts, this clears focus from an EditText if findFocus on the touched view
     * returns one. Returning false leaves the touch to the spinner's own handling, so the dropdown
     * still opens.
     */
    private View.OnTouchListener spinnerTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            View view = v.findFocus();
            if (view instanceof EditText)
                view.clearFocus();
        }
        return false;
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both spinners share this listener and are told apart by view ID.
        switch (parent.getId()) {
            case R.id.regVendorSp1:
                // sublist is rebuilt on each category change. For example, with categoryIDs
                // {"1","2"} and list parents "1","2","1", position 0 gives selected_cat_ID "1" and
                // a sublist of the first and third entries, in that order. Parent IDs are compared
                // ignoring case.
                sublist = new ArrayList<>();
                selected_cat_ID = categoryIDs[position];
                for (int i = 0; i < list.size(); i++) {
                    if (selected_cat_ID.equalsIgnoreCase(list.get(i).getParent_cat())) {
                        sublist.add(list.get(i));
                    }
                }

                array_subcategory = new String[sublist.size()];

                for (int i = 0; i < sublist.size(); i++) {
                    array_subcategory[i] = sublist.get(i).getSub_name();
                }

                adapter = new ArrayAdapter<>(RegisterVendorActivity.this, android.R.layout.simple_spinner_item, array_subcategory);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                regVendorSp2.setAdapter(adapter);

                // The subcategory listener is attached only when the category has subcategories.
                // With none, the adapter is empty and selected_sub_ID keeps whatever value it had
                // before.
                if (regVendorSp2.getAdapter().getCount() > 0)
                {
                    Log.i("SPINNER", "regVendorSp2.getAdapter().getCount() > 0");
                    regVendorSp2.setOnItemSelectedListener(this);
                }
                break;

            case R.id.regVendorSp2:
                // The position indexes sublist directly because the adapter's array was built from
                // sublist in the same order.
                selected_sub_ID = sublist.get(position).getSub_id();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Address result: Lat and Lng default to 0 when absent, and "" + latitude turns, for
        // example, 3.14 into "3.14" for the request.
        if (resultCode == RESULT_OK && requestCode == LOC_ADDRESS)
        {
            String address = data.getStringExtra("Address");
            double latitude = data.getDoubleExtra("Lat", 0);
            double longitude = data.getDoubleExtra("Lng", 0);
            mLatitudeText = "" + latitude;
            mLongitudeText = "" + longitude;

            regVendorET2.setText(address);
        }

        // Gallery result: the picked URI is decoded to a full bitmap, which is then kept twice, as
        // Base64 at quality 10 and as upload bytes at quality 50. If the read fails, nothing is
        // assigned and the earlier logo stays.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE)
        {
            imageUri = data.getData();
            Bitmap photo;
            try
            {
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                image_result = getStringImage(photo);
                image = getImageBytes(photo);
                Log.i("IMAGE", image_result);
                regVendorCIV1.setImageBitmap(photo);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Camera result: the capture intent has no output URI, so the camera returns its bitmap
        // under the "data" extra, which is encoded the same two ways.
        if ((resultCode == RESULT_OK) && (requestCode == 0))
        {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            image_result = getStringImage(photo);
            image = getImageBytes(photo);
            regVendorCIV1.setImageBitmap(photo);
        }
    }

    /**
     * Builds the multipart POST, but queues it only when a logo exists; otherwise it marks the
     * logo as required and shows a dialog that cannot be cancelled.
     */
    private void sendImage(final String image_result) {

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                APIEndpoint.REG_VENDOR,
                response -> {
                    // Hides the progress overlay first, so the overlay clears whatever the reply
                    // holds.
                    progressRL.setVisibility(View.GONE);
                    try {
                        String resultResponse = new String(response.data);
                        Log.i("VOLLEY", resultResponse);

                        JSONObject result = new JSONObject(resultResponse);

                        // A result of "success" shows the server's message, and the dialog's OK
                        // button closes the activity; any other value is handled as a set of field
                        // errors.
                        String status = result.optString("result");

                        if (status.equalsIgnoreCase("success")) {
                            String message = result.optString("message");

                            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterVendorActivity.this);
                            builder.setTitle("Response:");
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", (dialog, id) -> finish());

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            // On failure, message is an object whose keys are field names, each
                            // mapped to an array of messages. The first message becomes the error
                            // on the matching input. optString(0) gives "" for an empty array, and
                            // an empty message is skipped.
                            JSONObject jObj = result.optJSONObject("message");

                            JSONArray arr_icnumber = jObj.optJSONArray("icnumber");
                            JSONArray arr_name = jObj.optJSONArray("name");
                            JSONArray arr_companyname = jObj.optJSONArray("companyname");
                            JSONArray arr_latitude = jObj.optJSONArray("latitude");
                            JSONArray arr_longitude = jObj.optJSONArray("longitude");
                            JSONArray arr_address = jObj.optJSONArray("address");
                            JSONArray arr_companyregistrationnumber = jObj.optJSONArray("companyregistrationnumber");
                            JSONArray arr_phone = jObj.optJSONArray("phone");
                            JSONArray arr_service_descriptions = jObj.optJSONArray("service_descriptions");
                            JSONArray arr_filename = jObj.optJSONArray("filename");


                            // Keys map to inputs as follows: icnumber to ET6, name to ET5,
                            // companyname to ET1, address to ET2, companyregistrationnumber to
                            // ET3, phone to ET4 and service_descriptions to ET7.
                            if (arr_icnumber != null) {
                                String msg_icnumber = arr_icnumber.optString(0);

                                if (!msg_icnumber.isEmpty())
                                    regVendorET6.setError(msg_icnumber);
                            }

                            if (arr_name != null) {
                                String msg_name = arr_name.optString(0);

                                if (!msg_name.isEmpty())
                                    regVendorET5.setError(msg_name);
                            }

                            if (arr_companyname != null) {
                                String msg_companyname = arr_companyname.optString(0);

                                if (!msg_companyname.isEmpty())
                                    regVendorET1.setError(msg_companyname);
                            }

                            // Coordinates have no input of their own, so their two messages are
                            // joined with "or" and shown on the location label, which is then made
                            // visible.
                            if ((arr_latitude != null)) {
                                String msg_latitude = arr_latitude.optString(0);
                                String msg_longitude = arr_longitude.optString(0);

                                if (!msg_latitude.isEmpty() || !msg_longitude.isEmpty()) {
                                    mCompany_location_message.setError(msg_latitude + "or" + msg_longitude);
                                    mCompany_location_message.setVisibility(View.VISIBLE);
                                }
                            }

                            if (arr_address != null) {
                                String msg_address = arr_address.optString(0);

                                if (!msg_address.isEmpty())
                                    regVendorET2.setError(msg_address);
                            }

                            if (arr_companyregistrationnumber != null) {
                                String msg_companyregistrationnumber = arr_companyregistrationnumber.optString(0);

                                if (!msg_companyregistrationnumber.isEmpty())
                                    regVendorET3.setError(msg_companyregistrationnumber);
                            }

                            if (arr_phone != null) {
                                String msg_phone = arr_phone.optString(0);

                                if (!msg_phone.isEmpty())
                                    regVendorET4.setError(msg_phone);
                            }

                            if (arr_service_descriptions != null) {
                                String msg_service_descriptions = arr_service_descriptions.optString(0);

                                if (!msg_service_descriptions.isEmpty())
                                    regVendorET7.setError(msg_service_descriptions);
                            }

                            // A logo error reuses the label that sendImage uses for the
                            // missing-logo message, making it visible again.
                            if (arr_filename != null) {
                                String msg_filename = arr_filename.optString(0);

                                if (!msg_filename.isEmpty()) {
                                    regVendorTV1.setError(msg_filename);
                                    regVendorTV1.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                },
                this) {

            // The request calls this to get its text parts, read from the fields at that time.
            // latitude and longitude stay null until an address has been picked.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                params.put("icnumber", regVendorET6.getText().toString());
                params.put("name", regVendorET5.getText().toString());
                params.put("companyname", regVendorET1.getText().toString());
                params.put("latitude", mLatitudeText);
                params.put("longitude", mLongitudeText);
                params.put("address", regVendorET2.getText().toString());
                params.put("companyregistrationnumber", regVendorET3.getText().toString());
                params.put("category", selected_cat_ID);
                params.put("sub_category", selected_sub_ID);
                params.put("phone", regVendorET4.getText().toString());
                params.put("service_descriptions", regVendorET7.getText().toString());

                return params;
            }

            // The logo goes as a single file part under the key filename, with the name image;
            // image is non-null here because the request is queued only after the check below.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                params.put("filename", new DataPart("image", image));

                return params;
            }
        };

        // Without a logo nothing is sent: the label, a warning border and a dialog all report the
        // missing logo.
        if (image == null)
        {
            String message = "Your logo is required";
            regVendorTV1.setText(message);
            regVendorTV1.setVisibility(View.VISIBLE);
            CircleImageView imageView = findViewById(R.id.regVendorCIV1);
            // The warning border stays until the logo is tapped again, which restores the normal
            // colour.
            imageView.setBorderColor(getResources().getColor(R.color.colorWarn));
            createMessageDialog("Alert", message,false);
        }
        else
        {
            progressRL.setVisibility(View.VISIBLE);
            // The overlay shown here is hidden again by the response handler or by
            // onErrorResponse.
            counter += 1;
            Log.i("VOLLEY", "request called: " + counter);
            AppSingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);
        }

    }

    /**
     * Returns the bitmap as Base64 text at JPEG quality 10; Base64.DEFAULT breaks long output into
     * lines.
     */
    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Returns the bitmap as JPEG at quality 50; these are the bytes actually uploaded.
     */
    private byte[] getImageBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return baos.toByteArray();
    }

    /**
     * GET for all categories. The reply goes to categoryListener, and failures go to
     * onErrorResponse because this activity is passed as the error listener.
     */
    private void spinnerCategory()
    {
        String url = APIEndpoint.ALL_CAT;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, categoryListener,
                this);

        AppSingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Called only from categoryListener, after the category adapter has been set.
     */
    private void spinnerSubCategory()
    {
        String url = APIEndpoint.ALL_SUB_CAT;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, subcategoryListener,
                this);

        AppSingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Handles failures of all three requests: it hides the progress overlay and, when the error
     * carries a message, shows it in a toast and logs it. Errors without a message only hide the
     * overlay.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        super.onErrorResponse(error);
        progressRL.setVisibility(View.GONE);

        if (error.getMessage() != null)
        {
            Toast.makeText(RegisterVendorActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            String message = error.getMessage();
            Log.i("RegisterVendorActivity", message);
        }
    }

    //Create Alert Dialog
    private void createMessageDialog(String title, String message, boolean isFinish)
    {
        //Create an instance of an AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterVendorActivity.this);

        // isFinish only decides whether back or an outside tap can dismiss the dialog; the Close
        // button always dismisses it, and sendImage passes false.
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(isFinish);
        builder.setPositiveButton("Close", (dialog, id) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Opens the address picker; the result arrives in onActivityResult
    private void startAddressActivity() {
        startActivityForResult(new Intent(this, AddressActivity.class), LOC_ADDRESS);
    }

}
