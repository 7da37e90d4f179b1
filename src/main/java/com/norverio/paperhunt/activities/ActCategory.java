/*
 * Builds a vertical list by hand. For each Category in the serializable "categories" extra it
 * inflates one item_category row, sets the category name and gives the row its own RecyclerView of
 * subcategories. The toolbar title comes from the "title" extra.
 */
package com.norverio.paperhunt.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.adapters.AdapterSubCategory;
import com.norverio.paperhunt.models.Category;

import java.util.ArrayList;

/**
 * A home button's categories: each category's name over the list of its subcategories.
 */
public class ActCategory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Unchecked cast: the caller must put an ArrayList of Category under "categories", and the
        // loop below expects it to be present.
        ArrayList<Category> categories = (ArrayList<Category>) getIntent().getSerializableExtra("categories");
        LinearLayout container = findViewById(R.id.container);
        for (Category category : categories) {
            // Passing the container with attachToRoot false applies its layout params without
            // adding the row yet. addView at the end of the loop adds it, keeping rows in list
            // order.
            View row = getLayoutInflater().inflate(R.layout.item_category, container, false);
            TextView tvTitle = row.findViewById(R.id.tvTitle);
            tvTitle.setText(category.getCat_name());
            RecyclerView recyclerView = row.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // With nested scrolling off, the inner lists do not take scroll gestures of their own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new AdapterSubCategory(category.getSubcategories(), this));
            container.addView(row);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, here only Up, goes back.
        onBackPressed();
        return true;
    }
}
