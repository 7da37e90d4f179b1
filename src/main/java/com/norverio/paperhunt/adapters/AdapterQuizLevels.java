/*
 * Renders quiz levels as round letter badges. The badge whose level name matches the current level
 * is red and every other badge is gray. The current level comes from the constructor and can be
 * replaced through setCurrentLevel. onBindViewHolder reads it each time a row is bound, so a
 * change shows only on rows bound afterwards.
 */
package com.norverio.paperhunt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.UserLevel;

import java.util.List;

public class AdapterQuizLevels extends RecyclerView.Adapter<AdapterQuizLevels.MyViewHolder> {

    List<UserLevel> mList;
    String curent_level;
    Context ctx;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBtn;

        public MyViewHolder(View view) {
            super(view);
            imgBtn = view.findViewById(R.id.imgLevel);
        }
    }

    public AdapterQuizLevels(List<UserLevel> mList, Context ctx, String curent_level) {
        this.mList = mList;
        this.ctx = ctx;
        this.curent_level = curent_level;
    }

    @Override
    public AdapterQuizLevels.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_level, parent, false);

        return new AdapterQuizLevels.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterQuizLevels.MyViewHolder holder, int position) {
        final UserLevel ltst = mList.get(position);

        TextDrawable drawable1;

        // The match ignores case, so level name "Beginner" with current level "beginner" gives a
        // red badge. A null current level never matches and leaves every badge gray, while a null
        // level name makes this call throw.
        if (ltst.getLevelname().equalsIgnoreCase(curent_level)) {
            drawable1 = TextDrawable.builder().buildRound(ltst.getLevel(), Color.RED);
        } else {
            drawable1 = TextDrawable.builder().buildRound(ltst.getLevel(), Color.GRAY);
        }

        holder.imgBtn.setImageDrawable(drawable1);
    }

    /**
     * This only stores the new name. Callers must trigger a rebind, for example with
     * notifyDataSetChanged, before badges already on screen change colour.
     */
    public void setCurrentLevel(String curent_level){
        this.curent_level = curent_level;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
