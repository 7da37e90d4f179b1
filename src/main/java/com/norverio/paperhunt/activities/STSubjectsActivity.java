/*
 * Lists GS or optional subjects depending on the "type" extra, which decides both the toolbar
 * title and which ApiInterface call getData makes. The adapter reports two kinds of taps by
 * position, and both handlers read mList at that position. A row tap passes the whole ItemSubject
 * to ActivitySubSubjects. The track tap passes the subject's sub id and the same type to
 * TopicAnalyiticsActivity. The list is loaded once, in onCreate, when online.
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
import com.norverio.paperhunt.adapters.AdapterStSubjectsNew;
import com.norverio.paperhunt.models.ItemSubject;
import com.norverio.paperhunt.models.response.ResGetSubjects;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GS or optional subjects, as the String extra "type" ("gs" or "optional") says. A row opens its
 * sub-subjects; the track icon opens the subject's topic analytics.
 */
public class STSubjectsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    ArrayList<ItemSubject> mList;
    private AdapterStSubjectsNew obj_adapter;
    /**
     * Overwritten in onCreate by the extra. Any value other than "gs", compared ignoring case, is
     * treated as optional.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_subjects);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present, because equalsIgnoreCase is called on it right away.
        type = getIntent().getStringExtra("type");
        // The comparison ignores case, so "GS" also selects the GS title and endpoint.
        getSupportActionBar().setTitle(type.equalsIgnoreCase("gs") ? "GS Subjects" : "Optional Subjects");

        mList = new ArrayList<ItemSubject>();

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recycler_view);

        obj_adapter = new AdapterStSubjectsNew(mList, true, this);
        // Both listeners are attached before the adapter is set on the RecyclerView, so they are
        // in place before any row is bound.
        obj_adapter.setOnClickItem(new AdapterStSubjectsNew.OnClickItem() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(STSubjectsActivity.this, ActivitySubSubjects.class);
                // The position indexes mList directly, so it relies on the adapter showing this
                // same list in the same order.
                intent.putExtra("subject", mList.get(position));
                startActivity(intent);
            }
        });
        obj_adapter.setOnClickRefresh(new AdapterStSubjectsNew.OnClickRefresh() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(STSubjectsActivity.this, TopicAnalyiticsActivity.class);
                // Forwards the subject's sub id together with the same "type" value this screen
                // was opened with.
                intent.putExtra("subject_id", mList.get(position).getSubId());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(obj_adapter);

        if (Util.isConnected(this)) {
            getData();
        }
    }

    private void getData() {

        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Same rule as the title: "gs" in any case picks getGSSubjects, and anything else picks
        // getOptionalSubjects.
        Call<ResGetSubjects> call = type.equalsIgnoreCase("gs") ? apiService.getGSSubjects() : apiService.getOptionalSubjects();
        call.enqueue(new Callback<ResGetSubjects>() {
            @Override
            public void onResponse(Call<ResGetSubjects> call, Response<ResGetSubjects> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Appended without clearing; the list is loaded only once per activity
                        // instance, so it starts empty.
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetSubjects> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(STSubjectsActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, in practice Up, acts as Back.
        onBackPressed();
        return true;
    }
}
