/*
 * Shows the logged-in user's quiz levels in a three-column grid and lets the user open only the
 * level the server names as current. The level list is fetched again each time the activity
 * resumes. A tap on that level shows a loaded interstitial ad to users who are not premium, or
 * starts QuizWebActivity at once. When an ad closes, its listener starts the quiz for the level
 * saved in userLevel and loads a new ad. The shared userLevel field carries the tapped level from
 * the click handler to the ad listeners. A rewarded video listener follows the same
 * close-then-launch pattern.
 */
package com.norverio.paperhunt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.RecyclerTouchListener;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.adapters.AdapterQuizLevels;
import com.norverio.paperhunt.models.UserLevel;
import com.norverio.paperhunt.models.response.ResGetLevels;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityQuizLevels extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Static, so every instance of this class shares one list. onCreate replaces it with a new
     * empty list, and getData refills it in place with clear and addAll before notifying the
     * adapter that was built on it.
     */
    public static ArrayList<UserLevel> mList;
    private AdapterQuizLevels obj_adapter;
    InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Holds the level name from the last successful response. It is null until then, and
     * equalsIgnoreCase(null) returns false, so no tap opens anything before the first load.
     */
    String curent_level;
    /**
     * Holds the last tapped level that matched curent_level. Both ad listeners read it when an ad
     * closes to decide which level to launch.
     */
    UserLevel userLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_levels);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Ads are initialised with the app id from Util before any ad object below is created or
        // loaded.
        MobileAds.initialize(this, Util.getAdUnit(this).getAppId());

        mList = new ArrayList<UserLevel>();

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recycler_view);

        // curent_level is still null here; the real value reaches the adapter later through
        // setCurrentLevel in getData.
        obj_adapter = new AdapterQuizLevels(mList, this, curent_level);
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(obj_adapter);


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position indexes mList, the same list the adapter displays.
                userLevel = mList.get(position);

                // Only the current level can be opened
                if (userLevel.getLevelname().equalsIgnoreCase(curent_level)) {

                    // The ad path is taken only when an interstitial has finished loading and the
                    // user is not premium. The quiz then starts from onAdClosed rather than here,
                    // so the ad comes before the level.
                    if (mInterstitialAd.isLoaded() && !Util.isPremium(ActivityQuizLevels.this)) {

                        mInterstitialAd.show();

                    } else {

                        // Sends the tapped item's level under the key "level", with request code
                        // 12.
                        Intent intent = new Intent(ActivityQuizLevels.this, QuizWebActivity.class);
                        intent.putExtra("level", userLevel.getLevel());
                        startActivityForResult(intent, 12);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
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
                // The ad can close before any level has been tapped, so this skips launching when
                // no level is saved.
                if (userLevel != null) {
                    Intent intent = new Intent(ActivityQuizLevels.this, QuizWebActivity.class);
                    intent.putExtra("level", userLevel.getLevel());
                    startActivityForResult(intent, 12);
                }

                // Requests the next rewarded ad once this one has closed.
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
                Log.d("onRewardedStatus", "onRewardedVideoAdFailedToLoad, Error Code : " + errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        LinearLayout adContainer = findViewById(R.id.adView);
        Util.loadBanner(this, adContainer);
        loadInterstetial();
    }

    /**
     * Fetches the levels for the logged-in user's ID asynchronously. Retrofit delivers these
     * callbacks on the Android main thread, so they can touch the views directly.
     */
    private void getData() {

        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ResGetLevels> call = apiService.getLevels(Util.getLoginUser(this).getUserId());


        call.enqueue(new Callback<ResGetLevels>() {
            @Override
            public void onResponse(Call<ResGetLevels> call, Response<ResGetLevels> response) {
                // The spinner is hidden on every response, including HTTP error codes.
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {

                    // Clearing first matters because onResume calls this on every return. The
                    // level name is stored both in the field and in the adapter before the adapter
                    // is notified, so the tap check and the adapter agree.
                    if (response.body().getStatus()) {
                        mList.clear();
                        mList.addAll(response.body().getList());
                        curent_level = response.body().getCurent_level();

                        obj_adapter.setCurrentLevel(curent_level);
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetLevels> call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                Log.e(ActivityQuizLevels.this.getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Loads a rewarded ad using the unit id from Util; the request also marks a test device.
     */
    private void loadRewardedVideoAd() {

        mRewardedVideoAd.loadAd(Util.getAdUnit(this).getAdUnitRewarded(),
                new AdRequest.Builder()
                        .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                        .build());
    }

    @Override
    public void onResume() {
        // The rewarded ad is told to resume along with the activity.
        mRewardedVideoAd.resume(this);
        super.onResume();

        // Offline, no request is made and the list keeps whatever it last held, which is empty on
        // the first launch.
        if (Util.isConnected(this)) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the rewarded ad along with the activity.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Builds a new InterstitialAd on every call and replaces the field the click handler checks.
     * It runs once from onCreate and again after each ad closes.
     */
    private void loadInterstetial() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DE3DC12C9ABDF6D2DAB20C356D1E4C90")
                .build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // Same guard as the rewarded listener: no level is launched if none has been
                // tapped yet.
                if (userLevel != null) {
                    Intent intent = new Intent(ActivityQuizLevels.this, QuizWebActivity.class);
                    intent.putExtra("level", userLevel.getLevel());
                    startActivityForResult(intent, 12);
                }

                // Loads the next interstitial. Until it has loaded, isLoaded is false, so taps
                // open the quiz directly.
                loadInterstetial();
            }
        });
    }

    /**
     * Every menu selection, including the toolbar's up arrow, is treated as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
