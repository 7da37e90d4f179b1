package com.norverio.paperhunt.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norverio.paperhunt.BuildConfig;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;

/**
 * Shows the server's quiz page for the logged-in user and the level passed under "level".
 */
public class QuizWebActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Quiz");

        String level = getIntent().getStringExtra("level");

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(BuildConfig.Base_URL + "quiz.php?user_id=" + Uri.encode(Util.getUserId(this))
                + "&level=" + Uri.encode(level));
    }

    /**
     * Up goes back to the levels, which reload on resume.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
