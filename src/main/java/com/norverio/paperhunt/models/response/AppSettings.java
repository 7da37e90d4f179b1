/*
 * Carries two settings: the air_news string and the premium flag, a Boolean object that can be
 * null.
 */
package com.norverio.paperhunt.models.response;

import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @SerializedName("air_news")
    private String air_news;

    @SerializedName("premium")
    private Boolean premium;

    public String getAir_news() {
        return air_news;
    }

    public Boolean getPremium() {
        return premium;
    }
}
