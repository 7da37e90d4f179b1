/*
 * Binds comments to rows that show "User " with the commenter's id and the comment text; it has no
 * click handling and needs no Context.
 */
package com.norverio.paperhunt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.ItemComment;

import java.util.List;

/**
 * Comment rows: the commenting user's id and the comment.
 */
public class AdapterComments extends RecyclerView.Adapter<AdapterComments.MyViewHolder> {

    /**
     * Kept by reference and only read.
     */
    List<ItemComment> mList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCommentName, tvComment;

        public MyViewHolder(View view) {
            super(view);
            tvCommentName = view.findViewById(R.id.tvCommentName);
            tvComment = view.findViewById(R.id.tvComment);
        }
    }

    public AdapterComments(List<ItemComment> mList) {
        this.mList = mList;
    }

    @Override
    public AdapterComments.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);

        return new AdapterComments.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterComments.MyViewHolder holder, int position) {
        ItemComment ltst = mList.get(position);
        // Example: user id "42" shows as "User 42"; a null id shows "User null", since string
        // concatenation turns null into that text.
        holder.tvCommentName.setText("User " + ltst.getUser_id());
        holder.tvComment.setText(ltst.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
