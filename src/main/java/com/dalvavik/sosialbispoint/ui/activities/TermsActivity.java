/*
 * Shows the terms and conditions in a WebView under a toolbar used as the action bar, with an up
 * arrow and a fixed title.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.dalvavik.sosialbispoint.R;

public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_alt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        WebView webView = findViewById(R.id.webView2);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_terms);

        // The terms string resource is passed as inline HTML in UTF-8, so its markup is rendered
        // rather than shown as text.
        webView.loadData(getResources().getString(R.string.terms_conditions), "text/html", "utf-8");
    }

}
