/*
 * Gson response for a settings check, carrying a status flag, an API version string and a balance
 * string, each read from its SerializedName key.
 */
package com.norverio.paperhunt.models;

import com.google.gson.annotations.SerializedName;

public class ResCheckSettings {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("api_version")
    private String api_version;

    public Boolean getStatus() {
        return status;
    }

    public String getApi_version() {
        return api_version;
    }

    public String getBalance() {
        return balance;
    }

    @SerializedName("balance")
    private String balance;


}
