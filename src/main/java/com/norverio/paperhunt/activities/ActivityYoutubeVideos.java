/*
 * Shows a fixed set of nine tabs in a ViewPager, each tab paired with a playlist ID, and
 * AdapterYouTubeTabs creates the pages. tabTitle and mListPlaylists are filled in step, so index i
 * of each list describes the same tab and the adapter can pair them by position.
 */
package com.norverio.paperhunt.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.adapters.AdapterYouTubeTabs;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ActivityYoutubeVideos extends AppCompatActivity {

    TabLayout tab;
    Toolbar toolbar;
    TextView toolbarTitle;

    ViewPager viewPager;

    /**
     * Holds the tab labels, index-aligned with mListPlaylists.
     */
    ArrayList<String> tabTitle = new ArrayList<>();
    /**
     * Holds one playlist ID per tab, in the same order as tabTitle.
     */
    ArrayList<String> mListPlaylists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_videos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        tab = findViewById(R.id.tabs);

        viewPager = findViewById(R.id.viewPager);

        // Each tab takes three steps that must stay together: add the tab, its label and its
        // playlist ID. Dropping one step shifts every later pairing.
        tab.addTab(tab.newTab().setText("The Big Picture"));
        tabTitle.add("The Big Picture");
        mListPlaylists.add("PLVOgwA_DiGzoqQsGjmamTu6f453RWpm_I");

        tab.addTab(tab.newTab().setText("Policy Watch"));
        tabTitle.add("Policy Watch");
        mListPlaylists.add("PL5A1EFF827E94624E");

        tab.addTab(tab.newTab().setText("India's World"));
        tabTitle.add("India's World");
        mListPlaylists.add("PLVOgwA_DiGzpWrMV__M9_rHINn7PzABlM");


        tab.addTab(tab.newTab().setText("Security Scan"));
        tabTitle.add("Security Scan");
        mListPlaylists.add("PLVOgwA_DiGzq0uDefnE7KGNq06vtdaD7s");


        tab.addTab(tab.newTab().setText("Vishesh"));
        tabTitle.add("Vishesh");
        mListPlaylists.add("PLVOgwA_DiGzqxZGyQtuYSGboLAXx0zpbI");


        tab.addTab(tab.newTab().setText("Desh Deshantar"));
        tabTitle.add("Desh Deshantar");
        mListPlaylists.add("PLA35FD0BB4504FE6E");


        tab.addTab(tab.newTab().setText("Science Monitor"));
        tabTitle.add("Science Monitor");
        mListPlaylists.add("PLVOgwA_DiGzpd3_Iz7J-81Vh4QqU-ZGA9");


        tab.addTab(tab.newTab().setText("State of the economy"));
        tabTitle.add("State of the economy");
        mListPlaylists.add("PL2C45670A53657A05");


        tab.addTab(tab.newTab().setText("Samvidhaan"));
        tabTitle.add("Samvidhaan");
        mListPlaylists.add("PLVOgwA_DiGzoFR3j1mSGn5Z_OQLxgodQi");

        // The page count comes from the tab count, nine here, which matches the size of both
        // lists.
        AdapterYouTubeTabs adapterYouTubeTabs = new AdapterYouTubeTabs(getSupportFragmentManager(), tab.getTabCount(), tabTitle, mListPlaylists);

        // Setting the offscreen limit to the playlist count keeps every page alive once it has
        // been created, so swiping does not rebuild them.
        viewPager.setOffscreenPageLimit(mListPlaylists.size());
        viewPager.setAdapter(adapterYouTubeTabs);
        // Swiping to a page selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tab));

        // setupWithViewPager runs from a posted Runnable, after onCreate's current work. It links
        // tabs and pages both ways and rebuilds the tabs from the adapter's pages.
        tab.post(new Runnable() {
            @Override
            public void run() {
                tab.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * Any menu selection, including the up arrow, goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
