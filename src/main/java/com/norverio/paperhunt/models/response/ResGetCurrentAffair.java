/*
 * Gson response carrying a status flag and ItemCurrentAffair entries from the list key, each field
 * left null when its key is absent.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemCurrentAffair;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetCurrentAffair
{
    @SerializedName("status")
    private Boolean status;

    @SerializedName("list")
    private ArrayList<ItemCurrentAffair> list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemCurrentAffair> getList() {
        return list;
    }
}
