/*
 * Shows the current user's bookmarks in a vertical list, fetched once in onCreate when a
 * connection is available. getData sends the user ID from Util. Its callback appends the returned
 * items to mList, the list the adapter was built with, then refreshes the view.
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
import com.norverio.paperhunt.models.response.ResGetBookmarks;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookmarksActivity extends AppCompatActivity {


   private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Holds the rows the adapter shows; getData only appends to it.
     */
    public ArrayList<ItemBookmark> mList;
    private AdapterBookMarks obj_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_bookmarks );
        Toolbar toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        mList = new ArrayList<ItemBookmark>();

        progressBar = findViewById( R.id.progressBar );

        recyclerView = findViewById( R.id.recycler_view );

        // The adapter starts on the empty list and picks up rows when getData notifies it.
        obj_adapter = new AdapterBookMarks( mList,  this);
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager( this, RecyclerView.VERTICAL, false );
        recyclerView.setLayoutManager( layoutMgr );
        recyclerView.setAdapter( obj_adapter );

        // Offline, no request is sent and the spinner is never shown, so the list simply stays
        // empty.
        if (Util.isConnected(this))
            getData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Sends an asynchronous request for the user's bookmarks. Callbacks arrive on the main thread,
     * so they change views directly.
     */
    private void getData() {

        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ResGetBookmarks> call = apiService.getBookmarks( Util.getUserId(this));


        call.enqueue(new Callback<ResGetBookmarks>() {
            @Override
            public void onResponse(Call<ResGetBookmarks> call, Response<ResGetBookmarks> response) {
                // The spinner is hidden on every response, whatever its status code.
                progressBar.setVisibility(View.GONE);
                Log.d("reswith ", response.code() + " " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {

                    // Rows are added only for a successful HTTP code with a true status. Any other
                    // response leaves the list as it was, with only the log lines as a trace.
                    if (response.body().getStatus()) {

                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }

                Log.d("mList.size() : ", " " + mList.size());
            }

            @Override
            public void onFailure(Call<ResGetBookmarks> call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                // On a network or parsing failure the list stays unchanged and the error is only
                // logged.
                Log.e(BookmarksActivity.this.getClass().getName(), t.toString());
            }
        });
    }

}
