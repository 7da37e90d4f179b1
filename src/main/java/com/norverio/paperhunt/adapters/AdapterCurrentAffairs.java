/*
 * Binds current-affair, article or answer-writing items to rows with a title and a bookmark icon.
 * A row tap starts WebViewActivity with the item's title and url. The icon sends the user's id
 * from Util, the item's id and the adapter's type to the bookMarkPost endpoint, and on a
 * successful reply shows the server's message as a toast. The type is fixed at construction, so
 * every row of one adapter is bookmarked under the same kind.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.WebViewActivity;
import com.norverio.paperhunt.models.ItemCurrentAffair;
import com.norverio.paperhunt.models.Result;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of current affairs, articles or answer writing. A tap opens the item in WebViewActivity;
 * the bookmark icon posts the item under its type.
 */
public class AdapterCurrentAffairs extends RecyclerView.Adapter<AdapterCurrentAffairs.MyViewHolder> {

    List<ItemCurrentAffair> mList;
    Context ctx;
    /**
     * Sent with every bookmark request; FragCurrentAffairs passes FragmentCurrentAffairsMain.type,
     * the same value that chose which list was fetched.
     */
    String type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView btnBookmark;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            btnBookmark = view.findViewById(R.id.btnBookmark);
        }
    }

    public AdapterCurrentAffairs(List<ItemCurrentAffair> mList, Context ctx, String type) {
        this.mList = mList;
        this.ctx = ctx;
        this.type = type;
    }

    @Override
    public AdapterCurrentAffairs.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_current_affair, parent, false);

        return new AdapterCurrentAffairs.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterCurrentAffairs.MyViewHolder holder, final int position) {
        holder.tvTitle.setText(mList.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, WebViewActivity.class);
                i.putExtra("title", mList.get(position).getTitle());
                i.putExtra("url", mList.get(position).getUrl());
                ctx.startActivity(i);
            }
        });

        holder.btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmark(mList.get(position).getId());
            }
        });
    }

    private void bookmark(String postId) {
        // A new service proxy is built from ApiClient's client on each tap.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.bookMarkPost(Util.getUserId(ctx), postId, type).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A non-2xx reply shows nothing; a 2xx reply toasts the server's msg without
                // checking the body's status, so a refusal shows its message too.
                if (response.isSuccessful()) {
                    Toast.makeText(ctx, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.e(AdapterCurrentAffairs.class.getName(), t.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
