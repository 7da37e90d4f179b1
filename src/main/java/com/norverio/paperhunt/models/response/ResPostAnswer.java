/*
 * Gson response after posting an answer, giving a status flag, a message, an option count and, for
 * each of four options, a count and a percentage.
 */
package com.norverio.paperhunt.models.response;

import com.google.gson.annotations.SerializedName;

public class ResPostAnswer {

    public String getMsg() {
        return msg;
    }

    public int getOption_count() {
        return option_count;
    }

    public int getOption1_count() {
        return option1_count;
    }

    public int getOption1_perc() {
        return option1_perc;
    }

    public int getOption2_count() {
        return option2_count;
    }

    public int getOption2_perc() {
        return option2_perc;
    }

    public int getOption3_count() {
        return option3_count;
    }

    public int getOption3_perc() {
        return option3_perc;
    }

    public int getOption4_count() {
        return option4_count;
    }

    public int getOption4_perc() {
        return option4_perc;
    }

    /**
     * Boxed Boolean, unlike the int fields, so a missing status reads as null.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("msg")
    private String msg;

    /**
     * Primitive ints, so any count or percentage missing from the JSON reads as 0 instead of null.
     */
    @SerializedName("option_count")
    private int option_count;

    @SerializedName("option1_count")
    private int option1_count;

    /**
     * Percentages are whole numbers; Gson reads them as int, so a fractional JSON value such as
     * 33.5 fails to parse.
     */
    @SerializedName("option1_perc")
    private int option1_perc;

    @SerializedName("option2_count")
    private int option2_count;

    @SerializedName("option2_perc")
    private int option2_perc;

    @SerializedName("option3_count")
    private int option3_count;

    @SerializedName("option3_perc")
    private int option3_perc;

    @SerializedName("option4_count")
    private int option4_count;

    @SerializedName("option4_perc")
    private int option4_perc;

    public Boolean getStatus() {
        return status;
    }
}
