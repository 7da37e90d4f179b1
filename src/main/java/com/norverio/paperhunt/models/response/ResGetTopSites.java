/*
 * Gson response with a status flag and ItemTopSites entries from the list key, the same item type
 * that ResGetPrevPapers uses for its lists.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemTopSites;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetTopSites {
    @SerializedName("status")
    private Boolean status;

    @SerializedName("list")
    private ArrayList<ItemTopSites> list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemTopSites> getList() {
        return list;
    }
}
