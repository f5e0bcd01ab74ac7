/*
 * Declares the backend's HTTP endpoints as a Retrofit interface; each method only describes a
 * request, and the returned Call sends nothing until the caller runs execute or enqueue on it.
 * Every path begins with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path the base URL carries. Form methods send their @Field values as an
 * application/x-www-form-urlencoded body, and feed methods carry their options in an api_params
 * header. Every argument is a String, so callers format numbers, flags and coordinates themselves.
 */
package com.jalmevia.master.transport;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SFApiService {

    @FormUrlEncoded
    @POST("/8.0/user/follow")
    Call<ResponseBody> followUser(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("/8.0/user/unfollow")
    Call<ResponseBody> unfollowUser(@Field("uid") String uid);

    @GET("/8.0/check-login")
    Call<ResponseBody> checkLogin();

    @FormUrlEncoded
    @POST("/6.0.0/gen/exec/install_network.php")
    Call<ResponseBody> installNetwork(@Field("nid") String nid, @Field("package_version") String versionNumber);

    @POST("/6.0.0/gen/get_fancam_art.php")
    Call<ResponseBody> getFanCamArt(@Query("nid") String networkID, @Query("platform") String platform);

    @GET("/8.0/event/{eID}/details")
    Call<ResponseBody> getEventDetails(@Path("eID") String eventID);

    /**
     * The location values are plain strings, so their precision and decimal format are whatever
     * the caller produces.
     */
    @FormUrlEncoded
    @POST("/8.0/event/check-in")
    Call<ResponseBody> checkInEvent(@Field("eid") String eventID, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("altitude") String altitude, @Field("horizontal_accuracy") String horizontal_accuracy, @Field("vertical_accuracy") String vertical_accuracy);

    @GET("/8.0/user/profile")
    Call<ResponseBody> getUserProfile();

    /**
     * Each feed method below takes a single api_params header, and a null header value is left out
     * of the request.
     */
    @GET("/8.0/pages")
    Call<ResponseBody> getPagesFeed(@Header("api_params") String apiParams);

    @GET("/8.0/social/feed")
    Call<ResponseBody> getSocialFeed(@Header("api_params") String apiParams);

    @GET("/8.0/fancam/feed")
    Call<ResponseBody> getFanCamsFeed(@Header("api_params") String apiParams);

    @GET("/8.0/rewards/feed")
    Call<ResponseBody> getRewardsFeed(@Header("api_params") String apiParams);

    @GET("/8.0/leaderboard")
    Call<ResponseBody> getLeadersFeed(@Header("api_params") String apiParams);

    @GET("/8.0/offers")
    Call<ResponseBody> getOffersFeed(@Header("api_params") String apiParams);

    @GET("/8.0/rosters/feed")
    Call<ResponseBody> getRostersFeed(@Header("api_params") String apiParams);

    @GET("/8.0/events/feed")
    Call<ResponseBody> getEventsFeed(@Header("api_params") String apiParams);

    @GET("/8.0/lists")
    Call<ResponseBody> getListsFeed(@Header("api_params") String apiParams);

    @GET("/8.0/fanpolls")
    Call<ResponseBody> getFanPollsFeed(@Header("api_params") String apiParams);

    @GET("/8.0/user/notifications")
    Call<ResponseBody> getUserNotifications();


    @GET("/8.0/user/notifications/unread_number")
    Call<ResponseBody> getNotificationsUnreadNumber();


    @GET("/8.0/user/notifications/read")
    Call<ResponseBody> readNotifications();


    @POST("/7.0.0/networks/container/available/search")
    Call<Void> getNearbyNetworks(@Body String params);

    @GET("/8.0/beacons/list")
    Call<ResponseBody> getBeaconList();

    /**
     * Shares its path with getNearbyNetworks except for the prefix segment, and is a GET with
     * query parameters instead of a POST with a body.
     */
    @GET("/8.0/networks/container/available/search")
    Call<ResponseBody> searchNetworks(@Query("search") String search, @Query("platform") String platform, @Query("is_test_flight") String is_test_flight);

    @GET("/8.0/feed")
    Call<ResponseBody> getHomescreenFeed();

    @GET("/8.0/user/notification/{id}")
    Call<ResponseBody> getNotificationDetails(@Path("id") String id);

    @GET("/8.0/user/profile/{userID}")
    Call<ResponseBody> getUserProfileById(@Path("userID") String userID);


    @FormUrlEncoded
    @POST("/8.0/beacon/message")
    Call<ResponseBody> trackBeaconMessage(@Field("bname") String bname, @Field("bmessage") String bmessage);


    @FormUrlEncoded
    @POST("/8.0/beacon/exit")
    Call<ResponseBody> trackBeaconExit(@Field("bname") String bname, @Field("e") String e, @Field("t") String t);


    @FormUrlEncoded
    @POST("/8.0/promo-code")
    Call<ResponseBody> redeemPromoCode(@Field("userinfo") String userinfo, @Field("promocode") String promocode, @Field("description") String description);


    @FormUrlEncoded
    @POST("/8.0/event/rsvp")
    Call<ResponseBody> rsvpEvent(@Field("eid") String eID, @Field("rsvp") String rsvp);

    @FormUrlEncoded
    @POST("/8.0/qr/scan")
    Call<ResponseBody> scanModule(@Field("scan") String scan);

    @FormUrlEncoded
    @POST("/8.0/offer/redeem")
    Call<ResponseBody> redeemOffer(@Field("oid") String oid);

    @FormUrlEncoded
    @POST("/8.0/rewards/award/redeem")
    Call<ResponseBody> redeemAward(@Field("cid") String cid);

    @GET("/8.0/rewards/prize/{pID}/purchased")
    Call<ResponseBody> getPurchasedPrizeDetails(@Path("pID") String prizeID);

    @FormUrlEncoded
    @POST("/8.0/rewards/prize/pickup")
    Call<ResponseBody> pickupPrize(@Field("prid") String prizeRedeemID);

    @FormUrlEncoded
    @POST("/8.0/fanpoll/vote")
    Call<ResponseBody> voteFanPoll(@Field("pid") String pollID, @Field("vote") String vote);

    @GET("/8.0/fanpoll/{pID}")
    Call<ResponseBody> getFanPollByID(@Path("pID") String pollID);

    @FormUrlEncoded
    @POST("/8.0/rewards/prize/purchase")
    Call<ResponseBody> purchasePrize(@Field("pid") String prizeID, @Field("poid") String prizeOptionID);

    @Multipart
    @POST("/8.0/user/profile")
    Call<ResponseBody> uploadProfileImage(@Part MultipartBody.Part file);

    @Multipart
    @POST("/8.0/fancam/add")
    Call<ResponseBody> addFanCamImage(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("/8.0/fancam/flag")
    Call<ResponseBody> flagImage(@Field("media_url") String mediaURL);

    @FormUrlEncoded
    @POST("/6.0.0/gen/exec/get_weather.php")
    Call<ResponseBody> getWeather(@Field("city") String city, @Field("state") String state);

    @GET("/8.0/network/faqs")
    Call<ResponseBody> getFAQs();

    /**
     * ShareReceiver calls this with sharedTo set to a label such as Facebook or to the raw package
     * name, and with source set to event-details.
     */
    @FormUrlEncoded
    @POST("/8.0/social/shared")
    Call<ResponseBody> socialShared(@Field("eid") String eventID, @Field("sharedTo") String sharedTo, @Field("source") String source);

    @FormUrlEncoded
    @POST("/8.0/user/search")
    Call<ResponseBody> getUsersFeed(@Field("search") String search, @Field("limit") String limit);

    @GET("/8.0/user/following")
    Call<ResponseBody> getFans();

    /**
     * The credentials go in the form body, not the URL, so they do not appear in the request line.
     */
    @FormUrlEncoded
    @POST("/8.0/login")
    Call<ResponseBody> login(@Field("user") String username, @Field("pass") String password, @Field("nid") String networkID, @Field("platform") String platform, @Field("uuid") String uuid);

    /**
     * Here the caller supplies the login key itself, as a login_key header.
     */
    @GET("/8.0/logout")
    Call<ResponseBody> logout(@Header("login_key") String loginKey);

    /**
     * Uses the same field layout as loginViaGoogle; the two differ only in path and in which
     * provider's ID fills the id field.
     */
    @FormUrlEncoded
    @POST("/8.0/login/facebook")
    Call<ResponseBody> loginViaFacebook(@Field("nid") String networkID, @Field("platform") String platform, @Field("uuid") String uuid, @Field("login_key") String loginKey, @Field("id") String facebookID, @Field("name") String name, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("email") String email, @Field("picture") String picture);

    @FormUrlEncoded
    @POST("/8.0/login/google")
    Call<ResponseBody> loginViaGoogle(@Field("nid") String networkID, @Field("platform") String platform, @Field("uuid") String uuid, @Field("login_key") String loginKey, @Field("id") String googleID, @Field("name") String name, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("email") String email, @Field("picture") String picture);

    /**
     * Besides the credentials, registration sends device state such as battery level and available
     * memory, plus a free-form meta string.
     */
    @FormUrlEncoded
    @POST("/8.0/register")
    Call<ResponseBody> register(@Field("email") String email, @Field("user") String user, @Field("pass") String pass, @Field("nid") String networkID, @Field("platform") String platform, @Field("uuid") String uuid, @Field("battery_level") String batteryLevel, @Field("available_memory") String availableMemory, @Field("meta") String meta);

    @FormUrlEncoded
    @POST("/8.0/user/profile")
    Call<ResponseBody> editUserProfile(@Field("username") String username, @Field("name") String name, @Field("email") String email, @Field("phone") String phone, @Field("address") String address, @Field("zip") String zip, @Field("meta") String meta);

    @FormUrlEncoded
    @POST("/8.0/feedback")
    Call<ResponseBody> sendFeedback(@Field("description") String description, @Field("phone_model") String phone_model, @Field("platform_version") String platform_version, @Field("app_version") String app_version, @Field("os_name") String os_name, @Field("os_type") String os_type, @Field("jailbroken") String jailbroken, @Field("feedback_text") String feedback_text);

    @FormUrlEncoded
    @POST("/8.0/heart")
    Call<ResponseBody> heartItem(@Field("hkey") String hkey, @Field("hvalue") String hvalue);

    @FormUrlEncoded
    @POST("/8.0/forgot-password")
    Call<ResponseBody> forgotPassword(@Field("email") String email);

    /**
     * Sends the push token under device_token_id; a null token drops the field.
     */
    @FormUrlEncoded
    @POST("/8.0/user/push/update")
    Call<ResponseBody> registerPush(@Field("device_token_id") String push_id);
}
