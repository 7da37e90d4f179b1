/*
 * Loads the chapters of one sub-subject once, in onCreate, and shows them with AdapterBookMarks as
 * ItemBookmark rows. The "subject_id" extra is the only request parameter, and "title" only labels
 * the toolbar. Results arrive asynchronously and are appended to mList before the adapter is
 * notified.
 */
package com.norverio.paperhunt.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.adapters.AdapterBookMarks;
import com.norverio.paperhunt.models.ItemBookmark;
import com.norverio.paperhunt.models.response.ResGetChapters;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chapters of the sub-subject passed under "subject_id", titled with "title". A tap opens the
 * chapter's url.
 */
public class STChaptersActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Rows use ItemBookmark, the same item type AdapterBookMarks displays elsewhere.
     */
    ArrayList<ItemBookmark> mList;
    private AdapterBookMarks obj_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity_sub_subjects layout for its toolbar, progressBar and recycler_view.
        setContentView(R.layout.activity_sub_subjects);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        mList = new ArrayList<ItemBookmark>();

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recycler_view);

        obj_adapter = new AdapterBookMarks(mList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(obj_adapter);

        // Offline, no request is sent and the list stays empty, since nothing here retries on
        // resume.
        if (Util.isConnected(this)) {
            // The id is read only here and passed down, so getData works on whatever subject id it
            // is given.
            getData(getIntent().getStringExtra("subject_id"));
        }
    }

    private void getData(String subjectId) {

        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResGetChapters> call = apiService.getChapters(subjectId);
        call.enqueue(new Callback<ResGetChapters>() {
            @Override
            public void onResponse(Call<ResGetChapters> call, Response<ResGetChapters> response) {
                // The spinner is hidden first in both callbacks, whatever the result.
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Appends to mList. getData runs once per created activity, so the list
                        // starts empty each time.
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetChapters> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(STChaptersActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
