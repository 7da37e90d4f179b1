/*
 * Builds a home screen with two auto-advancing image carousels and eight tiles that open other
 * screens or external links. onCreateView wires both pagers to empty lists, starts their advance
 * loops on one shared handler, and then calls getSlides. The getSlides callback appends to those
 * same lists, so the adapters and loops, which hold the list references, see the new slides after
 * notifyDataSetChanged. Every loop reads the fragment-wide stopSliding flag and handler. The
 * static shareApp helper builds a plain-text share message that carries the logged-in user's phone
 * number as a referral code.
 */
package com.norverio.paperhunt.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.Utils.Constants;
import com.norverio.paperhunt.WebViewActivity;
import com.norverio.paperhunt.activities.RefferAndEarn;
import com.norverio.paperhunt.models.Slide;
import com.norverio.paperhunt.models.response.AppSettings;
import com.norverio.paperhunt.models.response.ResGetSlides;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.norverio.paperhunt.slideimg.PageIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeNw extends Fragment {
    /**
     * Recreated on each onCreateView and handed by reference to the primary adapter and its
     * Runnable; getSlides appends to it instead of replacing it, which keeps those references
     * current.
     */
    List<Slide> mSlides;
    List<String> mList;
    List<String> mListNames;

    /**
     * Secondary carousel's list, shared the same way with imageSlideAdapter_sec and its Runnable.
     */
    List<Slide> mSlides_sec;


    private ViewPager mViewPager, mViewPager_sec;
    ImageSlideAdapter imageSlideAdapter, imageSlideAdapter_sec;
    /**
     * 20000 ms, i.e. 20 seconds, used both as the first delay and as the gap between later
     * auto-advances.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 20000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    /**
     * Both advance loops are posted on handler, which onCreateView builds on the main thread's
     * looper.
     */
    private Handler handler, handler_sec;
    private Runnable animateViewPager, animateViewPager_sec;
    PageIndicator mIndicator, mIndicator_sec;
    TextView imgNameTxt;
    /**
     * Container of the secondary carousel, hidden when the response carries no secondary slides.
     */
    View img_slideshow_layout_sec;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_nw, container, false);

        getActivity().setTitle(getString(R.string.app_name));

        mSlides = new ArrayList<>();
        mViewPager = view.findViewById(R.id.view_pager);
        mIndicator = view.findViewById(R.id.indicator);
        imgNameTxt = view.findViewById(R.id.img_name);

        // The adapter starts over the still-empty list; slides arrive later through getSlides.
        imageSlideAdapter = new ImageSlideAdapter(getActivity(), mSlides);
        mViewPager.setAdapter(imageSlideAdapter);
        mIndicator.setViewPager(mViewPager);
        handler = new Handler();
        // Built before any data exists; the Runnable checks the list size on every tick.
        animateViewPager = runnable(mViewPager, mSlides);

        // First advance happens 20 seconds after the view is created, then the Runnable keeps
        // re-posting itself.
        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        // With clipping off, the neighbouring pages draw inside the 48 px side padding set below,
        // so a strip of each stays visible.
        mViewPager.setClipToPadding(false);

        // set padding manually, the more you set the padding the more you see of prev & next page
        mViewPager.setPadding(48, 0, 48, 0);
        // sets a margin b/w individual pages to ensure that there is a gap b/w them
        mViewPager.setPageMargin(24);


        mSlides_sec = new ArrayList<>();
        img_slideshow_layout_sec = view.findViewById(R.id.img_slideshow_layout_sec);
        mViewPager_sec = view.findViewById(R.id.view_pager_sec);
        mIndicator_sec = view.findViewById(R.id.indicator_sec);

        imageSlideAdapter_sec = new ImageSlideAdapter(getActivity(), mSlides_sec);
        mViewPager_sec.setAdapter(imageSlideAdapter_sec);
        mIndicator_sec.setViewPager(mViewPager_sec);
        animateViewPager_sec = runnable(mViewPager_sec, mSlides_sec);

        // Posted on the same handler with the same delay, so both carousels advance together.
        handler.postDelayed(animateViewPager_sec, ANIM_VIEWPAGER_DELAY);
        mViewPager_sec.setClipToPadding(false);

        // set padding manually, the more you set the padding the more you see of prev & next page
        mViewPager_sec.setPadding(48, 0, 48, 0);
        // sets a margin b/w individual pages to ensure that there is a gap b/w them
        mViewPager_sec.setPageMargin(24);


        // Called only after both adapters are attached, because the callback notifies them and
        // moves their pagers.
        getSlides();

        LinearLayout btnOne = view.findViewById(R.id.btn_one);
        LinearLayout btnTwo = view.findViewById(R.id.btn_two);
        LinearLayout btnThree = view.findViewById(R.id.btn_three);
        LinearLayout btnFour = view.findViewById(R.id.btn_four);
        LinearLayout btnFive = view.findViewById(R.id.btn_five);
        LinearLayout btnSix = view.findViewById(R.id.btn_six);
        LinearLayout btnSeven = view.findViewById(R.id.btn_seven);
        LinearLayout btnEight = view.findViewById(R.id.btn_eight);

        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current-affairs type and category go into static fields of
                // FragmentCurrentAffairsMain, set before the transaction below creates that
                // fragment.
                FragmentCurrentAffairsMain.type = Constants.TYPE_CURRENT_AFFAIRS;
                FragmentCurrentAffairsMain.catId = Constants.CAT_CURRENT_AFFAIRS;
                // The back stack entry lets Back return here; that rebuilds this view through
                // onCreateView, and onDestroyView has already stopped the old loops.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentCurrentAffairsMain()).addToBackStack("tag").commit();
            }
        });

        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCurrentAffairsMain.type = Constants.TYPE_ARTICLES;
                FragmentCurrentAffairsMain.catId = Constants.CAT_ARTICLES;
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentCurrentAffairsMain()).addToBackStack("tag").commit();
            }
        });

        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null settings object, a null air_news value and a blank one such as "   ",
                // which trims to length 0, all end in the same toast.
                AppSettings settings = Util.getSettings(getActivity());
                if (settings != null) {
                    String air_news = settings.getAir_news();
                    if (air_news != null) {
                        if (air_news.trim().length() > 0) {
                            // Opens the in-app web view with the configured air_news link and a
                            // fixed title.
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "Air News");
                            intent.putExtra("url", air_news);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "No data available!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No data available!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No data available!", Toast.LENGTH_LONG).show();

                }
            }
        });

        btnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentTopSites()).addToBackStack("tag").commit();


            }
        });

        btnFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package name forms both the Play Store app link and the web fallback link
                // below.
                String appPackageName = getActivity().getPackageName();
                // open the Play Store app, fall back to the web page if it is not installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        btnSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as the first tile, but with the answer-writing type and
                // category.
                FragmentCurrentAffairsMain.type = Constants.TYPE_ANSWER_WRITING;
                FragmentCurrentAffairsMain.catId = Constants.CAT_ANSWER_WRITING;
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentCurrentAffairsMain()).addToBackStack("tag").commit();
            }
        });


        btnSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the home content with the PDF tabs fragment, reachable again through
                // Back.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentPdfZoneTabs()).addToBackStack("tag").commit();
            }
        });

        btnEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the referral screen as a separate activity.
                Intent intent = new Intent(getActivity(), RefferAndEarn.class);
                startActivity(intent);
            }
        });


        return view;
    }

    /**
     * Message is share_text, a newline, a Play Store link built from the package name, a newline,
     * then a line giving the logged-in user's phone as the referral number.
     */
    public static void shareApp(Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        String shareMessage = activity.getString(R.string.share_text) + "\n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n";
        shareMessage = shareMessage + "Use my referral mobile number " + Util.getLoginUser(activity).getPhone() + " on signup.";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sharingIntent.setType("text/plain");
        // Wrapped in a chooser titled "Share"; request code 12 reaches the given activity's
        // onActivityResult.
        activity.startActivityForResult(Intent.createChooser(sharingIntent, "Share"), 12);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Stops both auto-advance loops with the pagers they move; the next view starts its own. */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(animateViewPager);
        handler.removeCallbacks(animateViewPager_sec);
        super.onDestroyView();
    }


    /**
     * Read by every auto-advance Runnable; while true, a tick neither moves its pager nor
     * re-posts, so the loop ends.
     */
    boolean stopSliding = false;

    /**
     * Builds the auto-advance Runnable of the given pager. It re-posts itself on the view's one
     * handler, which onDestroyView clears.
     */
    public Runnable runnable(final ViewPager pager, final List<Slide> slides) {
        return new Runnable() {
            @Override
            public void run() {
                if (!stopSliding) {
                    // The list's current size is read on each tick, so slides that arrive after
                    // this Runnable was built still wrap back to the first page.
                    if (pager.getCurrentItem() == slides.size() - 1) {
                        pager.setCurrentItem(0);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    }

                    // Re-posting after each move keeps a steady 20-second rhythm until the
                    // callbacks are removed or stopSliding is set.
                    handler.postDelayed(this, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }
    private void getSlides() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetSlides> call = apiInterface.getSlides();

        // Retrofit on Android delivers these callbacks on the main thread, which the adapter and
        // view updates below need.
        call.enqueue(new Callback<ResGetSlides>() {
            @Override
            public void onResponse(Call<ResGetSlides> call, Response<ResGetSlides> response) {
                Log.d("res", "" + response.code());
                // A non-2xx response or a false status changes nothing, so both carousels stay
                // empty but keep ticking.
                if (response.isSuccessful()) {
                    ResGetSlides resGetSlides = response.body();
                    if (resGetSlides.getStatus()) {
                        // Appends to the shared list; assigning a new list would leave the adapter
                        // and Runnable on the old one.
                        mSlides.addAll(resGetSlides.getSlides());
                        imageSlideAdapter.notifyDataSetChanged();
                        // With 3 slides, starting on item 1 leaves items 0 and 2 peeking at the
                        // edges; the next tick moves to item 2.
                        if (mSlides.size() > 1) {
                            mViewPager.setCurrentItem(1);
                        }

                        // The secondary block is hidden when its list is null or empty; the
                        // primary carousel has no such hiding.
                        if (resGetSlides.getList_secondry()!=null) {
                            if (resGetSlides.getList_secondry().size()>0) {
                                mSlides_sec.addAll(resGetSlides.getList_secondry());
                                imageSlideAdapter_sec.notifyDataSetChanged();
                                if (mSlides_sec.size() > 1) {
                                    mViewPager_sec.setCurrentItem(1);
                                }
                            } else {
                                img_slideshow_layout_sec.setVisibility(View.GONE);
                            }
                        } else {
                            img_slideshow_layout_sec.setVisibility(View.GONE);
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetSlides> call, Throwable t) {
                // Failure is only logged; the carousels stay empty and their loops keep running.
                Log.e(HomeNw.this.getClass().getName(), t.toString());
            }
        });
    }
    /**
     * An inner class, so its click handlers use the fragment's getActivity and startActivity; it
     * holds the list by reference, so getCount follows the appends made in getSlides.
     */
    public class ImageSlideAdapter extends PagerAdapter {

        List<Slide> slides;
        FragmentActivity activity;

        public ImageSlideAdapter(FragmentActivity activity, List<Slide> slides) {
            this.activity = activity;
            this.slides = slides;
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.vp_image, container, false);
            ImageView bgImg = view.findViewById(R.id.image_display);
            bgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A type of "Internal", compared without case, opens the in-app web view
                    // titled with the app name; any other type sends an ACTION_VIEW intent for the
                    // URL to whichever app handles it.
                    if (slides.get(position).getType().equalsIgnoreCase("Internal")) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", getActivity().getString(R.string.app_name));
                        intent.putExtra("url", slides.get(position).getUrl());
                        getActivity().startActivity(intent);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(slides.get(position).getUrl()));
                        startActivity(browserIntent);
                    }
                }
            });
            // The same drawable is shown while the image loads and when loading fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.thumb_upsc_baba);
            requestOptions.error(R.drawable.thumb_upsc_baba);

            // The image URL is the fixed URL_SLIDES prefix followed by the slide's image value, so
            // an image of "a.jpg" loads URL_SLIDES + "a.jpg".
            Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(Constants.URL_SLIDES + slides.get(position).getImage()).into(bgImg);

            // PagerAdapter requires the page to add its own view to the container; the view itself
            // is returned as the page's key object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view returned by instantiateItem, so casting it back and
            // removing it undoes that add.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // The key is the view itself, so an identity check matches a page to its key.
            return view == object;
        }
    }


}
