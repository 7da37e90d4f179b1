/*
 * Lists the sub-subjects of the ItemSubject passed in the intent extra "subject" and opens
 * STChaptersActivity for the tapped one. The incoming subject's ID drives a single server request
 * made in onCreate, and its name becomes the toolbar title. The callback in getData fills the list
 * asynchronously and refreshes the adapter.
 */
package com.norverio.paperhunt.activities;

import android.content.Intent;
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
import com.norverio.paperhunt.RecyclerTouchListener;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.adapters.AdapterSTSubjects;
import com.norverio.paperhunt.models.ItemSubject;
import com.norverio.paperhunt.models.response.ResGetSubjects;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySubSubjects extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Holds the rows the adapter shows. getData only appends to it, so positions from the click
     * handler match the adapter's rows.
     */
    public ArrayList<ItemSubject> mList;
    private AdapterSTSubjects obj_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_subjects);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mList = new ArrayList<ItemSubject>();

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recycler_view);

        // The adapter is built on the still-empty mList that getData fills later.
        obj_adapter = new AdapterSTSubjects(mList, true, this);
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutMgr);
        recyclerView.setAdapter(obj_adapter);


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The tapped row's name is sent as the title and its sub-subject id as
                // "subject_id" to the chapters screen.
                String name = mList.get(position).getName();
                String sid = mList.get(position).getSubId();

                Intent intent = new Intent(ActivitySubSubjects.this, STChaptersActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("subject_id", sid);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The caller must put an ItemSubject under "subject". It is read even when offline,
        // because the title below uses it.
        ItemSubject subject = (ItemSubject) getIntent().getSerializableExtra("subject");

        // Without a connection no request is made, and the list stays empty for this activity
        // instance.
        if (Util.isConnected(this)) {
            getData(subject.getSubId());
        }

        getSupportActionBar().setTitle(subject.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Requests the sub-subjects of subjId asynchronously. The callbacks run on the main thread, so
     * they update views directly.
     */
    private void getData(String subjId) {

        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ResGetSubjects> call = apiService.getSubSubjects(subjId);


        call.enqueue(new Callback<ResGetSubjects>() {
            @Override
            public void onResponse(Call<ResGetSubjects> call, Response<ResGetSubjects> response) {
                // The spinner is hidden on every response, successful or not.
                progressBar.setVisibility(View.GONE);
                Log.d("reswithtype ", response.code() + " " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {

                    // Rows are appended without clearing. onCreate is the only caller, so this
                    // runs once per activity instance.
                    if (response.body().getStatus()) {

                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }

                Log.d("mList.size() : ", " " + mList.size());
            }

            @Override
            public void onFailure(Call<ResGetSubjects> call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                // On a network or parsing failure the list is left unchanged, and only a log entry
                // records it.
                Log.e(ActivitySubSubjects.this.getClass().getName(), t.toString());
            }
        });
    }
}
