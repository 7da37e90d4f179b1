/*
 * One community post: its author, creation time, text, like and comment counts, an optional image
 * and its comments. For a poll it also holds four options with their percentages and the user's
 * own answer. Only the four percentages and my_answer have setters, so those are the only fields
 * that code can change once the object exists.
 */
package com.norverio.paperhunt.models;

import java.util.ArrayList;

public class ItemCommunity {

    private String id;
    private User user;
    private String inserted_at;
    private String desc;
    private int like_count;
    private int comment_count;
    /**
     * Only the file part of the address: ShowImage appends it to its uploads base to download the
     * image.
     */
    private String image;
    private ArrayList<ItemComment> comments;
    /**
     * "mcq" for a poll, otherwise "text".
     */
    private String type;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Whole-number percentages, one per option; each has a setter, so it can be replaced without
     * building the post again.
     */
    private int option1_perc;
    private int option2_perc;
    private int option3_perc;
    private int option4_perc;
    /**
     * The user's chosen poll option; it can be replaced through setMy_answer.
     */
    private String my_answer;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getInserted_at() {
        return inserted_at;
    }

    public String getDesc() {
        return desc;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ItemComment> getComments() {
        return comments;
    }

    public String getType() {
        return type;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public int getOption1_perc() {
        return option1_perc;
    }

    public void setOption1_perc(int option1_perc) {
        this.option1_perc = option1_perc;
    }

    public int getOption2_perc() {
        return option2_perc;
    }

    public void setOption2_perc(int option2_perc) {
        this.option2_perc = option2_perc;
    }

    public int getOption3_perc() {
        return option3_perc;
    }

    public void setOption3_perc(int option3_perc) {
        this.option3_perc = option3_perc;
    }

    public int getOption4_perc() {
        return option4_perc;
    }

    public void setOption4_perc(int option4_perc) {
        this.option4_perc = option4_perc;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }
}
