/*
 * Serializable category with a name, a link and its subcategories, each also serializable, so the
 * whole tree can go through Java serialization.
 */
package com.norverio.paperhunt.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable
{

    private String cat_name;
    private ArrayList<SubCategory> subcategories;
    private String url;

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<SubCategory> getSubcategories() {
        return subcategories;
    }

    public String getUrl() {
        return url;
    }
}
