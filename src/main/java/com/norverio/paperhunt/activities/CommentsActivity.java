/*
 * Lists the comments of one community post and posts new ones. onCreate reads "question_id", binds
 * an empty mList to AdapterComments and, if online, calls getData. The send button checks the text
 * and calls postComment; a successful post clears the field and calls getData again. Both are
 * asynchronous Retrofit calls. getData replaces mList's contents in place and then notifies the
 * adapter built on that list.
 */
package com.norverio.paperhunt.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.adapters.AdapterComments;
import com.norverio.paperhunt.models.ItemComment;
import com.norverio.paperhunt.models.Result;
import com.norverio.paperhunt.models.response.ResGetComments;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments of the community post passed under "question_id", with a field to add one.
 */
public class CommentsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    EditText etComment;
    /**
     * The list the adapter was built with; getData only clears and refills it.
     */
    ArrayList<ItemComment> mList;
    private AdapterComments obj_adapter;
    /**
     * Id of the post. It is sent with both the fetch and each new comment, so every request from
     * this screen targets the same post.
     */
    String question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Comments");

        question_id = getIntent().getStringExtra("question_id");

        mList = new ArrayList<ItemComment>();

        progressBar = findViewById(R.id.progressBar);
        etComment = findViewById(R.id.etComment);

        recyclerView = findViewById(R.id.recycler_view);
        obj_adapter = new AdapterComments(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(obj_adapter);

        Button btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etComment.getText().toString();
                // Whitespace-only input is rejected, but the untrimmed text is what gets posted.
                if (comment.trim().length() > 0) {
                    postComment(comment);
                } else {
                    Toast.makeText(CommentsActivity.this, "Please write comment!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Offline, nothing is fetched and the list stays empty until a later successful post
        // triggers getData.
        if (Util.isConnected(this)) {
            getData();
        }
    }

    private void getData() {

        // The spinner is hidden again in both callbacks, whether the call succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResGetComments> call = apiService.getComments(question_id);
        call.enqueue(new Callback<ResGetComments>() {
            @Override
            public void onResponse(Call<ResGetComments> call, Response<ResGetComments> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                // A non-2xx code or a false status leaves the current list as it is.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Clearing first makes the reload after a post replace the list rather
                        // than append duplicates.
                        mList.clear();
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetComments> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(CommentsActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    private void postComment(String comment) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the stored user id, the post id and the comment text.
        apiService.communityComment(Util.getUserId(this), question_id, comment).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    // On a true status the field is emptied and the whole list is fetched again,
                    // so the new comment appears in the server's order. The server's message is
                    // toasted for both a true and a false status.
                    if (response.body().getStatus()) {
                        etComment.setText("");
                        getData();
                    }
                    Toast.makeText(CommentsActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // A network failure is only logged. The typed text stays in the field so it can be
                // sent again.
                Log.e(CommentsActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
