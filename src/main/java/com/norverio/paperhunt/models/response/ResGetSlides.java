/*
 * Gson response with a status flag and two Slide lists, one from the list key and one from
 * list_secondry.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.Slide;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetSlides
{
    @SerializedName("status")
    private Boolean status;

    @SerializedName("list")
    private ArrayList<Slide> list;

    @SerializedName("list_secondry")
    private ArrayList<Slide> list_secondry;

    public Boolean getStatus() {
        return status;
    }

    /**
     * Named getSlides, though it returns the field filled from the list key.
     */
    public ArrayList<Slide> getSlides() {
        return list;
    }

    public ArrayList<Slide> getList_secondry() {
        return list_secondry;
    }
}
