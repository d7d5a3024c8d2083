package com.dalvavik.sosialbispoint.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.Category;
import com.dalvavik.sosialbispoint.model.Vendor;
import com.dalvavik.sosialbispoint.ui.adapters.CategoryRVAdapter;
import com.dalvavik.sosialbispoint.ui.adapters.MainPagerAdapter;
import com.dalvavik.sosialbispoint.util.APIEndpoint;
import com.dalvavik.sosialbispoint.util.AppSingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private ViewPager bannerVP;
    private RecyclerView categoryRV;
    private MainPagerAdapter pagerAdapter;
    private final ArrayList<Vendor> vendors = new ArrayList<>();
    private final ArrayList<Category> categories = new ArrayList<>();

    private Response.Listener<String> bannerListener = response -> {
        try {
            JSONObject jObj = new JSONObject(response);
            String url = jObj.getString("url");
            JSONArray feedArray = jObj.getJSONArray("data");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject obj = feedArray.getJSONObject(i);
                vendors.add(new Vendor(obj.getString("id"), url + obj.getString("banner"),
                        obj.getBoolean("registered"), obj.optString("website")));
            }
            pagerAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    private Response.Listener<String> categoryListener = response -> {
        try {
            JSONObject jObj = new JSONObject(response);
            String url = jObj.getString("url");
            JSONArray feedArray = jObj.getJSONArray("data");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject obj = feedArray.getJSONObject(i);
                categories.add(new Category(obj.getString("categoryID"), obj.getString("categoryName"),
                        url + obj.getString("image"), null));
            }
            categoryRV.setAdapter(new CategoryRVAdapter(categories, this, false, R.layout.item_subcategory, Glide.with(this)));
            runLayoutAnimation(categoryRV);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bannerVP = findViewById(R.id.bannerVP);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), vendors);
        bannerVP.setAdapter(pagerAdapter);

        categoryRV = findViewById(R.id.categoryRV);
        categoryRV.setLayoutManager(new GridLayoutManager(this, 2));

        AppSingleton.getInstance(this).addToRequestQueue(
                new StringRequest(Request.Method.GET, APIEndpoint.BANNER_LIST, bannerListener, this));
        AppSingleton.getInstance(this).addToRequestQueue(
                new StringRequest(Request.Method.GET, APIEndpoint.ALL_CAT, categoryListener, this));

        // started from the rating notification
        askForRating(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_terms) {
            startActivity(new Intent(this, TermsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_privacy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
