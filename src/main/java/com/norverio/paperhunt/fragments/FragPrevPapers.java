/*
 * Fetches previous papers in one request and, when the reply's status is true, gives each of its
 * three lists its own three-column grid. The root view is kept in a field so that showList can
 * look up each RecyclerView later, when the reply arrives.
 */
package com.norverio.paperhunt.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.adapters.AdapterTopSites;
import com.norverio.paperhunt.models.ItemTopSites;
import com.norverio.paperhunt.models.ResGetPrevPapers;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Previous papers: the Prelims, Mains and Optional lists, each under its own heading.
 */
public class FragPrevPapers extends Fragment {
    /**
     * Kept from onCreateView for showList, which runs later in the reply callback.
     */
    View view;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_prev_papers, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        getData();
        return view;
    }

    /**
     * Each call builds a new layout manager and adapter for one grid; the reply's list goes
     * straight to AdapterTopSites.
     */
    private void showList(int recyclerId, ArrayList<ItemTopSites> list) {
        RecyclerView recyclerView = view.findViewById(recyclerId);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Each grid has nested scrolling switched off, so it does not coordinate its own scrolling
        // with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new AdapterTopSites(list, getActivity()));
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.getPreviousPapers().enqueue(new Callback<ResGetPrevPapers>() {
            @Override
            public void onResponse(Call<ResGetPrevPapers> call, Response<ResGetPrevPapers> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    // When status is false, or the request fails, no adapter is set and all three
                    // grids stay empty.
                    if (response.body().getStatus()) {
                        // These three ids must exist in fragment_prev_papers, since showList looks
                        // each one up in the kept view.
                        showList(R.id.rvPrelims, response.body().getPrelims_list());
                        showList(R.id.rvMains, response.body().getMains_list());
                        showList(R.id.rvOptional, response.body().getOptional_list());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetPrevPapers> call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                Log.e(FragPrevPapers.class.getName(), t.toString());
            }
        });
    }
}
