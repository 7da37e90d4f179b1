/*
 * Gson response with a status flag and ItemCommunity posts; getList returns what the questions_arr
 * key held, not a key named list.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemCommunity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetCommunityPosts
{
    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemCommunity> getList() {
        return list;
    }

    @SerializedName("questions_arr")
    private ArrayList<ItemCommunity> list;

}
