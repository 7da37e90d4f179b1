/*
 * Lists the topics of one subject that sit in one study stage, as chosen on the analytics screen.
 * onCreate reads title, subject_id and topicType from the intent and sets the toolbar title. It
 * then attaches AdapterTopics to a vertical RecyclerView over mList and, only if Util.isConnected
 * passes, calls getData once. The asynchronous response appends to mList and notifies the adapter.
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
import com.norverio.paperhunt.adapters.AdapterTopics;
import com.norverio.paperhunt.models.ItemTopic;
import com.norverio.paperhunt.models.response.ResGetTopics;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicsByTypeActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * The adapter is built over this same list object, so appending to it and then calling
     * notifyDataSetChanged is what updates the rows.
     */
    public ArrayList<ItemTopic> mList;
    private AdapterTopics obj_adapter;
    String topicType = "";
    String subject_id = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_by_type);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = (String) getIntent().getSerializableExtra("title");
        subject_id = (String) getIntent().getSerializableExtra("subject_id");
        topicType = (String) getIntent().getSerializableExtra("topicType");
        this.getSupportActionBar().setTitle(title);

        progressBar = findViewById(R.id.progressBar);

        mList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler_view);
        obj_adapter = new AdapterTopics(mList, R.layout.list_item_topic_analyitics, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(obj_adapter);

        // With no connection no request is made and no message is shown, leaving the list empty.
        if (Util.isConnected(this)) {
            getData(subject_id, topicType);
        }

    }


    /**
     * The parameters shadow the fields of the same names. The user id here comes from
     * Util.getLoginUser, while the analytics screen uses Util.getUserId. An empty topicType is
     * passed through as is for the All view.
     */
    private void getData(String subject_id, String topicType) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        String user_id = Util.getLoginUser(this).getUserId();

        Call<ResGetTopics> call = apiService.getTopicsByType(user_id, subject_id, topicType);
        call.enqueue(new Callback<ResGetTopics>() {
            @Override
            public void onResponse(Call<ResGetTopics> call, Response<ResGetTopics> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("res", response.code() + "");
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == true) {
                        // Appends rather than replaces; because getData runs once per onCreate,
                        // the list starts empty.
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResGetTopics> call, Throwable t) {
                // Failures only hide the spinner and log, leaving the list as it was.
                progressBar.setVisibility(View.GONE);
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Any menu item, including the up arrow, acts as back and is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
