/*
 * Shows a list of sites, each with a name and a logo fetched over the network, and opens the
 * site's URL in WebViewActivity when its row is tapped. Binding sets the title, starts an
 * asynchronous Glide load into the row's image and attaches the click handler. The title and URL
 * for the new screen are read from the list again at the moment of the tap.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.WebViewActivity;
import com.norverio.paperhunt.models.ItemTopSites;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AdapterTopSites extends RecyclerView.Adapter<AdapterTopSites.MyViewHolder> {

    List<ItemTopSites> mList;
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgBtn;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgBtn = view.findViewById(R.id.imgBtn);
        }
    }

    public AdapterTopSites(List<ItemTopSites> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @Override
    public AdapterTopSites.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_sites, parent, false);

        return new AdapterTopSites.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterTopSites.MyViewHolder holder, final int position) {
        final ItemTopSites ltst = mList.get(position);
        holder.tvTitle.setText(ltst.getName());
        // The app icon serves both as the placeholder while loading and as the error image, so a
        // slow or failed fetch still shows that icon in the row.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_paperhunt);
        requestOptions.error(R.drawable.ic_paperhunt);

        // The stored image name is appended to a fixed uploads base address. Glide cancels any
        // earlier request on the same recycled ImageView before starting this one.
        Glide.with(ctx)
                .setDefaultRequestOptions(requestOptions)
                .load("http://content.example/uploads/" + ltst.getImage())
                .into(holder.imgBtn);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mList.get(position).getName();
                String url = mList.get(position).getUrl();

                // These are the same "title" and "url" extra keys that the subcategory adapter
                // uses when it opens WebViewActivity.
                Intent i = new Intent(ctx, WebViewActivity.class);
                i.putExtra("title", name);
                i.putExtra("url", url);
                ctx.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
