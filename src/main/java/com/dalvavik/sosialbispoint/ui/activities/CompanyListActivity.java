package com.dalvavik.sosialbispoint.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.Company;
import com.dalvavik.sosialbispoint.ui.adapters.CompanyRVAdapter;
import com.dalvavik.sosialbispoint.util.APIEndpoint;
import com.dalvavik.sosialbispoint.util.AppPref;
import com.dalvavik.sosialbispoint.util.AppSingleton;
import com.dalvavik.sosialbispoint.util.Constants;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyListActivity extends BaseActivity implements OnMapReadyCallback {

    private DrawerLayout drawerLayout;
    private RecyclerView companyRV;
    private TextView drawerNameTV, drawerEmailTV;
    private Button googleSignInBt, facebookLoginBt;

    private GoogleMap mMap;
    private Location userLocation;
    private final ArrayList<Company> companies = new ArrayList<>();
    private String sub_category_id;

    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    private Response.Listener<String> companyListener = response -> {
        try {
            JSONObject jObj = new JSONObject(response);
            String url = jObj.getString("url");
            JSONArray feedArray = jObj.getJSONArray("data");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject obj = feedArray.getJSONObject(i);
                double lat = Double.parseDouble(obj.getString("latitude"));
                double lng = Double.parseDouble(obj.getString("longitude"));

                float[] distance = new float[1];
                if (userLocation != null) {
                    Location.distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), lat, lng, distance);
                }
                companies.add(new Company(obj.getString("id"), obj.getString("companyname"),
                        url + obj.getString("filename"), new LatLng(lat, lng), distance[0]));
            }

            companyRV.setAdapter(new CompanyRVAdapter(companies, this, R.layout.item_company, Glide.with(this)));
            runLayoutAnimation(companyRV);
            addMarkers();

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        sub_category_id = getIntent().getStringExtra("sub_category_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerNameTV = findViewById(R.id.drawerNameTV);
        drawerEmailTV = findViewById(R.id.drawerEmailTV);
        googleSignInBt = findViewById(R.id.googleSignInBt);
        facebookLoginBt = findViewById(R.id.facebookLoginBt);
        companyRV = findViewById(R.id.companyRV);
        companyRV.setLayoutManager(new LinearLayoutManager(this));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        setUpLogin();
        showUser();

        findUserLocation();
    }

    @Override
    protected void onUserLocation(Location location) {
        userLocation = location;

        StringRequest strReq = new StringRequest(Request.Method.GET, APIEndpoint.GET_VENDOR + sub_category_id,
                companyListener, this);
        AppSingleton.getInstance(this).addToRequestQueue(strReq);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        addMarkers();
    }

    // marks the companies on the map once both the map and the companies are there
    private void addMarkers() {
        if (mMap == null) return;
        for (Company c : companies) {
            mMap.addMarker(new MarkerOptions().position(c.getPosition()).title(c.getCompany_name()));
        }
    }

    public void zoomToCompany(Company c) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(c.getPosition(), Constants.DEFAULT_ZOOM));
    }

    public void drawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void setUpLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        googleSignInBt.setOnClickListener(v ->
                startActivityForResult(googleSignInClient.getSignInIntent(), Constants.RC_SIGN_IN));

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, graphResponse) ->
                        saveLogin(Constants.LOGIN_STATUS_FACEBOOK, object.optString("name"),
                                object.optString("email"), object.optString("picture"))).executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(CompanyListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        facebookLoginBt.setOnClickListener(v ->
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                saveLogin(Constants.LOGIN_STATUS_GOOGLE, account.getDisplayName(), account.getEmail(),
                        account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            }
        }
    }

    // keeps the login where CompanyRVAdapter and AppPref read it, and signs the user up with the server
    private void saveLogin(String loginStatus, String name, String email, String picture) {
        AppPref.getInstance(this).getSharedPreferences().edit()
                .putBoolean(loginStatus, true)
                .putString(Constants.LOGIN_NAME, name)
                .putString(Constants.LOGIN_EMAIL, email)
                .putString(Constants.PROFILE_PICTURE, picture)
                .apply();
        showUser();

        StringRequest signupRequest = new StringRequest(Request.Method.POST, APIEndpoint.USER_SIGNUP,
                response -> Log.i("VOLLEY", "signup1: " + response), this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("picture", picture);
                return params;
            }
        };
        AppSingleton.getInstance(this).addToRequestQueue(signupRequest);
    }

    private void showUser() {
        AppPref appPref = AppPref.getInstance(this);
        boolean loggedIn = appPref.isLoggedInGoogle() || appPref.isLoggedInFB();

        drawerNameTV.setText(appPref.getSharedPreferences().getString(Constants.LOGIN_NAME, ""));
        drawerEmailTV.setText(appPref.getSharedPreferences().getString(Constants.LOGIN_EMAIL, ""));
        drawerNameTV.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        drawerEmailTV.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        googleSignInBt.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        facebookLoginBt.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }
}
