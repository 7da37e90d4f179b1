/*
 * Pages through video playlists, one tab per playlist. Each page is a FragmentVideos built for the
 * playlist string at the same index and labelled with the title at that index.
 */
package com.norverio.paperhunt.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norverio.paperhunt.fragments.FragmentVideos;

import java.util.ArrayList;

public class AdapterYouTubeTabs extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    ArrayList<String> tabTitle;
    ArrayList<String> mListPlaylists;

    public AdapterYouTubeTabs(FragmentManager fm, int NumOfTabs, ArrayList<String> tabTitle, ArrayList<String> playlists) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.tabTitle = tabTitle;
        this.mListPlaylists = playlists;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentVideos.newInstance(mListPlaylists.get(position));
    }

    @Override
    public int getCount() {
        // The count comes from the constructor, not from the lists. Both lists therefore need at
        // least that many entries, or getItem and getPageTitle throw IndexOutOfBoundsException.
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position);
    }

}
