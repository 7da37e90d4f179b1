/*
 * Declares the app's HTTP API as a Retrofit service. Each method maps to one server script,
 * resolved against the base URL of the Retrofit instance that creates the implementation.
 * Form-encoded POSTs send their @Field arguments as body parameters, the multipart upload sends a
 * file part plus text parts, and the GETs take no arguments. Each method returns an unexecuted
 * Call that must be enqueued or executed, only once, to send the request. The JSON is parsed into
 * the named model by the converter configured on that instance.
 */
package com.norverio.paperhunt.rest;

import com.norverio.paperhunt.models.ResGetButtons;
import com.norverio.paperhunt.models.ResGetPrevPapers;
import com.norverio.paperhunt.models.ResSendOtp;
import com.norverio.paperhunt.models.ResUploadImage;
import com.norverio.paperhunt.models.Result;
import com.norverio.paperhunt.models.response.AppSettings;
import com.norverio.paperhunt.models.response.ResCheckTransaction;
import com.norverio.paperhunt.models.response.ResGetBookmarks;
import com.norverio.paperhunt.models.response.ResGetChapters;
import com.norverio.paperhunt.models.response.ResGetComments;
import com.norverio.paperhunt.models.response.ResGetCommunityPosts;
import com.norverio.paperhunt.models.response.ResGetCurrentAffair;
import com.norverio.paperhunt.models.response.ResGetHash;
import com.norverio.paperhunt.models.response.ResGetLeaderboard;
import com.norverio.paperhunt.models.response.ResGetLevels;
import com.norverio.paperhunt.models.response.ResGetQuizAnalyitics;
import com.norverio.paperhunt.models.response.ResGetSlides;
import com.norverio.paperhunt.models.response.ResGetSubcats;
import com.norverio.paperhunt.models.response.ResGetSubjects;
import com.norverio.paperhunt.models.response.ResGetTopSites;
import com.norverio.paperhunt.models.response.ResGetTopicAnalytics;
import com.norverio.paperhunt.models.response.ResGetTopics;
import com.norverio.paperhunt.models.response.ResGetYouTubeVideos;
import com.norverio.paperhunt.models.response.ResPostAnswer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit parses these annotations when it builds the implementation, so a malformed one fails at
 * creation or at the first call to that method.
 */
public interface ApiInterface {
    /**
     * Field keys such as refferal_id are sent exactly as written, so renaming a Java parameter is
     * harmless but changing a key string changes what the server receives.
     */
    @FormUrlEncoded
    @POST("signup.php?")
    Call<Result> userSignUp(@Field("name") String name, @Field("email") String email,
            @Field("phone") String phone, @Field("refferal_id") String refferalId, @Field("password") String password);


    @FormUrlEncoded
    @POST("login.php?")
    Call<Result> userLogin(@Field("phone") String phone, @Field("password") String password);

    /**
     * forgotPassword and sendOtp post to the same script. They differ only in the field sent
     * (email or mobile) and in the model the response is parsed into.
     */
    @FormUrlEncoded
    @POST("forgotPassword.php?")
    Call<Result> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("forgotPassword.php?")
    Call<ResSendOtp> sendOtp(@Field("mobile") String mobile);


    /*Dashboard button get requests section*/
    @GET("home.json")
    Call<ResGetButtons> getHomeButtons();

    /**
     * These three GETs, and getHomeButtons above, fetch static JSON files that all share the
     * ResGetButtons shape.
     */
    @GET("jobs.json")
    Call<ResGetButtons> getJobs();

    @GET("exampaper.json")
    Call<ResGetButtons> getExamPaper();

    @GET("readerzone.json")
    Call<ResGetButtons> getReaderZone();

    /**
     * getTopSites, getLatestPdf and getNcertPdf all parse into ResGetTopSites, so a change to that
     * model affects all three screens.
     */
    @GET("top_sites.php?")
    Call<ResGetTopSites> getTopSites();

    @GET("latest_pdf.php")
    Call<ResGetTopSites> getLatestPdf();

    @GET("ncert_pdf.php")
    Call<ResGetTopSites> getNcertPdf();


