/*
 * Shows the posts in the static posts list as swipeable pages through CustomPagerAdapter, and lets
 * the toolbar's download action fetch the image of the page on screen. The list must be set before
 * the activity starts, because onCreate hands it straight to the adapter and onOptionsItemSelected
 * indexes the same list with the pager's current page.
 */
package com.norverio.paperhunt.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.adapters.CustomPagerAdapter;
import com.norverio.paperhunt.models.ItemCommunity;

import java.util.ArrayList;

/**
 * Full-screen images of the posts that the feed hands over in the static posts list. The toolbar's
 * Download saves the shown image.
 */
public class ShowImage extends AppCompatActivity {

    /**
     * Set by the caller before starting this activity; page i of the pager and posts.get(i) must
     * be the same post, because the download looks up the image by the pager's current index.
     */
    public static ArrayList<ItemCommunity> posts;

    ViewPager viewPager;
    CustomPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewPager);
        adapter = new CustomPagerAdapter(this, posts);
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // The same address CustomPagerAdapter loads the image from.
            String image = posts.get(viewPager.getCurrentItem()).getImage();
            // DownloadImage is an inner class of the adapter, so it is built from this adapter
            // instance; execute gets the full image address.
            adapter.new DownloadImage().execute("http://content.example/uploads/" + image);
            return true;
        }
        // Every item other than download, including the Up arrow enabled in onCreate, leaves the
        // screen like the back button.
        onBackPressed();
        return true;
    }
}
