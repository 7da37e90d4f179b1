/*
 * Gson response holding a status flag and ItemTopic entries from the list key; each is null when
 * its key is absent.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemTopic;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetTopics
{
    @SerializedName("status")
    private Boolean status;

    @SerializedName("list")
    private ArrayList<ItemTopic> list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemTopic> getList() {
        return list;
    }
}
