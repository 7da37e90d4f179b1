/*
 * Holds a subject's id and name as strings; it is Serializable, so instances can be written out as
 * a whole.
 */
package com.norverio.paperhunt.models;

import java.io.Serializable;

public class ItemSubject implements Serializable {

    private String sub_id;
    private String name;

    public String getSubId() {
        return sub_id;
    }

    public String getName() {
        return name;
    }
}
