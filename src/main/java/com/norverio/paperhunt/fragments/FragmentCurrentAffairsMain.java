/*
 * Fetches the subcategories of the category held in the static catId and shows one pager tab per
 * subcategory, each backed by a FragCurrentAffairs that receives that subcategory's id.
 * onCreateView binds the views and starts the request. The reply callback refills the shared
 * static categoryList, builds a fresh cache array and adapter sized to it, and then selects the
 * tab at the static pos. Because catId, pos, tabLayout, viewPager and categoryList are static,
 * every instance shares them, and catId must be set before the view is created to take effect.
 */
package com.norverio.paperhunt.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.MainActivity;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.SubCat;
import com.norverio.paperhunt.models.response.ResGetSubcats;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCurrentAffairsMain extends Fragment {

    /**
     * Index of the page and tab selected once the subcategories load. It is read only in the
     * response callback, so a value assigned before the reply arrives still applies.
     */
    public static int pos = 0;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    private MainActivity mainActivity;
    public static String type;
    public static String catId;
    TextView tvMsg;
    ProgressBar progressBar;
    /**
     * Static, so all instances share it. It is cleared and refilled on each successful reply, and
     * the adapter reads it for the page count, titles and ids.
     */
    public static ArrayList<SubCat> categoryList = new ArrayList<>();
    MyAdapter vpAdapter;
    /**
     * Per-position cache of page fragments. Its length is fixed when it is created, so it is
     * reallocated to the new list size on each reply before the adapter reads it.
     */
    private Fragment[] fragments = new Fragment[categoryList.size()];
    private Call<ResGetSubcats> call;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_affairs_main, container, false);
        tabLayout = view.findViewById(R.id.tbl_pages);
        viewPager = view.findViewById(R.id.viewpager);
        progressBar = view.findViewById(R.id.progressBar);
        tvMsg = view.findViewById(R.id.tvMsg);
        // The request starts only after the views are bound, because its callback touches
        // progressBar, tvMsg, viewPager and tabLayout.
        getSubcats();
        return view;
    }

    /** A reply still pending when the view goes is cancelled, as the pager it would fill is gone. */
    @Override
    public void onDestroyView() {
        call.cancel();
        super.onDestroyView();
    }

    private void getSubcats() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Kept in a field so onDestroyView can cancel it.
        call = apiInterface.getSubCats(catId);
        call.enqueue(new Callback<ResGetSubcats>() {
                    @Override
                    public void onResponse(Call<ResGetSubcats> call, Response<ResGetSubcats> response) {
                        Log.d("res", "" + response.code());
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // A reply counts as data only if the HTTP status is a success and the
                            // body's status flag is true. Otherwise the message is shown and the
                            // pager is left as it was.
                            if (response.body().getStatus()) {
                                categoryList.clear();
                                categoryList.addAll(response.body().getList());
                                // An empty list still gets a pager with zero pages; only the
                                // message text differs.
                                if (categoryList.size() > 0) {
                                    tvMsg.setText("");
                                } else {
                                    tvMsg.setText("No data found!");
                                }
                                // Reallocated before the adapter exists, so getItem indexes an
                                // array as long as categoryList. For example, 4 subcategories give
                                // slots 0 to 3.
                                fragments = new Fragment[categoryList.size()];
                                vpAdapter = new MyAdapter(getChildFragmentManager());
                                viewPager.setAdapter(vpAdapter);
                                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        Log.d("index", "index : " + i);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                // The page is selected before the tabs are linked. With 4
                                // subcategories and pos 2, the third page shows.
                                viewPager.setCurrentItem(pos);
                                // Linking is posted to the UI thread's queue, so it runs after
                                // this callback returns. setScrollPosition then moves the
                                // indicator to pos and, with the last argument true, updates the
                                // selected tab as well.
                                tabLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tabLayout.setupWithViewPager(viewPager);
                                        tabLayout.setScrollPosition(pos, 0f, true);
                                    }
                                });
                            } else {
                                tvMsg.setText("No data found!");
                            }

                        } else {
                            tvMsg.setText("No data found!");
                        }


                    }

                    @Override
                    public void onFailure(Call<ResGetSubcats> call, Throwable t) {
                        // Log error here since request failed
                        progressBar.setVisibility(View.GONE);
                        tvMsg.setText("No data found!");
                        Log.e(FragmentCurrentAffairsMain.this.getClass().getName(), t.toString());
                    }
                });

    }

    class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }

        /**
         * Builds a FragCurrentAffairs for the subcategory id at this position, but returns the
         * cached one if that slot is already filled. The first fragment made for a position is
         * kept until the array is reallocated.
         */
        @Override
        public Fragment getItem(int position) {
            String cat_id = categoryList.get(position).getSubId();
            Log.d("cat_id", "" + cat_id);
            FragCurrentAffairs currentAffairs = new FragCurrentAffairs();
            currentAffairs.setDetail(cat_id);
            if (fragments[position] == null)
                fragments[position] = currentAffairs;

            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count follows the shared list, which the callback keeps the same length as
            // fragments.
            return (categoryList != null) ? categoryList.size() : 0;
        }

        /**
         * setupWithViewPager reads these subcategory names as the tab titles.
         */
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getName();
        }
    }
}
