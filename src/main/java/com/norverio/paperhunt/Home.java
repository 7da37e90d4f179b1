/*
 * Shows a two-column grid of category buttons loaded from the backend, and opens ActCategory with
 * the tapped button's name and categories. When a tapped button is flagged for a video ad and a
 * rewarded ad is ready, the ad is shown first. The category then opens from the ad's close
 * callback, which reads the button saved in adButton. The view setup initializes Mobile Ads,
 * builds the grid, registers the tap listener, creates and loads the rewarded ad, fetches the
 * buttons when online, and loads a banner.
 */
package com.norverio.paperhunt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.activities.ActCategory;
import com.norverio.paperhunt.adapters.AdapterButtonsHome;
import com.norverio.paperhunt.models.ItemButton;
import com.norverio.paperhunt.models.ResGetButtons;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts must implement OnFragmentInteractionListener, because onAttach rejects any other context.
 */
public class Home extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Created in onCreateView, resumed in onResume and destroyed in onDestroyView. The tap handler
     * and the ad helpers all read this one instance.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /** The button whose category opens once its ad is closed. */
    private ItemButton adButton;

    ProgressBar progressBar;
    TextView tvMsg;

    /**
     * The adapter is built on this same list, and tap positions index into it, so it must be
     * filled in place rather than replaced.
     */
    ArrayList<ItemButton> buttons;

    private AdapterButtonsHome obj_adapter;
    private RecyclerView recyclerView;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public Home() {
    }

    /**
     * Stores both strings in the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static Home newInstance(String param1, String param2) {
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_home, container, false);

        // Mobile Ads is initialized with the app id before any ad is requested further down.
        MobileAds.initialize(getActivity(), Util.getAdUnit(getActivity()).getAppId());

        // A fresh list is made each time the view is created, so a recreated view does not add
        // server results onto an earlier set.
        buttons = new ArrayList<>();

        progressBar = v.findViewById(R.id.progressBar);
        tvMsg = v.findViewById(R.id.txt_msg);
        recyclerView = v.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        obj_adapter = new AdapterButtonsHome(buttons,getActivity());
        recyclerView.setAdapter(obj_adapter);

        // The listener reads mRewardedVideoAd, which is assigned further down. Taps only arrive
        // after this method returns, so the field is set by then.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // If a button has getVideoAd() true but no ad has loaded yet, this check fails and
                // the category opens at once without an ad.
                if(buttons.get(position).getVideoAd() && mRewardedVideoAd.isLoaded()){

                    Log.d("HomeFrag","Showing Ad");
                    // The category opens from the ad's close callback, once the ad has been seen.
                    adButton = buttons.get(position);
                    showRewardedVideo();
                    return;
                }

                // This is the direct path. It puts the same two extras that the close callback
                // uses.
                Intent i = new Intent(getActivity(), ActCategory.class);
                i.putExtra("title",buttons.get(position).getName());
                i.putExtra("categories",buttons.get(position).getCategories());

                getActivity().startActivity(i);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The listener must be set before the first loadAd call, or the close callback would never
        // run.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // adButton is null when the ad was shown by loadRewardedVideoAd rather than by a
                // tap, so no category opens then. It is cleared afterwards so that a later close
                // does not open the same category again.
                if (adButton != null) {
                    Intent i = new Intent(getActivity(), ActCategory.class);
                    i.putExtra("title",adButton.getName());
                    i.putExtra("categories",adButton.getCategories());
                    getActivity().startActivity(i);
                    adButton = null;
                }

                // Queues the next rewarded ad after each close.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        // This is the first load request. Each close queues another one.
        loadRewardedVideoAd();

        // When offline, the grid stays empty, and nothing here retries.
        if (Util.isConnected(getActivity()))
            getData(getActivity());


        LinearLayout adView = v.findViewById(R.id.adView);

        Util.loadBanner(getActivity(),adView);

        return v;
    }

    @Override
    public void onResume() {
        // The rewarded ad is resumed together with the fragment, and it is destroyed when the view
        // goes in onDestroyView.
        mRewardedVideoAd.resume(getActivity());
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mRewardedVideoAd.destroy(getActivity());
        super.onDestroyView();
    }

    /**
     * Requests an ad with the unit id from resources, then calls showRewardedVideo. That call
     * shows an ad only if isLoaded already reports true at this moment.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video),
                new AdRequest.Builder().addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF").build());
        showRewardedVideo();

    }

    private  void showRewardedVideo(){

        // If nothing is loaded, the call only logs. The tap path checks isLoaded before setting
        // adButton, so it never leaves a button waiting here.
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }else {
            Log.d("mRewardedVideoAd","Ad not Loaded yet.");
        }

    }

    /**
     * Shows the spinner and sends the request asynchronously. The callbacks below hide the spinner
     * and, on success, fill the shared list.
     */
    private void getData(final Context context) {

        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResGetButtons> call = apiService.getHomeButtons();
        call.enqueue(new Callback<ResGetButtons>() {
            @Override
            public void onResponse(Call<ResGetButtons> call, Response<ResGetButtons> response) {

                progressBar.setVisibility(View.GONE);

                int statusCode = response.code();
                Log.d("statusCode", statusCode + "");
                // Only status 200 adds buttons. For any other code, the spinner is hidden and the
                // grid stays as it was.
                if (statusCode == 200) {

                    String msg = response.message();
                    Log.d(getClass().getName(), statusCode + " , " + msg + " , ");

                    // The results are appended to the list the adapter holds, and then
                    // notifyDataSetChanged redraws the grid.
                    buttons.addAll(response.body().getButtons());

                    obj_adapter.notifyDataSetChanged();

                }


            }

            @Override
            public void onFailure(Call<ResGetButtons> call, Throwable t) {
                // On a network failure, the spinner is hidden, the error is logged and the list is
                // left unchanged.
                progressBar.setVisibility(View.GONE);
                Log.e(getClass().getName(), t.toString());
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context does not implement the interface, attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach, so onButtonPressed does nothing afterwards.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
