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
import com.norverio.paperhunt.models.ItemChapter;

import java.util.List;

/**
 * Chapter rows; a tap opens the chapter's url in WebViewActivity.
 */
public class AdapterChapters extends RecyclerView.Adapter<AdapterChapters.MyViewHolder> {

    List<ItemChapter> mList;
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    public AdapterChapters(List<ItemChapter> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @Override
    public AdapterChapters.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_card, parent, false);

        return new AdapterChapters.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterChapters.MyViewHolder holder, int position) {
        final ItemChapter ltst = mList.get(position);
        holder.tvTitle.setText(ltst.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, WebViewActivity.class);
                i.putExtra("title", ltst.getName());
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
