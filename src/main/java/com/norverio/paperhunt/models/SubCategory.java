/*
 * Serializable leaf of a Category, giving a name, a link and an int type that stays 0 when absent.
 */
package com.norverio.paperhunt.models;

import java.io.Serializable;

public class SubCategory implements Serializable{

    private String subcat_name;
    private String url;
    private int type;

    public String getSubcat_name() {
        return subcat_name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
