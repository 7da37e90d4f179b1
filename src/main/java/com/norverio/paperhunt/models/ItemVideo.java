/*
 * Models the reply as three levels of getter-only classes: the item wraps a Snippet, and the
 * Snippet wraps the title, a Thumbnails group and a ResourceId whose only value is the videoId.
 * Thumbnails offers three sizes, default, medium and high, and each is a Thumbnail that carries
 * only a url. Nothing has a setter, so a reader walks item, then snippet, then thumbnails or
 * resourceId. Any of these levels can be null when the reply left it out, so a caller checks each
 * level before going one deeper.
 */
package com.norverio.paperhunt.models;

import com.google.gson.annotations.SerializedName;

/**
 * One playlist item in the YouTube reply shape: snippet with title, thumbnails and resourceId.
 */
public class ItemVideo {

    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }

    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class Thumbnails {
        /**
         * The name default is a Java keyword and cannot name a field, so the field is called
         * defaultX and this annotation ties it to the reply's "default" key.
         */
        @SerializedName("default")
        private Thumbnail defaultX;
        private Thumbnail medium;
        private Thumbnail high;

        public Thumbnail getDefaultX() {
            return defaultX;
        }

        public Thumbnail getMedium() {
            return medium;
        }

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
