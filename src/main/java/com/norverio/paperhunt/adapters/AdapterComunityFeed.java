/*
 * Binds a list of community posts to a RecyclerView, one card per non-null entry and a loading row
 * for each null entry. The constructor attaches a scroll listener that calls OnLoadMoreListener
 * once the user nears the end and sets a loading flag, which the owner clears with setLoaded after
 * it has changed the list. Each card shows the author, text, an optional image, a preview of the
 * first comment and, for posts of type "mcq", a four-option poll with percentage bars. Like,
 * answer and report actions go to the REST service through Retrofit. A successful answer writes
 * new percentages back into the shared list and redraws every row. Comment taps go to the
 * OnClickComment listener, which has to be set before a user can tap them.
 */
package com.norverio.paperhunt.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.activities.ShowImage;
import com.norverio.paperhunt.models.ItemComment;
import com.norverio.paperhunt.models.ItemCommunity;
import com.norverio.paperhunt.models.Result;
import com.norverio.paperhunt.models.response.ResPostAnswer;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list reference passed in is stored as is, and every bind and click reads it by position. A
 * caller that adds or removes items therefore changes what this adapter shows, and it must notify
 * the adapter when it does.
 */
public class AdapterComunityFeed extends RecyclerView.Adapter<AdapterComunityFeed.MyViewHolder> {

    /**
     * May stay null. The scroll listener then still sets the loading flag but asks nobody for more
     * data.
     */
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Set to true when a load-more is triggered and cleared only by setLoaded. While it is true,
     * further scrolling triggers nothing.
     */
    private boolean loading;
    /**
     * How close to the end a load is triggered. With 20 items and the last visible index at 17, 20
     * <= 17 + 3 holds and a load starts.
     */
    private int visibleThreshold = 3;
    /**
     * Refreshed on every scroll event; they are only read inside the scroll check.
     */
    private int lastVisibleItem, totalItemCount;

    // Declare a variable of the interface type
    private OnClickComment onClickComment;

    /**
     * Holds null entries wherever a loading row should appear, usually one at the end while a page
     * is being fetched.
     */
    ArrayList<ItemCommunity> mList;
    /**
     * MATERIAL.getColor(key) picks a palette color from the key's hash, so the same user id always
     * gets the same avatar color.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    Context ctx;

    /**
     * Color list handed to the arc loader that postAnswer shows while the answer request runs.
     */
    int[] colors = {Color.parseColor("#EA8300"),
            Color.parseColor("#EA8300")};

