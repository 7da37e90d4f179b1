/*
 * Lists the items of one subcategory in a vertical RecyclerView. setDetail must be called with the
 * subcategory id before the view is created: onCreateView builds an empty list and its adapter,
 * then getData chooses the endpoint from FragmentCurrentAffairsMain.type and fills the list when
 * the reply arrives. The same static type goes to the adapter, so bookmarks are filed under the
 * kind that was fetched. The call field links getData to onDestroyView, which cancels it.
 */
package com.norverio.paperhunt.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Utils.Constants;
import com.norverio.paperhunt.adapters.AdapterCurrentAffairs;
import com.norverio.paperhunt.models.ItemCurrentAffair;
import com.norverio.paperhunt.models.response.ResGetCurrentAffair;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of FragmentCurrentAffairsMain: the items of one subcategory, of the kind named by
 * FragmentCurrentAffairsMain.type.
 */
public class FragCurrentAffairs extends Fragment {
    private String subCatId;
    private RecyclerView recyclerView;
    /**
     * Created anew in each onCreateView and held by the adapter by reference; replies add to it
     * and then notify the adapter.
     */
    private ArrayList<ItemCurrentAffair> mList;
    private AdapterCurrentAffairs obj_adapter;
    ProgressBar progressBar;
    /**
     * Assigned by getData, which every onCreateView runs, so onDestroyView always has a call to
     * cancel.
     */
    private Call<ResGetCurrentAffair> call;

    /**
     * Called before the fragment is attached, so the id is only kept here.
     */
    public void setDetail(String subCatId) {
        this.subCatId = subCatId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_affairs, container, false);
        // A fresh list per view, so a recreated view fetches again instead of adding to old rows.
        mList = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        obj_adapter = new AdapterCurrentAffairs(mList, getActivity(), FragmentCurrentAffairsMain.type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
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

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The constant is the receiver, so a null type falls to the last branch: any type other
        // than articles or answer writing loads current affairs.
        if (Constants.TYPE_ARTICLES.equals(FragmentCurrentAffairsMain.type)) {
            call = apiInterface.getArticles(subCatId);
        } else if (Constants.TYPE_ANSWER_WRITING.equals(FragmentCurrentAffairsMain.type)) {
            call = apiInterface.getAnswerWriting(subCatId);
        } else {
            call = apiInterface.getCurrentAffairs(subCatId);
        }

        call.enqueue(new Callback<ResGetCurrentAffair>() {
            @Override
            public void onResponse(Call<ResGetCurrentAffair> call, Response<ResGetCurrentAffair> response) {
                // The progress bar is hidden on every reply, successful or not.
                progressBar.setVisibility(View.GONE);
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    // Only a body with status true adds rows; otherwise the list stays empty.
                    if (response.body().getStatus()) {
                        // Appends; since the list starts empty in each view and getData runs once
                        // per view, rows are not doubled.
                        mList.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetCurrentAffair> call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                Log.e(FragCurrentAffairs.class.getName(), t.toString());
            }
        });
    }
}
