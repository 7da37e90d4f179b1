/*
 * Lists subject names and reports two kinds of taps to the host through callbacks. A tap on the
 * row goes to OnClickItem and a tap on the track icon goes to OnClickRefresh, each with the row's
 * position. The host registers both callbacks with the setters after constructing the adapter. The
 * adapter keeps no selection state of its own.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.ItemSubject;

import java.util.List;

public class AdapterStSubjectsNew extends RecyclerView.Adapter<AdapterStSubjectsNew.MyViewHolder> {

    List<ItemSubject> mList;
    Boolean isTrackVisible;
    Context ctx;

    /**
     * Both callbacks are invoked without a null check, so setOnClickItem and setOnClickRefresh
     * must run before any row can be tapped.
     */
    private OnClickItem onClickItem;

    private OnClickRefresh onClickRefresh;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView btnTrack;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            btnTrack = view.findViewById(R.id.btnTrack);
        }
    }

    public AdapterStSubjectsNew(List<ItemSubject> mList, Boolean isTrackVisible, Context ctx) {
        this.mList = mList;
        this.isTrackVisible = isTrackVisible;
        this.ctx = ctx;
    }

    @Override
    public AdapterStSubjectsNew.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_subject_new, parent, false);

        return new AdapterStSubjectsNew.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterStSubjectsNew.MyViewHolder holder, final int position) {
        final ItemSubject ltst = mList.get(position);
        holder.tvTitle.setText(ltst.getName());

        // The position sent is the one captured when the row was bound. If the list changes
        // without a rebind, the callback receives that older index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onClick(position);
            }
        });

        // This listener sits on the icon itself and consumes the touch, so a tap on the icon does
        // not also fire the row listener.
        holder.btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRefresh.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setOnClickRefresh(OnClickRefresh onClickRefresh) {
        this.onClickRefresh = onClickRefresh;
    }

    public interface OnClickItem {
        void onClick(int position);
    }

    public interface OnClickRefresh {
        void onClick(int position);
    }

}
