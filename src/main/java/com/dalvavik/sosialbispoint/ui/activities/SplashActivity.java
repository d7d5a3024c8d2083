/*
 * Switches test mode off in the app preferences on every launch, then opens MainActivity and
 * finishes itself, so it is removed from the back stack.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvavik.sosialbispoint.util.AppPref;

public class SplashActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        //Switch Test Mode
        AppPref.getInstance(this).setTestMode(false);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
