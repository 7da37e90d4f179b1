/*
 * Maps a JSON object keyed "1" to "5" onto five named strings, one per topic study stage, from not
 * heard through expert.
 */
package com.norverio.paperhunt.models;

import com.google.gson.annotations.SerializedName;

public class TopicStatus {

    /**
     * The numeric keys fix which stage each value lands in; if the keys change on either side, the
     * affected fields stay null.
     */
    @SerializedName("1")
    private String notHeard;

    @SerializedName("2")
    private String read;

    @SerializedName("3")
    private String detailedRead;

    @SerializedName("4")
    private String revision;

    @SerializedName("5")
    private String expert;

    public String getNotHeard() {
        return notHeard;
    }

    public String getRead() {
        return read;
    }

    public String getDetailedRead() {
        return detailedRead;
    }

    public String getRevision() {
        return revision;
    }

    public String getExpert() {
        return expert;
    }
}
