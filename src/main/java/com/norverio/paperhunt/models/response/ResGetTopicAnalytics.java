/*
 * Gson response with a status flag and a counts object parsed into TopicStatus, whose keys "1" to
 * "5" become named fields.
 */
package com.norverio.paperhunt.models.response;

import com.norverio.paperhunt.models.TopicStatus;
import com.google.gson.annotations.SerializedName;

public class ResGetTopicAnalytics {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("counts")
    private TopicStatus topicStatus;

    public Boolean getStatus() {
        return status;
    }

    public TopicStatus getTopicStatus() {
        return topicStatus;
    }
}
