/*
 * Shows the privacy policy: it sets up a toolbar with an up arrow and the privacy title, then
 * renders an HTML string resource in a WebView.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.dalvavik.sosialbispoint.R;

public class PrivacyPolicyActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy_alt);

        Toolbar toolbar = findViewById(R.id.toolbar);
        WebView vw = findViewById(R.id.webView1);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_privacy);

        // The whole policy is markup kept in the privacy_policy string resource and passed to
        // loadData as text/html in utf-8, so changing the text means editing that resource.
        vw.loadData(getResources().getString(R.string.privacy_policy), "text/html", "utf-8");
    }
}
