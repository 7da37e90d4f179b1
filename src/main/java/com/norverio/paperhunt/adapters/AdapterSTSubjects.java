/*
 * Shows subject names in a list, one title per row. A single flag given at construction shows or
 * hides the track button on every row at once. The flag and the list are kept as passed and read
 * on each bind.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.ItemSubject;

import java.util.List;

public class AdapterSTSubjects extends RecyclerView.Adapter<AdapterSTSubjects.MyViewHolder> {

    List<ItemSubject> mList;
    /**
     * This is a boxed flag that onBindViewHolder unboxes, so passing null makes every bind throw a
     * NullPointerException.
     */
    Boolean isTrackVisible;
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgBtn;
        public Button btnTrack;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgBtn = view.findViewById(R.id.imgBtn);
            btnTrack = view.findViewById(R.id.btnTrack);
        }
    }

    public AdapterSTSubjects(List<ItemSubject> mList, Boolean isTrackVisible, Context ctx) {
        this.mList = mList;
        this.isTrackVisible = isTrackVisible;
        this.ctx = ctx;
    }

    @Override
    public AdapterSTSubjects.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_st_subjects, parent, false);

        return new AdapterSTSubjects.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterSTSubjects.MyViewHolder holder, int position) {
        final ItemSubject ltst = mList.get(position);
        holder.tvTitle.setText(ltst.getName());
        // Visibility is set on both branches because holders are recycled. Without the GONE
        // branch, a row could keep the state of the row it showed before.
        if (isTrackVisible)
            holder.btnTrack.setVisibility(View.VISIBLE);
        else
            holder.btnTrack.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
