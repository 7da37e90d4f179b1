/*
 * Lists subcategory names and opens each item's URL when it is tapped. The item's type decides
 * whether the URL opens in the device's external browser or in the in-app WebViewActivity. The
 * list passed in is read directly, both for binding and again inside the click handler at the
 * moment of the tap.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.WebViewActivity;
import com.norverio.paperhunt.models.SubCategory;

import java.util.ArrayList;

public class AdapterSubCategory extends RecyclerView.Adapter<AdapterSubCategory.MyViewHolder> {

    ArrayList<SubCategory> subCategories;
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    public AdapterSubCategory(ArrayList<SubCategory> subCategories, Context ctx) {
        this.subCategories = subCategories;
        this.ctx = ctx;
    }

    @Override
    public AdapterSubCategory.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_card, parent, false);

        return new AdapterSubCategory.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterSubCategory.MyViewHolder holder, final int position) {
        holder.tvTitle.setText(subCategories.get(position).getSubcat_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 sends an ACTION_VIEW intent, which Android routes to whichever app
                // handles the URL. Any other value, such as 1, opens WebViewActivity with the name
                // and URL passed as the "title" and "url" extras.
                if (subCategories.get(position).getType() == 0) {
                    // external browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(subCategories.get(position).getUrl()));
                    // The intent is started through the stored ctx without FLAG_ACTIVITY_NEW_TASK,
                    // so ctx is expected to be an Activity context.
                    ctx.startActivity(browserIntent);
                } else {
                    //webview
                    Intent i = new Intent(ctx, WebViewActivity.class);
                    i.putExtra("title", subCategories.get(position).getSubcat_name());
                    i.putExtra("url", subCategories.get(position).getUrl());
                    ctx.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

}
