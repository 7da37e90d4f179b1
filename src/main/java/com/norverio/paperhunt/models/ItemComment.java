/*
 * One comment: the commenting user's id and its text, both read-only.
 */
package com.norverio.paperhunt.models;

public class ItemComment {

    private String user_id;
    private String comment;

    public String getUser_id() {
        return user_id;
    }

    public String getComment() {
        return comment;
    }
}
