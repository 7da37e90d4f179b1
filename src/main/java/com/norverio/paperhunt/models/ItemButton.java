/*
 * Read-only button entry taken from the buttons list of ResGetButtons, with a label, image, link,
 * numeric type, video-ad flag and nested categories.
 */
package com.norverio.paperhunt.models;

import java.util.ArrayList;

public class ItemButton
{

    private String name;
    private String image_file;
    private String url;
    private int type;
    /**
     * Boxed Boolean, so it is null rather than false when absent.
     */
    private Boolean videoAd;
    private ArrayList<Category> categories;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image_file;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public Boolean getVideoAd() {
        return videoAd;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

}
