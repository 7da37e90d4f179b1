/*
 * Gson response giving a status flag, the current level as a string and a list of UserLevel
 * entries.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.UserLevel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetLevels {
    @SerializedName("status")
    private Boolean status;

    /**
     * The key is spelled curent_level and must match the JSON exactly.
     */
    @SerializedName("curent_level")
    private String curent_level;

    @SerializedName("list")
    private ArrayList<UserLevel> list;


    public Boolean getStatus() {
        return status;
    }

    public String getCurent_level() {
        return curent_level;
    }

    public ArrayList<UserLevel> getList() {
        return list;
    }
}
