/*
 * Holds one top site's name, image and url as plain strings, with getters and no setters.
 */
package com.norverio.paperhunt.models;

public class ItemTopSites {

    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
