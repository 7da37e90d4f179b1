package com.norverio.paperhunt.models;

public class ItemChapter {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
