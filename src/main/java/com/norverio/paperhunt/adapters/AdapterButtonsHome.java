/*
 * Binds Home's buttons to grid cells: each cell gets the button's name, and Glide loads its image
 * from BuildConfig.Base_Image_URL followed by the item's image path. The adapter keeps no state
 * beyond the list and the context used for Glide.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.BuildConfig;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.ItemButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Cells of Home's grid: the button's name and image. Taps are handled by Home's
 * RecyclerTouchListener.
 */
public class AdapterButtonsHome extends RecyclerView.Adapter<AdapterButtonsHome.MyViewHolder> {

    ArrayList<ItemButton> mList;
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

    public AdapterButtonsHome(ArrayList<ItemButton> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @Override
    public AdapterButtonsHome.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_sites, parent, false);

        return new AdapterButtonsHome.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterButtonsHome.MyViewHolder holder, int position) {
        ItemButton button = mList.get(position);
        holder.tvTitle.setText(button.getName());
        // The options make the app icon show while the image loads and stay there if the load
        // fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_paperhunt);
        requestOptions.error(R.drawable.ic_paperhunt);

        // setDefaultRequestOptions sets the defaults on the RequestManager for ctx, not only on
        // this load; into() on a recycled ImageView replaces the load it had before, so a scrolled
        // cell does not end up with an older item's image.
        Glide.with(ctx)
                .setDefaultRequestOptions(requestOptions)
                .load(BuildConfig.Base_Image_URL + button.getImage())
                .into(holder.imgBtn);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
