package com.norverio.paperhunt.models;

/**
 * A chapter's name and url; it shows in AdapterBookMarks as a bookmark titled with the name.
 */
public class ItemChapter extends ItemBookmark {

    private String name;

    @Override
    public String getTitle() {
        return name;
    }
}
