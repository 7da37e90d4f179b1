/*
 * Shows a fixed three-page pager with tabs for latest PDFs, NCERT PDFs and previous papers.
 * onCreateView attaches the adapter, selects the page at the static pos, and then links the tabs
 * to the pager in a posted task. Each page fragment gets a "catId" argument equal to its position
 * plus one.
 */
package com.norverio.paperhunt.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norverio.paperhunt.MainActivity;
import com.norverio.paperhunt.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentPdfZoneTabs extends Fragment {

    /**
     * Static, so a value set before the view is created picks the starting page; 0 opens Latest.
     */
    public static int pos = 0;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    private MainActivity mainActivity;
    private Fragment[] fragments = new Fragment[2];

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_zone_tabs, container, false);
        tabLayout = view.findViewById(R.id.tbl_pages);
        viewPager = view.findViewById(R.id.viewpager);

        MyAdapter vpAdapter = new MyAdapter(getChildFragmentManager());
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
        // With pos 2, the Previous Papers page shows first.
        viewPager.setCurrentItem(pos);
        // Posted so the tab linking runs after onCreateView returns. The scroll call then moves
        // the indicator and the selected tab to pos.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setScrollPosition(pos, 0f, true);
            }
        });
        return view;
    }

    class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to catId "1", "2" and "3" in the bundle. Any other position
            // falls through and returns null; the count of 3 keeps the pager from asking for one.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new FragLatestPdfs();
                    bundle.putString("catId", String.valueOf(position + 1));
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new FragNcertPdfs();
                    bundle.putString("catId", String.valueOf(position + 1));
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new FragPrevPapers();
                    bundle.putString("catId", String.valueOf(position + 1));
                    fragment.setArguments(bundle);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle.
            return 3;
        }

        /**
         * setupWithViewPager reads these titles. A position outside 0 to 2 has no title.
         */
        @Nullable
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Latest";
                case 1:
                    return "NCERT";
                case 2:
                    return "Previous Papers";
            }
            return null;
        }
    }
}
