/*
 * Gson response with a status flag and ItemLeaderBoard rows from the list key, kept in the order
 * of the JSON array.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemLeaderBoard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetLeaderboard {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("list")
    private ArrayList<ItemLeaderBoard> list;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemLeaderBoard> getList() {
        return list;
    }
}
