/*
 * A bookmark's title and url, readable through getters; there are no setters.
 */
package com.norverio.paperhunt.models;

public class ItemBookmark {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
