/*
 * Serializable slide with an id, link, image and type, built either by Gson or by one of two
 * constructors.
 */
package com.norverio.paperhunt.models;

import java.io.Serializable;

public class Slide implements Serializable
{
    private int id;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    private String image;

    public Slide(int id, String url, String image) {
        this.id = id;
        this.url = url;
        this.image = image;
    }

    /**
     * Leaves id at 0 and, like the other constructor, type at null.
     */
    public Slide(String url, String image) {
        this.url = url;
        this.image = image;
    }

    private String type;

    public String getType() {
        return type;
    }
}
