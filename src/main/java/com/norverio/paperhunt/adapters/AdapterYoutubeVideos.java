/*
 * Lists playlist videos with a title and a thumbnail per row, and opens YTVideoPlayerActivity for
 * the tapped video. Each bind reads the item's snippet, picks one thumbnail URL and loads it with
 * Glide. It also sets a click handler that passes the video's ID as the "videoid" extra.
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
import com.norverio.paperhunt.activities.YTVideoPlayerActivity;
import com.norverio.paperhunt.models.ItemVideo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AdapterYoutubeVideos extends RecyclerView.Adapter<AdapterYoutubeVideos.MyViewHolder> {

    List<ItemVideo> mList;
    Context ctx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imVideoThumb;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imVideoThumb = view.findViewById(R.id.imVideoThumb);
        }
    }

    public AdapterYoutubeVideos(List<ItemVideo> mList, Context ctx) {
        this.mList = mList;
        this.ctx = ctx;
    }

    @Override
    public AdapterYoutubeVideos.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_you_tube_videos, parent, false);

        return new AdapterYoutubeVideos.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterYoutubeVideos.MyViewHolder holder, final int position) {
        final ItemVideo ltst = mList.get(position);

        holder.tvTitle.setText(ltst.getSnippet().getTitle());
        // The URL starts empty, and the three checks below run in order. Each later non-null size
        // overwrites the earlier one, so default wins over high and high wins over medium. For
        // example, if medium and high are present but default is absent, the high URL is used.
        String url = "";

        if (ltst.getSnippet().getThumbnails().getMedium() != null) {
            url = ltst.getSnippet().getThumbnails().getMedium().getUrl();
        }

        if (ltst.getSnippet().getThumbnails().getHigh() != null) {
            url = ltst.getSnippet().getThumbnails().getHigh().getUrl();
        }

        if (ltst.getSnippet().getThumbnails().getDefaultX() != null) {
            url = ltst.getSnippet().getThumbnails().getDefaultX().getUrl();
        }

        // Only a getUrl() that returns null skips the load. When no size exists, the empty
        // starting string is still passed to Glide.
        if (url != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_paperhunt);
            requestOptions.error(R.drawable.ic_paperhunt);

            Glide.with(ctx)
                    .setDefaultRequestOptions(requestOptions)
                    .load(url)
                    .into(holder.imVideoThumb);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is looked up at tap time using the position captured at bind time.
                // getResourceId must return non-null, or the tap throws.
                String videoid = mList.get(position).getSnippet().getResourceId().getVideoId();

                Intent i = new Intent(ctx, YTVideoPlayerActivity.class);
                i.putExtra("videoid", videoid);
                ctx.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
