/*
 * Gson response holding a status flag and three ItemTopSites lists under the keys Prelims_list,
 * Mains_list and Optional_list.
 */
package com.norverio.paperhunt.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetPrevPapers {

    @SerializedName("status")
    private Boolean status;
    /**
     * Keys are case-sensitive and must match the JSON exactly; a missing key leaves its list null
     * rather than empty.
     */
    @SerializedName("Prelims_list")
    private ArrayList<ItemTopSites> Prelims_list;
    @SerializedName("Mains_list")
    private ArrayList<ItemTopSites> Mains_list;
    @SerializedName("Optional_list")
    private ArrayList<ItemTopSites> Optional_list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemTopSites> getPrelims_list() {
        return Prelims_list;
    }

    public ArrayList<ItemTopSites> getMains_list() {
        return Mains_list;
    }

    public ArrayList<ItemTopSites> getOptional_list() {
        return Optional_list;
    }
}
