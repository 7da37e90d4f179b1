package com.norverio.paperhunt.Utils;

import com.norverio.paperhunt.BuildConfig;

/**
 * The TYPE_ values choose the list a current-affairs tab loads and are sent with its bookmarks; the
 * CAT_ values are the server's category ids.
 */
public class Constants {
    public static final String TYPE_CURRENT_AFFAIRS = "current_affairs";
    public static final String CAT_CURRENT_AFFAIRS = "1";
    public static final String TYPE_ARTICLES = "articles";
    public static final String CAT_ARTICLES = "2";
    public static final String TYPE_ANSWER_WRITING = "answer_writing";
    public static final String CAT_ANSWER_WRITING = "3";

    public static final String URL_SLIDES = BuildConfig.Base_Image_URL;
}
