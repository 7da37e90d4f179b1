/*
 * Holds a server reply's status flag, its message and an optional User, each bound to the key
 * named in its annotation. Because status is a Boolean object, it can be null as well as true or
 * false.
 */
package com.norverio.paperhunt.models;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("msg")
    private String msg;

    /**
     * Only the login reply carries the user.
     */
    @SerializedName("user")
    private User user;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}
