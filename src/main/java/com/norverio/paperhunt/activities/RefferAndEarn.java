/*
 * Displays the stored user's phone number as the referral number and, when the button is tapped,
 * shares the app through HomeNw.shareApp.
 */
package com.norverio.paperhunt.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.fragments.HomeNw;

/**
 * Shows the logged-in user's phone as the referral number and shares the app with it.
 */
public class RefferAndEarn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffer_and_earn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvReferralNo = findViewById(R.id.tvReferralNo);
        // The phone comes from the User stored at login; it is not fetched again here.
        tvReferralNo.setText(Util.getLoginUser(this).getPhone());

        Button btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the static HomeNw.shareApp, with this activity as the context.
                HomeNw.shareApp(RefferAndEarn.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, in practice Up, acts as Back.
        onBackPressed();
        return true;
    }
}
