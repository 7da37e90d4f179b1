package com.norverio.paperhunt.models;

public class ItemTopic {

    private String topic_id;
    private String name;
    /**
     * "1" to "5" as in TopicStatus; empty or null while the user has set none.
     */
    private String status;

    public String getTopicId() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
