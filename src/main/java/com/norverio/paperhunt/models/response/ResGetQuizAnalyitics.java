/*
 * Quiz statistics held as six strings, total_quest through highest_rank_points, plus a status
 * flag; with no SerializedName, Gson's default naming matches each field name to a JSON key.
 */
package com.norverio.paperhunt.models.response;

public class ResGetQuizAnalyitics {

    /**
     * All six values are strings, so any arithmetic needs parsing first, and a missing key leaves
     * its field null.
     */
    private String total_quest,total_quest_right,total_quest_wrong,faild_count,
    highest_rank,highest_rank_points;
    /**
     * Primitive boolean, so a missing status key reads as false rather than null.
     */
    private boolean status;


    public String getTotal_quest() {
        return total_quest;
    }

    /**
     * The setters let the object be built or changed by hand as well as filled by Gson.
     */
    public void setTotal_quest(String total_quest) {
        this.total_quest = total_quest;
    }

    public String getTotal_quest_right() {
        return total_quest_right;
    }

    public void setTotal_quest_right(String total_quest_right) {
        this.total_quest_right = total_quest_right;
    }

    public String getTotal_quest_wrong() {
        return total_quest_wrong;
    }

    public void setTotal_quest_wrong(String total_quest_wrong) {
        this.total_quest_wrong = total_quest_wrong;
    }

    public String getFaild_count() {
        return faild_count;
    }

    public void setFaild_count(String faild_count) {
        this.faild_count = faild_count;
    }

    public String getHighest_rank() {
        return highest_rank;
    }

    public void setHighest_rank(String highest_rank) {
        this.highest_rank = highest_rank;
    }

    public String getHighest_rank_points() {
        return highest_rank_points;
    }

    public void setHighest_rank_points(String highest_rank_points) {
        this.highest_rank_points = highest_rank_points;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
