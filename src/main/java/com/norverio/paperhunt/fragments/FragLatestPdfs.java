/*
 * Loads a list of PDF items into a three-column grid of AdapterTopSites cells. onCreateView builds
 * an empty list, its adapter and the grid, then getData asks getCall for the request, enqueues it
 * and appends the reply's list when its status is true. getCall is the single hook a subclass
 * overrides to show a different list on the same screen, and onDestroyView cancels the call that
 * getData stored.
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
import com.norverio.paperhunt.models.response.ResGetTopSites;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The latest PDFs in the grid of FragmentTopSites; FragNcertPdfs only asks for another list.
 */
public class FragLatestPdfs extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<ItemTopSites> mList;
    private AdapterTopSites obj_adapter;
    ProgressBar progressBar;
    /**
     * Assigned by getData, which every onCreateView runs, so the cancel in onDestroyView always
     * has a call.
     */
    private Call<ResGetTopSites> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_sites, container, false);
        mList = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        obj_adapter = new AdapterTopSites(mList, getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(obj_adapter);
        getData();
        return view;
    }

    /** A reply still pending for this view is cancelled, so it does not fill the next view's list. */
    @Override
    public void onDestroyView() {
        call.cancel();
        super.onDestroyView();
    }

    /**
     * Called once per view from getData, after the progress bar is shown; an override must return
     * a new, unexecuted Call, because Retrofit throws when enqueue is called on a call that has
     * already run.
     */
    protected Call<ResGetTopSites> getCall(ApiInterface apiInterface) {
        return apiInterface.getLatestPdf();
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        call = getCall(apiInterface);
        call.enqueue(new Callback<ResGetTopSites>() {
            @Override
            public void onResponse(Call<ResGetTopSites> call, Response<ResGetTopSites> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    // Only a body with status true adds cells; otherwise the grid stays empty and
                    // only the progress bar is hidden.
                    if (response.body().getStatus()) {
                        // Appends to the list created in this view's onCreateView, so each view
                        // holds the items of one reply.
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetTopSites> call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                Log.e(FragLatestPdfs.class.getName(), t.toString());
            }
        });
    }
}
