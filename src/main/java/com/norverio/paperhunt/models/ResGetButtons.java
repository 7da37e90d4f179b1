/*
 * Gson wrapper whose buttons key fills a list of ItemButton entries; it is null if the key is
 * absent.
 */
package com.norverio.paperhunt.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetButtons
{
    @SerializedName("buttons")
    private ArrayList<ItemButton> buttons;

    public ArrayList<ItemButton> getButtons() {
        return buttons;
    }
}
