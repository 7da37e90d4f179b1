/*
 * Holds a level and its name, both as strings, each read through a getter.
 */
package com.norverio.paperhunt.models;

public class UserLevel {

    private String level;
    private String levelname;

    public String getLevel() {
        return level;
    }

    public String getLevelname() {
        return levelname;
    }
}