    /*Community posts section*/
    @FormUrlEncoded
    @POST("get_community_question.php")
    Call<ResGetCommunityPosts> getCommunityQuestions(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("community_question.php")
    Call<Result> createPost(@Field("user_id") String user_id,
                                      @Field("desc") String desc,
                                      @Field("type") String type,
                                      @Field("option1") String option1,
                                      @Field("option2") String option2,
                                      @Field("option3") String option3,
                                      @Field("option4") String option4,
                                      @Field("image") String image);

    /**
     * Records the user's chosen option on a community question. The response is parsed into
     * ResPostAnswer, not the generic Result.
     */
    @FormUrlEncoded
    @POST("community_question_option_answer.php")
    Call<ResPostAnswer> communityAnswer(@Field("user_id") String userId,
                                   @Field("question_id") String qId,
                                   @Field("option") String option);

    @FormUrlEncoded
    @POST("community_question_like.php")
    Call<Result> communityLike(@Field("user_id") String userId,
                                   @Field("question_id") String qId);

    @FormUrlEncoded
    @POST("community_question_comment.php")
    Call<Result> communityComment(@Field("user_id") String userId,
                               @Field("question_id") String question_id,
                                    @Field("comment") String comment);

    @FormUrlEncoded
    @POST("get_community_question_comment.php")
    Call<ResGetComments> getComments(
            @Field("question_id") String question_id);

    /**
     * The report text is passed as the comment parameter but is sent under the key desc.
     */
    @FormUrlEncoded
    @POST("add_community_question_report.php?")
    Call<Result> reportPost(@Field("user_id") String userId,
                            @Field("question_id") String postId,
                            @Field("desc") String comment);


    /*Feedback section*/
    @Headers("Accept: application/json")
    @Multipart
    @POST("community_question.php?")
    Call<Result> sendFeedback(@Part MultipartBody.Part files,
                              @Part("user_id") RequestBody user_id,
                               @Part("desc") RequestBody desc,
                               @Part("type") RequestBody type,
                               @Part("option1") RequestBody option1,
                               @Part("option2") RequestBody option2,
                               @Part("option3") RequestBody option3,
                               @Part("option4") RequestBody option4);


    /**
     * The file is a MultipartBody.Part without a name in the annotation, so the part must already
     * carry its own form name and filename. The user id goes as a separate text part.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("fileUpload.php?")
    Call<ResUploadImage> uploadImage(@Part MultipartBody.Part files,
                                     @Part("user_id") RequestBody userId);


    /*Slider Slides section*/
    @GET("slider.php?")
    Call<ResGetSlides> getSlides();


    @FormUrlEncoded
    @POST("analyitics.php")
    Call<ResGetQuizAnalyitics> getQuizAnalyitics(@Field("user_id") String userId);

    /**
     * This path has no .php suffix, unlike most scripts here. It takes the same four transaction
     * fields as checkTransaction.
     */
    @FormUrlEncoded
    @POST("promembership_purchase")
    Call<ResCheckTransaction> getProMemberShip(@Field("user_id") String userId,
                                               @Field("txnId") String txnId,
                                               @Field("paymentId") String paymentId,
                                               @Field("amount") String amount);

    /**
     * Sends only the user id, with no transaction fields, and parses the same ResCheckTransaction
     * model as the payment-based purchase.
     */
    @FormUrlEncoded
    @POST("promembership_purchase_by_refferal.php?")
    Call<ResCheckTransaction> getProMemberShipByWallet(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("check_transaction")
    Call<ResCheckTransaction> checkTransaction(@Field("user_id") String userId,
                                               @Field("txnId") String txnId,
                                               @Field("paymentId") String paymentId,
                                               @Field("amount") String amount);

    /**
     * Sends the payment parameters to the server, which returns the hash in ResGetHash. The
     * upper-case keys are sent exactly as written.
     */
    @FormUrlEncoded
    @POST("PayuMoneyHashCalculation.php?")
    Call<ResGetHash> calculateHash(@Field("user_id") String userId,
                                   @Field("KEY") String key,
                                   @Field("TXNID") String txnId,
                                   @Field("AMOUNT") String amount,
                                   @Field("PRODUCT_INFO") String productInfo,
                                   @Field("FIRSTNAME") String firstName,
                                   @Field("EMAIL") String email,
                                   @Field("type") String type);

    /**
     * getSubSubjects, getOptionalSubjects and getGSSubjects all parse into ResGetSubjects.
     */
    @FormUrlEncoded
    @POST("sub_subject_list.php")
    Call<ResGetSubjects> getSubSubjects(@Field("subject_id") String subjectId);

    /**
     * The second argument is sent under the key topic_id.
     */
    @FormUrlEncoded
    @POST("topics.php")
    Call<ResGetTopics> getTopics(@Field("user_id") String userId,
                                 @Field("topic_id") String topicId);

    @FormUrlEncoded
    @POST("topic_analytics.php")
    Call<ResGetTopicAnalytics> getTopicAnalyitics(@Field("user_id") String userId,
                                                  @Field("subject_id") String subjectId);

    /**
     * The Java parameter named type is sent under the key status.
     */
    @FormUrlEncoded
    @POST("topics_by_type.php")
    Call<ResGetTopics> getTopicsByType(@Field("user_id") String userId,
                                         @Field("subject_id") String subjectId,
                                         @Field("status") String type);

    @FormUrlEncoded
    @POST("user_level.php")
    Call<ResGetLevels> getLevels(@Field("user_id") String userId);

    /**
     * bookMarkPost and likePost send the same three keys (user_id, post_id, type) to different
     * scripts.
     */
    @FormUrlEncoded
    @POST("bookmark.php?")
    Call<Result> bookMarkPost(@Field("user_id") String userId,
                            @Field("post_id") String postId,
                            @Field("type") String type);

    @FormUrlEncoded
    @POST("like.php?")
    Call<Result> likePost(@Field("user_id") String userId,
                              @Field("post_id") String postId,
                              @Field("type") String type);

    /**
     * getCurrentAffairs, getArticles and getAnswerWriting each take a sub-category id and parse
     * into ResGetCurrentAffair, differing only in the script called.
     */
    @FormUrlEncoded
    @POST("get_curent_affairs.php?")
    Call<ResGetCurrentAffair> getCurrentAffairs(@Field("sub_cat_id") String subCatId);

    @FormUrlEncoded
    @POST("get_articles.php?")
    Call<ResGetCurrentAffair> getArticles(@Field("sub_cat_id") String subCatId);


    @FormUrlEncoded
    @POST("get_answer_writing.php?")
    Call<ResGetCurrentAffair> getAnswerWriting(@Field("sub_cat_id") String subCatId);


    @FormUrlEncoded
    @POST("sub_category.php?")
    Call<ResGetSubcats> getSubCats( @Field("cat_id") String catId);


    @GET("previous_paper_pdf.php")
    Call<ResGetPrevPapers> getPreviousPapers();


    @GET("leaderboard.php")
    Call<ResGetLeaderboard> getLeaderboard();


    /**
     * Sends the status string unchanged and returns only the generic Result.
     */
    @FormUrlEncoded
    @POST("topic_submit.php")
    Call<Result> updateTopic(@Field("user_id") String userId,
                                 @Field("topic_id") String topicId,
                                 @Field("status") String status);



    @FormUrlEncoded
    @POST("bookmark_list.php")
    Call<ResGetBookmarks> getBookmarks(@Field("user_id") String userId);

    @GET("optional_subjects.php")
    Call<ResGetSubjects> getOptionalSubjects();

    @GET("gs_subjects.php")
    Call<ResGetSubjects> getGSSubjects();

    /**
     * Fetches settings for one user, so the response can differ per user id.
     */
    @FormUrlEncoded
    @POST("setting.php?")
    Call<AppSettings> getAppSettings(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("chapters.php")
    Call<ResGetChapters> getChapters(@Field("subject_id") String subjectId);

    /**
     * getYoutubeVideos and getPlayListVideos post the same keys to the same script but parse the
     * reply into different models (ResGetYouTubeVideos and ResGetLevels).
     */
    @FormUrlEncoded
    @POST("youtube_video.php")
    Call<ResGetYouTubeVideos> getYoutubeVideos(@Field("playlistId") String playlistId,
                                               @Field("pageToken") String pageToken);


    @FormUrlEncoded
    @POST("youtube_video.php")
    Call<ResGetLevels> getPlayListVideos(@Field("playlistId") String playlistId,
                                       @Field("pageToken") String pageToken);
}
