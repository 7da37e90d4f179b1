/*
 * Shows the community feed and fetches it again every time the screen resumes, including the first
 * start, because onResume follows onCreate. Tapping a post's comment action opens CommentsActivity
 * with the post id, and returning from there triggers another refresh. On success getData clears
 * and refills mList, so repeated loads replace the feed rather than grow it.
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
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.adapters.AdapterComunityFeed;
import com.norverio.paperhunt.models.ItemCommunity;
import com.norverio.paperhunt.models.response.ResGetCommunityPosts;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The community feed. A post's comments open in CommentsActivity.
 */
public class CommunityActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Passed to the adapter at construction; getData changes only its contents.
     */
    ArrayList<ItemCommunity> mList;
    private AdapterComunityFeed obj_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_sub_subjects layout, which supplies the toolbar, progressBar and
        // recycler_view used below.
        setContentView(R.layout.activity_sub_subjects);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Community");

        mList = new ArrayList<ItemCommunity>();

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter's constructor reads the layout manager, so it is set first.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        obj_adapter = new AdapterComunityFeed(mList, this, recyclerView);
        recyclerView.setAdapter(obj_adapter);

        // The callback receives the tapped ItemCommunity itself rather than a position, so no
        // lookup in mList is needed.
        obj_adapter.setOnClicComment(new AdapterComunityFeed.OnClickComment() {
            @Override
            public void onClick(ItemCommunity object) {
                Intent intent = new Intent(CommunityActivity.this, CommentsActivity.class);
                // The post id becomes CommentsActivity's "question_id", which that screen uses for
                // fetching and posting.
                intent.putExtra("question_id", object.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads on each resume, so counts and comments added meanwhile show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A resume while offline keeps whatever list was loaded before.
        if (Util.isConnected(this)) {
            getData();
        }
    }

    private void getData() {

        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The stored user id is sent with the request; it is null if no user is stored.
        Call<ResGetCommunityPosts> call = apiService.getCommunityQuestions(Util.getUserId(this));
        call.enqueue(new Callback<ResGetCommunityPosts>() {
            @Override
            public void onResponse(Call<ResGetCommunityPosts> call, Response<ResGetCommunityPosts> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Clearing is required because this runs on every resume. Without it, each
                        // return from the comments screen would append the whole feed again.
                        mList.clear();
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetCommunityPosts> call, Throwable t) {
                // On failure the spinner is hidden and the previous list stays.
                progressBar.setVisibility(View.GONE);
                Log.e(CommunityActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
