/*
 * Shows the subcategories of one category in a list. onCreate reads category_id and title from the
 * launching intent, sets the toolbar title, and requests SUB_CAT followed by "/" and the ID. The
 * response listener turns each data entry into a Category item, appends it to categories, and
 * attaches a vertical layout manager and a CategoryRVAdapter to the RecyclerView.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.Category;
import com.dalvavik.sosialbispoint.ui.adapters.CategoryRVAdapter;
import com.dalvavik.sosialbispoint.util.APIEndpoint;
import com.dalvavik.sosialbispoint.util.AppSingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends BaseActivity
{
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private Toolbar toolbar;
    private ArrayList<Category> categories;
    String category_id, title;

    /**
     * Expects a url prefix and a data array of sub_id, sub_cat_name, parent_cat and image. The
     * views are set up inside the listener, so the list appears only once the reply has been
     * parsed.
     */
    private Response.Listener<String> subcategoryListener = response -> {
        Log.v("SubCategoryActivity", "Response --------------------------> " + response);

        try {
            JSONObject jObj = new JSONObject(response);

            String url = jObj.getString("url");

            JSONArray feedArray = jObj.getJSONArray("data");

            for (int i = 0; i < feedArray.length(); i++)
            {
                JSONObject obj = feedArray.getJSONObject(i);

                String subCategoryID = obj.getString("sub_id");
                String SubCategoryName = obj.getString("sub_cat_name");
                String ParentCatID = obj.getString("parent_cat");
                // The image address is the response's url prefix followed by the item's image
                // name; for example, "base/" and "a.png" give "base/a.png".
                String SubCategoryImageUrl = url + obj.getString("image");

                // Arguments go in the order parent category ID, name, image URL, subcategory ID,
                // reusing the category model for subcategory rows.
                Category item = new Category(ParentCatID, SubCategoryName, SubCategoryImageUrl, subCategoryID);

                categories.add(item);
            }

            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The adapter is given the item_subcategory row layout and a Glide request manager
            // bound to this activity, so image loads follow the activity's lifecycle.
            mAdapter = new CategoryRVAdapter(categories, this, true, R.layout.item_subcategory, Glide.with(this));

            mRecyclerView.setAdapter(mAdapter);

            runLayoutAnimation(mRecyclerView);//this will add a animation to your recyclerview adapter

        } catch (JSONException e) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set because title is needed for the toolbar below; without the
        // category_id extra, both category_id and title stay null.
        getIncomingIntent();

        setContentView(R.layout.activity_subcategory);

        mRecyclerView = findViewById(R.id.recycler_view_sub_category);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        fetchSubcategoryItems(category_id);
    }

    private void fetchSubcategoryItems(String category_id)
    {
        // categories is created fresh before each request, so the listener always appends to an
        // empty list.
        categories = new ArrayList<>();

        // For example, category_id "7" requests SUB_CAT + "/7"; the same ID is not sent anywhere
        // else.
        String url = APIEndpoint.SUB_CAT + "/" + category_id ;
        Log.i("URL",url);

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, subcategoryListener,
                this);

        AppSingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * title is read only when category_id is present, so an intent with just a title leaves the
     * toolbar title null.
     */
    private void getIncomingIntent() {
        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
            title = getIntent().getStringExtra("title");
        }
    }
}
