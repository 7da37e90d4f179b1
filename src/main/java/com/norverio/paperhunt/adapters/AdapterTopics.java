/*
 * Binds topics to rows inflated from a layout resource chosen by the caller, showing the topic's
 * name and its status as a word from STATUS_NAMES. The row's button opens a dialog listing
 * STATUS_NAMES; picking entry which sends the code which + 1 to updateTopic. The item is changed
 * and the list redrawn only after the server's reply reports status true, so a row never shows a
 * status the server refused.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.ItemTopic;
import com.norverio.paperhunt.models.Result;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Topic rows with the user's status. "Set status" lists the five statuses and posts the chosen
 * one; the row changes once the server accepts it.
 */
public class AdapterTopics extends RecyclerView.Adapter<AdapterTopics.MyViewHolder> {

    /**
     * Statuses "1" to "5", named as TopicAnalyiticsActivity's cards and slices.
     */
    static final String[] STATUS_NAMES = {"Not Heard", "Read", "Detailed Read", "Revision", "Expert"};

    ArrayList<ItemTopic> mList;
    /**
     * Layout resource inflated for every row; it must contain tvTitle, tvStatus and btnStatus,
     * because the holder and onBindViewHolder look up all three.
     */
    int layout;
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvStatus;
        public Button btnStatus;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvStatus = view.findViewById(R.id.tvStatus);
            btnStatus = view.findViewById(R.id.btnStatus);
        }
    }

    public AdapterTopics(ArrayList<ItemTopic> mList, int layout, Context ctx) {
        this.mList = mList;
        this.layout = layout;
        this.ctx = ctx;
    }

    @Override
    public AdapterTopics.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new AdapterTopics.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterTopics.MyViewHolder holder, int position) {
        final ItemTopic ltst = mList.get(position);
        holder.tvTitle.setText(ltst.getName());
        // Turns the stored code into its word, e.g. "3" into "Detailed Read".
        holder.tvStatus.setText(getStatusName(ltst.getStatus()));

        holder.btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ctx)
                        .setTitle(ltst.getName())
                        .setItems(STATUS_NAMES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the zero-based index of the chosen entry: picking
                                // "Revision" gives which 3 and sends "4", the same i + 1 mapping
                                // that getStatusName reads back.
                                updateTopic(ltst, String.valueOf(which + 1));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Unset (null, "" or unknown) reads "Not set".
     */
    private String getStatusName(String status) {
        // Tries the codes "1" to "5" in order, with the built code as the receiver of equals so a
        // null status is compared without error; "2" matches at i 1 and returns "Read", while "0"
        // or "6" match nothing.
        for (int i = 0; i < STATUS_NAMES.length; i++) {
            if (String.valueOf(i + 1).equals(status))
                return STATUS_NAMES[i];
        }
        return "Not set";
    }

    private void updateTopic(final ItemTopic topic, final String status) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.updateTopic(Util.getUserId(ctx), topic.getTopicId(), status).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // topic is the object held in mList, so setting its status here changes
                        // the row's data in place.
                        topic.setStatus(status);
                        // Rebinds every row, not only this one; getStatusName then shows the new
                        // word.
                        notifyDataSetChanged();
                    }
                    // The message is toasted whether status was true or false, so a refusal still
                    // tells the user why; a non-2xx reply shows nothing.
                    Toast.makeText(ctx, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // The tag is the class name of whatever ctx is, so it depends on the hosting
                // screen.
                Log.e(ctx.getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
