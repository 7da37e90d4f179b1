package com.norverio.paperhunt.activities;

import android.os.Bundle;

import com.norverio.paperhunt.WebViewActivity;

// Plain stand-in for YouTube's player (a host not rebuilt here): a WebView on the video's embed page.
public class YTVideoPlayerActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid"));
        super.onCreate(savedInstanceState);
    }
}