    /**
     * The scroll listener is attached only if the RecyclerView already has a LinearLayoutManager,
     * or a subclass of it, when this constructor runs. A layout manager set later gets no
     * load-more behaviour.
     */
    public AdapterComunityFeed(ArrayList<ItemCommunity> list, Context ctx, RecyclerView recyclerView) {
        mList = list;
        this.ctx = ctx;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            Log.d("onScroll","Applied");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are read again on each scroll, so items added since the last
                    // event are counted.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    Log.d("onScroll","loading : "+loading+",totalItemCount : "+totalItemCount+" , lastVisibleItem : "+lastVisibleItem);
                    // Both conditions must hold. A load is already pending, or the last visible
                    // row is still more than visibleThreshold rows from the end, and nothing
                    // happens.
                    if (!loading && totalItemCount<=(lastVisibleItem+visibleThreshold)){
                        if (onLoadMoreListener!=null)
                             onLoadMoreListener.onLoadMore();

                        // Set after the callback and regardless of whether a listener exists, so
                        // only setLoaded can re-arm the trigger.
                        loading = true;
                    }
                }
            });
        }
    }

    // A null entry stands for the loading item at the end of the list
    @Override
    public int getItemViewType(int position) {
        // Type 1 is a post card and type 0 is the loading row; onCreateViewHolder relies on these
        // two values.
        return mList.get(position) != null ? 1 : 0;
    }

    @NonNull
    @Override
    public AdapterComunityFeed.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        AdapterComunityFeed.MyViewHolder vh;
        // Any type other than 1 gets the loading layout.
        if (viewType == 1){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community, parent, false);
            vh = new MyViewHolder(v);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            // ProgressViewHolder extends MyViewHolder so that both fit the adapter's holder type.
            // Its inherited fields look up ids in the loading layout, and any id that layout lacks
            // leaves a null field.
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterComunityFeed.MyViewHolder holder, final int position) {

        // Both holder classes pass this check. The null-item check below is what keeps loading
        // rows from being bound as posts.
        if (holder instanceof AdapterComunityFeed.MyViewHolder) {


            // A loading row has nothing to bind; its layout shows the progress indicator as
            // inflated.
            if (mList.get(position)==null)
                return;

            final ItemCommunity itemCommunity = mList.get(position);
            // getUser() must return non-null for every post entry, since its name and image are
            // read without a check.
            holder.tvName.setText(itemCommunity.getUser().getName());
            holder.tvDate.setText(itemCommunity.getInserted_at());
            holder.tvDesc.setText(itemCommunity.getDesc());

            String imageUrl = itemCommunity.getUser().getImage();
            // A null or empty image name skips the network load entirely.
            if (imageUrl!=null && !imageUrl.equals("")) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.profile_image_dummy_nw);
                requestOptions.error(R.drawable.profile_image_dummy_nw);
                Glide.with(ctx)
                        .setDefaultRequestOptions(requestOptions)
                        .load("http://media-host.example/uploads/" + imageUrl)
                        .into(holder.imgProfile);
            } else {
                // A recycled row may still be loading or showing the earlier author's picture.
                Glide.with(ctx).clear(holder.imgProfile);
                // Sets the default avatar directly after clearing, so no placeholder from an
                // earlier request remains.
                holder.imgProfile.setImageResource(R.drawable.profile_image_dummy_nw);
            }

            // Concatenating with an empty string produces text; passing an int straight to setText
            // would be read as a string resource id.
            holder.tvLikesCount.setText(""+itemCommunity.getLike_count());
            holder.tvCommentCounts.setText(""+itemCommunity.getComment_count());


            // The post image is shown only for a non-null, non-blank file name. Both else branches
            // hide it so a recycled row does not keep an earlier picture.
            if (itemCommunity.getImage()!=null) {
                if (itemCommunity.getImage().trim().length() > 0) {
                    holder.imgPost.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.img_placeholder);
                    requestOptions.error(R.drawable.img_placeholder);
                    Glide.with(ctx)
                            .setDefaultRequestOptions(requestOptions)
                            .load("http://media-host.example/uploads/"+itemCommunity.getImage())
                            .into(holder.imgPost);

                    // The click reads mList at the position captured when this row was bound, not
                    // the row's current adapter position.
                    holder.imgPost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<ItemCommunity> itemList = new ArrayList<ItemCommunity>();
                            // The item is handed to ShowImage through its static posts field as a
                            // one-element list. The intent carries only the post id.
                            itemList.add(mList.get(position));
                            ShowImage.posts = itemList;
                            Intent intent = new Intent(ctx, ShowImage.class);
                            // The post id goes in the "postId" extra as returned by getId().
                            intent.putExtra("postId",mList.get(position).getId());
                            ctx.startActivity(intent);
                        }
                    });

                } else {
                    holder.imgPost.setVisibility(View.GONE);
                }
            }else {
                holder.imgPost.setVisibility(View.GONE);
            }






            // Only the first comment is previewed. A null or empty list hides the preview block.
            ArrayList<ItemComment> itemComments = mList.get(position).getComments();
            if (itemComments!=null){
                if (itemComments.size()>0){
                    holder.viewComments.setVisibility(View.VISIBLE);
                    ItemComment itemComment = itemComments.get(0);
                    // The label is built from the commenter's user id.
                    holder.tvCommentName.setText("Coment User " + itemComment.getUser_id());
                    holder.tvComment.setText(itemComment.getComment());

                    // The avatar letter is the first character of the user id, so the id must hold
                    // at least one character. The color is keyed by the full id.
                    TextDrawable drawable = TextDrawable.builder()
                            .buildRound(itemComment.getUser_id().substring(0, 1), mColorGenerator.getColor(itemComment.getUser_id()));
                    holder.imgCommentProfile.setImageDrawable(drawable);

                    // Tapping the preview hands the whole post to the comment listener, the same
                    // as the comment button.
                    holder.viewComments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickComment.onClick(mList.get(position));
                        }
                    });





                }else {
                    holder.viewComments.setVisibility(View.GONE);
                }
            }else {
                holder.viewComments.setVisibility(View.GONE);
            }
            // getType() must be non-null for every post. The match ignores case, so "MCQ" also
            // shows the poll, and any other type hides it.
            if (itemCommunity.getType().equalsIgnoreCase("mcq")) {
                holder.viewMcq.setVisibility(View.VISIBLE);
                holder.tvOption1.setText(itemCommunity.getOption1());
                holder.tvOption2.setText(itemCommunity.getOption2());
                holder.tvOption3.setText(itemCommunity.getOption3());
                holder.tvOption4.setText(itemCommunity.getOption4());

                // The percentages feed the bars directly; with the ProgressBar default maximum of
                // 100, a value of 40 fills 40% of the bar.
                holder.progressBar1.setProgress(itemCommunity.getOption1_perc());
                holder.progressBar2.setProgress(itemCommunity.getOption2_perc());
                holder.progressBar3.setProgress(itemCommunity.getOption3_perc());
                holder.progressBar4.setProgress(itemCommunity.getOption4_perc());

                holder.tvPercentage1.setText(""+itemCommunity.getOption1_perc()+"%");
                holder.tvPercentage2.setText(""+itemCommunity.getOption2_perc()+"%");
                holder.tvPercentage3.setText(""+itemCommunity.getOption3_perc()+"%");
                holder.tvPercentage4.setText(""+itemCommunity.getOption4_perc()+"%");


                // Each option click runs three steps in order. It records the choice in the list
                // item so a later rebind shows it, checks the radio button at once, and sends the
                // answer to the server.
                holder.viewOption1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mList.get(position).setMy_answer("option1");
                        setCheckedOption1(holder);
                        // The post id comes from the item captured at bind time, while postAnswer
                        // updates whatever item sits at position when the reply arrives.
                        postAnswer(ctx, itemCommunity.getId(), "option1", position);
                    }
                });

                holder.viewOption2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mList.get(position).setMy_answer("option2");
                        setCheckedOption2(holder);
                        postAnswer(ctx, itemCommunity.getId(), "option2", position);
                    }
                });

                holder.viewOption3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mList.get(position).setMy_answer("option3");
                        setCheckedOption3(holder);
                        postAnswer(ctx, itemCommunity.getId(), "option3", position);
                    }
                });

                holder.viewOption4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mList.get(position).setMy_answer("option4");
                        setCheckedOption4(holder);
                        postAnswer(ctx, itemCommunity.getId(), "option4", position);
                    }
                });


                // Restores the stored choice on every bind. An unrecognised answer string leaves
                // the radio buttons as they were.
                if (itemCommunity.getMy_answer()!=null){
                    if (itemCommunity.getMy_answer().equalsIgnoreCase("option1")){
                        setCheckedOption1(holder);
                    } else if (itemCommunity.getMy_answer().equalsIgnoreCase("option2")){
                        setCheckedOption2(holder);
                    } else if (itemCommunity.getMy_answer().equalsIgnoreCase("option3")){
                        setCheckedOption3(holder);
                    } else if (itemCommunity.getMy_answer().equalsIgnoreCase("option4")){
                        setCheckedOption4(holder);
                    }
                } else {
                    // No answer yet: a recycled row must not keep the earlier post's choice.
                    holder.rbOption1.setChecked(false);
                    holder.rbOption2.setChecked(false);
                    holder.rbOption3.setChecked(false);
                    holder.rbOption4.setChecked(false);
                }


            }else {
                holder.viewMcq.setVisibility(View.GONE);
            }

            // Shows a blocking dialog for the request. The server message appears only when status
            // is true, and the like count on screen is not changed here.
            holder.btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument makes the dialog non-cancelable, so only the callbacks
                    // below close it.
                    final ProgressDialog loading = ProgressDialog.show(ctx, "", "Please wait...", false,
                            false);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    // The user id is read from app storage through Util on every tap.
                    apiService.communityLike(Util.getUserId(ctx), mList.get(position).getId()).enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            loading.dismiss();
                            Log.d("res", "" + response.code());
                            // A non-2xx reply only closes the dialog; its code is logged above.
                            if (response.isSuccessful()){
                                if (response.body().getStatus()){
                                    Toast.makeText(ctx,response.body().getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            // A network failure closes the dialog and is only logged; the user
                            // sees no message.
                            loading.dismiss();
                            Log.e(ctx.getClass().getName(), t.toString());
                        }
                    });
                }
            });

            // Hands the post to OnClickComment, which must be set through setOnClicComment before
            // this is tapped.
            holder.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickComment.onClick(mList.get(position));
                }
            });

            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts with a non-blank image share the picture plus text; all others share
                    // text only.
                    if(mList.get(position).getImage() != null && mList.get(position).getImage().trim().length() > 0) {
                        final ProgressDialog loading = ProgressDialog.show(ctx, "", "Please wait...", false,
                                false);
                        // The same base URL and file name as the card image, so the bitmap may
                        // already sit in Glide's cache.
                        final String imgUrl = "http://media-host.example/uploads/"+mList.get(position).getImage();
                        Log.d("imgUrl",""+imgUrl);
                        // preload() loads the bitmap without a target view and calls the listener
                        // on the main thread; the listener drives the share. Returning false from
                        // either callback leaves Glide's normal handling in place.
                        Glide.with(ctx)
                                .asBitmap()
                                .load(imgUrl)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // Only a toast and closing the dialog follow; no text-only
                                        // share is attempted.
                                        Toast.makeText(ctx,"Error in fetching image!",Toast.LENGTH_SHORT).show();
                                        loading.dismiss();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        loading.dismiss();
                                        Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
                                        // The shared text is the post description followed by a
                                        // store link built from this app's package name.
                                        String shareBody1 = mList.get(position).getDesc()+"\n\nDownload the App from Google Play:- https://play.google.com/store/apps/details?id="+ctx.getPackageName();
                                        shareIntent1.putExtra(Intent.EXTRA_TEXT, shareBody1);

                                        // Writes the bitmap into the device's MediaStore image
                                        // collection and returns a content URI string for the new
                                        // entry.
                                        String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
                                                resource, "", null);

                                        Log.i("quoteswahttodo", "is onresoursereddy" + path);
                                        // insertImage gives null when the picture can't be stored.
                                        if (path == null) {
                                            Toast.makeText(ctx,"Error in saving image!",Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        // The content URI lets the receiving app read the stored
                                        // image through EXTRA_STREAM.
                                        Uri screenshotUri = Uri.parse(path);
                                        Log.i("quoteswahttodo", "is onresoursereddy" + screenshotUri);
                                        shareIntent1.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                        shareIntent1.setType("image/*");
                                        // The chooser lets the user pick the target app each time.
                                        ctx.startActivity(Intent.createChooser(shareIntent1, "Share..."));
                                        return false;
                                    }
                                })
                                .preload();

                    }else {
                        // Subject is the app name, and the body is the description plus the same
                        // store link as the image share.
                        String shareBody = mList.get(position).getDesc();
                        String sharingSubject = ctx.getString(R.string.app_name);

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharingSubject);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody+"\n\nDownload the App from Google Play:- https://play.google.com/store/apps/details?id="+ctx.getPackageName());
                        sharingIntent.setType("text/plain");
                        ctx.startActivity(Intent.createChooser(sharingIntent, "Share"));
                    }
                }
            });

            // Builds the popup anew on every tap, anchored to the menu icon.
            holder.imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(ctx, v);
                    popup.getMenuInflater().inflate(R.menu.menu_community_post, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only the report action is handled and consumed; any other item
                            // returns false.
                            switch (item.getItemId()) {
                                case R.id.action_report:{
                                    dialogReport(ctx, mList.get(position).getId());
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });

        } else {
            ((AdapterComunityFeed.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // Loading rows count too, because they are null entries in the same list.
        return mList.size();
    }

    /**
     * Looks up every child view once per holder so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgProfile, imgPost, imgCommentProfile;
        public TextView tvName, tvDate, tvDesc, tvLikesCount, tvCommentCounts;
        public View imgMenu, btnLike, btnComment, btnShare;
        public TextView tvOption1, tvOption2, tvOption3, tvOption4;
        public TextView tvPercentage1, tvPercentage2, tvPercentage3, tvPercentage4;
        public RadioButton rbOption1, rbOption2, rbOption3, rbOption4;
        public ProgressBar progressBar1, progressBar2, progressBar3, progressBar4;
        public View viewMcq, viewOption1, viewOption2, viewOption3, viewOption4, viewComments;
        public TextView tvCommentName, tvComment;

        public MyViewHolder(View v) {
            super(v);


            imgProfile = v.findViewById(R.id.imgProfile);
            tvName = v.findViewById(R.id.tvName);
            tvDate = v.findViewById(R.id.tvDate);
            imgMenu = v.findViewById(R.id.imgMenu);
            tvDesc = v.findViewById(R.id.tvDesc);

            imgPost = v.findViewById(R.id.imgPost);
            imgCommentProfile = v.findViewById(R.id.imgCommentProfile);

            btnLike = v.findViewById(R.id.btnLike);
            btnComment = v.findViewById(R.id.btnComment);
            btnShare = v.findViewById(R.id.btnShare);

            tvLikesCount = v.findViewById(R.id.tvLikesCount);
            tvCommentCounts = v.findViewById(R.id.tvCommentCounts);

            viewMcq = v.findViewById(R.id.viewMcq);
            viewOption1 = v.findViewById(R.id.viewOption1);
            viewOption2 = v.findViewById(R.id.viewOption2);
            viewOption3 = v.findViewById(R.id.viewOption3);
            viewOption4 = v.findViewById(R.id.viewOption4);

            tvOption1 = v.findViewById(R.id.tvOption1);
            tvOption2 = v.findViewById(R.id.tvOption2);
            tvOption3 = v.findViewById(R.id.tvOption3);
            tvOption4 = v.findViewById(R.id.tvOption4);

            rbOption1 = v.findViewById(R.id.rbOption1);
            rbOption2 = v.findViewById(R.id.rbOption2);
            rbOption3 = v.findViewById(R.id.rbOption3);
            rbOption4 = v.findViewById(R.id.rbOption4);

            progressBar1 = v.findViewById(R.id.progressBar1);
            progressBar2 = v.findViewById(R.id.progressBar2);
            progressBar3 = v.findViewById(R.id.progressBar3);
            progressBar4 = v.findViewById(R.id.progressBar4);

            tvPercentage1 = v.findViewById(R.id.tvPercentage1);
            tvPercentage2 = v.findViewById(R.id.tvPercentage2);
            tvPercentage3 = v.findViewById(R.id.tvPercentage3);
            tvPercentage4 = v.findViewById(R.id.tvPercentage4);

            viewComments = v.findViewById(R.id.viewComments);
            tvCommentName = v.findViewById(R.id.tvCommentName);
            tvComment = v.findViewById(R.id.tvComment);
        }
    }

    /**
     * Adds the progress bar of the loading layout to the fields it inherits.
     */
    public class ProgressViewHolder extends AdapterComunityFeed.MyViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Implemented by the screen that fetches the next page.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Can be called at any time; the scroll listener reads the field on each event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called once the caller has finished adding items, or after a failed fetch. Until
     * then the loading flag blocks every further load-more.
     */
    public void setLoaded() {
        loading = false;
    }




    /**
     * Receives the tapped post from both the comment button and the comment preview.
     */
    public interface OnClickComment {
        public void onClick(ItemCommunity object);
    }

    // Assign the listener implementing events interface that will receive the events
    public void setOnClicComment(OnClickComment currentObject) {
        this.onClickComment = currentObject;
    }


    /**
     * Keeps exactly one radio button checked by clearing the other three explicitly. The three
     * methods below do the same for options 2, 3 and 4.
     */
    public void setCheckedOption1(MyViewHolder holder){
        holder.rbOption1.setChecked(true);
        holder.rbOption2.setChecked(false);
        holder.rbOption3.setChecked(false);
        holder.rbOption4.setChecked(false);
    }


    public void setCheckedOption2(MyViewHolder holder){
        holder.rbOption1.setChecked(false);
        holder.rbOption2.setChecked(true);
        holder.rbOption3.setChecked(false);
        holder.rbOption4.setChecked(false);
    }


    public void setCheckedOption3(MyViewHolder holder){
        holder.rbOption1.setChecked(false);
        holder.rbOption2.setChecked(false);
        holder.rbOption3.setChecked(true);
        holder.rbOption4.setChecked(false);
    }


    public void setCheckedOption4(MyViewHolder holder){
        holder.rbOption1.setChecked(false);
        holder.rbOption2.setChecked(false);
        holder.rbOption3.setChecked(false);
        holder.rbOption4.setChecked(true);
    }


    /**
     * Shows a loader, sends the chosen option and waits for the new percentages. The context
     * argument owns the dialog, while the user id and toasts use the adapter's stored ctx.
     */
    public void postAnswer(final Context context, String pid, String ans, final int position){

        ArcConfiguration configuration = new ArcConfiguration(context);
        // Colors the arc loader with the two entries of colors.
        configuration.setColors(colors);

        SimpleArcDialog mDialog =new SimpleArcDialog(context);
        mDialog.setConfiguration(configuration);
        mDialog.dismiss();
        mDialog.show();


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The call runs on Retrofit's background thread and its callbacks arrive on the main
        // thread, so the dialog and views can be touched there.
        apiService.communityAnswer(Util.getUserId(ctx), pid, ans).enqueue(new Callback<ResPostAnswer>() {
            @Override
            public void onResponse(Call<ResPostAnswer> call, Response<ResPostAnswer> response) {
                mDialog.dismiss();
                Log.d("res", "" + response.code());
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        // Writes all four percentages into the item at the position captured when
                        // the option was tapped.
                        mList.get(position).setOption1_perc(response.body().getOption1_perc());
                        mList.get(position).setOption2_perc(response.body().getOption2_perc());
                        mList.get(position).setOption3_perc(response.body().getOption3_perc());
                        mList.get(position).setOption4_perc(response.body().getOption4_perc());

                        // Rebinds every row. This row then re-reads both the new percentages and
                        // my_answer, which the click set earlier.
                        notifyDataSetChanged();
                    }
                    // Shown for any HTTP-successful reply, including one whose status is false.
                    Toast.makeText(ctx,response.body().getMsg(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ResPostAnswer> call, Throwable t) {
                // Failure only closes the loader and logs. The percentages stay the same, and the
                // my_answer already set by the click is kept.
                mDialog.dismiss();
                Log.e(ctx.getClass().getName(), t.toString());
            }
        });

    }


    /**
     * Asks for a reason and sends a report for the post. A blank reason keeps the dialog open with
     * a hint; otherwise the dialog closes before the request is sent.
     */
    private void dialogReport(final Context context, final String postId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);

        alert.setView(view);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        final EditText etDescription = view.findViewById(R.id.etDescription);

        // Built once so the OK handler below can close the same dialog it belongs to.
        final androidx.appcompat.app.AlertDialog alert1 = alert.create();

        // An outside tap does not close the dialog, so only OK with text or the back key closes
        // it.
        alert1.setCanceledOnTouchOutside(false);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String description = etDescription.getText().toString();
                // Whitespace-only text counts as empty, for example "   " trims to length 0.
                if (description.trim().length()>0) {

                    alert1.dismiss();
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    apiService.reportPost(Util.getUserId(context), postId, description).enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            Log.d("res", "" + response.code());
                            if (response.isSuccessful()){
                                // Any HTTP-successful reply shows the server message, whatever its
                                // status. A failure only logs, since the dialog has already
                                // closed.
                                Toast.makeText(context,response.body().getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            Log.e("CallApi", t.toString());
                        }
                    });
                }else {
                    Toast.makeText(context,"Please write Description!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        alert1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert1.show();
    }


}
