/*
 * Gson wrapper with no status flag; getList returns ItemVideo entries read from the items key.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.ItemVideo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetYouTubeVideos
{

    @SerializedName("items")
    private ArrayList<ItemVideo> items;

    public ArrayList<ItemVideo> getList() {
        return items;
    }
}
