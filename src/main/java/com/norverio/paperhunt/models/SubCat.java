/*
 * Holds a subcategory's id and name; the snake_case field sub_id is read through getSubId.
 */
package com.norverio.paperhunt.models;

public class SubCat {

    private String sub_id;
    private String name;

    public String getSubId() {
        return sub_id;
    }

    public String getName() {
        return name;
    }
}
