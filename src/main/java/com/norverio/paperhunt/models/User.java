/*
 * Holds a user's id, name, phone and image as strings; the field user_id is read through
 * getUserId.
 */
package com.norverio.paperhunt.models;

public class User {

    private String user_id;
    private String name;
    private String phone;
    private String image;

    public String getUserId() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }
}
