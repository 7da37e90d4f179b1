/*
 * Shows a three-column grid of top sites loaded from the API, along with a banner ad and a
 * rewarded video ad. onCreateView creates a new list and adapter, starts the request only when
 * Util reports a connection, and then requests the rewarded ad. The reply callback appends items
 * to the list the adapter holds and refreshes it. onResume and onDestroyView pass lifecycle events
 * to the rewarded ad, and onDestroyView also cancels a pending request.
 */
package com.norverio.paperhunt.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.adapters.AdapterTopSites;
import com.norverio.paperhunt.models.ItemTopSites;
import com.norverio.paperhunt.models.response.ResGetTopSites;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTopSites extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Replaced on every view creation, and the adapter is bound to the current list. A request
     * still pending when its view goes is cancelled, so responses land in the visible grid.
     */
    public ArrayList<ItemTopSites> mList;
    private AdapterTopSites obj_adapter;
    ProgressBar progressBar;
    private RewardedVideoAd mRewardedVideoAd;
    private Call<ResGetTopSites> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_sites, container, false);
        mList = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        obj_adapter = new AdapterTopSites(mList, getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(obj_adapter);
        // With no connection, no request is made: the progress bar stays hidden, the grid stays
        // empty and call stays null.
        if (Util.isConnected(getActivity()))
            getData();


        // The rewarded ad instance is tied to the host activity. It must exist before onResume,
        // which resumes it.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        loadRewardedVideoAd();


        LinearLayout adView = view.findViewById(R.id.adView);
        Util.loadBanner(getActivity(), adView);
        return view;
    }

    @Override
    public void onResume() {
        // Relies on the instance created in onCreateView, which always runs before onResume.
        mRewardedVideoAd.resume(getActivity());
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // call is null when no connection was found at view creation, hence the check.
        if (call != null)
            call.cancel();
        mRewardedVideoAd.destroy(getActivity());
        super.onDestroyView();
    }

    private void loadRewardedVideoAd() {
        // showRewardedVideo runs straight after loadAd is issued. The ad plays only if isLoaded
        // already reports true at that moment; otherwise a message is logged.
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video),
                new AdRequest.Builder().addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF").build());
        showRewardedVideo();
    }

    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Log.d("mRewardedVideoAd", "Ad not Loaded yet.");
        }
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        call = apiInterface.getTopSites();
        call.enqueue(new Callback<ResGetTopSites>() {
                    @Override
                    public void onResponse(Call<ResGetTopSites> call, Response<ResGetTopSites> response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("res", "" + response.code());
                        if (response.isSuccessful()) {
                            // Items are appended only when the HTTP status is a success and the
                            // body's status flag is true. An error reply or a false flag leaves
                            // the grid as it was and shows no message.
                            if (response.body().getStatus()) {
                                // Appends to the same list the adapter was given, so
                                // notifyDataSetChanged sees the new rows.
                                mList.addAll(response.body().getList());
                                obj_adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResGetTopSites> call, Throwable t) {
                        // Log error here since request failed
                        progressBar.setVisibility(View.GONE);
                        // On failure only the progress bar is hidden and the error is logged; the
                        // user sees nothing.
                        Log.e(FragmentTopSites.this.getClass().getName(), t.toString());
                    }
                });

    }
}
