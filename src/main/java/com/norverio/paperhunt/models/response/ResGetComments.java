/*
 * Gson response with a status flag and ItemComment entries; the list field sits after its getter
 * but is filled from the list key.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemComment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetComments {

    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemComment> getList() {
        return list;
    }

    @SerializedName("list")
    private ArrayList<ItemComment> list;
}
