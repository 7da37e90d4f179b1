/*
 * Binds bookmark items to text-card rows; each row shows the item's title, and a tap starts
 * WebViewActivity with the item's title and url. Because ItemChapter overrides getTitle, chapter
 * items show their name through this same code.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.WebViewActivity;
import com.norverio.paperhunt.models.ItemBookmark;

import java.util.ArrayList;

/**
 * Bookmark rows, and chapter rows, show the title; a tap opens the url in WebViewActivity.
 */
public class AdapterBookMarks extends RecyclerView.Adapter<AdapterBookMarks.MyViewHolder> {

    /**
     * Held by reference; the adapter only reads it.
     */
    ArrayList<ItemBookmark> mList;
    /**
     * Used only to start WebViewActivity on a tap.
     */
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    public AdapterBookMarks(ArrayList<ItemBookmark> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @Override
    public AdapterBookMarks.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_card, parent, false);

        return new AdapterBookMarks.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterBookMarks.MyViewHolder holder, int position) {
        // Final so the click listener below reads the item bound now; when the holder is recycled,
        // its next bind sets a new listener in place of this one.
        final ItemBookmark ltst = mList.get(position);
        holder.tvTitle.setText(ltst.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, WebViewActivity.class);
                // The same "title" and "url" keys that AdapterCurrentAffairs passes to
                // WebViewActivity.
                i.putExtra("title", ltst.getTitle());
                i.putExtra("url", ltst.getUrl());
                ctx.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
