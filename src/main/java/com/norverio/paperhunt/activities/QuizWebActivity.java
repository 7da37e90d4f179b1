package com.norverio.paperhunt.activities;

import android.net.Uri;
import android.os.Bundle;

import com.norverio.paperhunt.BuildConfig;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.WebViewActivity;

/**
 * Shows the server's quiz page for the logged-in user and the level passed under "level". Up goes
 * back to the levels, which reload on resume.
 */
public class QuizWebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "Quiz");
        getIntent().putExtra("url", BuildConfig.Base_URL + "quiz.php?user_id=" + Uri.encode(Util.getUserId(this))
                + "&level=" + Uri.encode(getIntent().getStringExtra("level")));
        super.onCreate(savedInstanceState);
    }
}
