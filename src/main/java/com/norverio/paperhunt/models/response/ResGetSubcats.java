/*
 * Gson response with a status flag and SubCat entries from the list key; either field is null when
 * its key is absent.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.SubCat;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetSubcats
{
    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<SubCat> getList() {
        return list;
    }

    @SerializedName("list")
    private ArrayList<SubCat> list;
}
