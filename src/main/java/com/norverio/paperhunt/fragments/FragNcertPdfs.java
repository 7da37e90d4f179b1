/*
 * Reuses the whole FragLatestPdfs screen and changes only the request returned by getCall, so
 * NCERT PDFs fill the same grid.
 */
package com.norverio.paperhunt.fragments;

import com.norverio.paperhunt.models.response.ResGetTopSites;
import com.norverio.paperhunt.rest.ApiInterface;

import retrofit2.Call;

/**
 * FragLatestPdfs over the NCERT list.
 */
public class FragNcertPdfs extends FragLatestPdfs {

    @Override
    protected Call<ResGetTopSites> getCall(ApiInterface apiInterface) {
        return apiInterface.getNcertPdf();
    }
}
