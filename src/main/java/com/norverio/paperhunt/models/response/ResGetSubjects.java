/*
 * Gson response pairing a status flag with ItemSubject entries read from the list key; a missing
 * key leaves the field null.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemSubject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetSubjects
{
    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<ItemSubject> getList() {
        return list;
    }

    @SerializedName("list")
    private ArrayList<ItemSubject> list;
}
