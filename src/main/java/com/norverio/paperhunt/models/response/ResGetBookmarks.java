/*
 * Gson response with a status flag and a list of ItemBookmark entries read from the list key; both
 * stay null if missing.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemBookmark;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetBookmarks {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("list")
    private ArrayList<ItemBookmark> list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemBookmark> getList() {
        return list;
    }
}
