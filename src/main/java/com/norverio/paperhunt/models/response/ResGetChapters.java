/*
 * Gson response pairing a status flag with ItemChapter entries from the list key; a missing key
 * leaves its field null.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemChapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetChapters
{
    @SerializedName("status")
    private Boolean status;

    @SerializedName("list")
    private ArrayList<ItemChapter> list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemChapter> getList() {
        return list;
    }
}
