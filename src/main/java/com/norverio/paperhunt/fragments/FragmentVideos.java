/*
 * Lists the videos of one playlist, whose id is passed in through newInstance as the "playlistId"
 * argument. onCreateView reads the id, clears the list, binds a new adapter to it and requests the
 * first page with the empty pageToken. The reply appends the returned videos and refreshes the
 * adapter. The pending request is kept so onDestroyView can cancel it.
 */
package com.norverio.paperhunt.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.adapters.AdapterYoutubeVideos;
import com.norverio.paperhunt.models.ItemVideo;
import com.norverio.paperhunt.models.response.ResGetYouTubeVideos;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVideos extends Fragment {

    String playlistId;

    /**
     * The id is stored in the arguments bundle rather than a field, and onCreateView reads it back
     * from there.
     */
    public static FragmentVideos newInstance(String playlistId) {
        FragmentVideos fragmentFirst = new FragmentVideos();
        Bundle args = new Bundle();
        args.putString("playlistId", playlistId);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    View view;
    ProgressBar progressBar;
    ArrayList<ItemVideo> videoModelArrayList = new ArrayList<>();
    AdapterYoutubeVideos videoAdapter;
    /**
     * Sent with each request. Nothing here changes it, so only the first page is requested.
     */
    String pageToken = "";
    private Call<ResGetYouTubeVideos> call;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_videos, container, false);
        // Read again on every view creation, so a re-created view requests the same playlist.
        playlistId = getArguments().getString("playlistId");
        progressBar = view.findViewById(R.id.progressBar);
        // The list outlives the view, so it is cleared before the new adapter binds to it.
        // Otherwise a re-created view would show the earlier rows and then append the same videos
        // again.
        videoModelArrayList.clear();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        videoAdapter = new AdapterYoutubeVideos(videoModelArrayList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(videoAdapter);
        getData(playlistId, pageToken);
        return view;
    }

    /** A reply still pending for this view is cancelled, so it does not fill the next view's list. */
    @Override
    public void onDestroyView() {
        call.cancel();
        super.onDestroyView();
    }


    private void getData(String playlistId, String pageToken) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Kept in a field so onDestroyView can cancel it.
        call = apiInterface.getYoutubeVideos(playlistId, pageToken);
        call.enqueue(new Callback<ResGetYouTubeVideos>() {
                    @Override
                    public void onResponse(Call<ResGetYouTubeVideos> call, Response<ResGetYouTubeVideos> response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("res", "" + response.code());
                        if (response.isSuccessful()) {
                            // There is no status flag here: only a null list is skipped, and any
                            // successful reply with a list is appended.
                            if (response.body().getList() != null) {
                                videoModelArrayList.addAll(response.body().getList());
                                videoAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResGetYouTubeVideos> call, Throwable t) {
                        // Log error here since request failed
                        progressBar.setVisibility(View.GONE);
                        // On failure only the progress bar is hidden and the error is logged; the
                        // list keeps whatever it held.
                        Log.e(FragmentVideos.this.getClass().getName(), t.toString());
                    }
                });

    }
}
