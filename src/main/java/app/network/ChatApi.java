/*
 * Declares the Retrofit endpoints of the chat backend: each method builds one HTTP call relative
 * to the base URL of the Retrofit instance that creates it, returning a Call to run with execute()
 * or enqueue(). Most endpoints authenticate by sending the user id and password as "user" and
 * "pass" on every request, and no session state is kept here. Replies are mostly wrapped in
 * ACResponse or related response types and decoded by the instance's converter. Where the data
 * type is Void, only the wrapper's success flag and error carry the outcome.
 */
package app.network;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;
import dalvinex.anonymous.chat.backend.model.Conversation;
import dalvinex.anonymous.chat.backend.model.CountryItem;
import dalvinex.anonymous.chat.backend.model.CredentialsInfo;
import dalvinex.anonymous.chat.backend.model.Game;
import dalvinex.anonymous.chat.backend.model.LocationInfo;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.model.RoomMessageItem;
import dalvinex.anonymous.chat.backend.model.SelfieLikeItem;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.model.UserCredits;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ACRoomResponse;
import dalvinex.anonymous.chat.backend.response.AdResponse;
import dalvinex.anonymous.chat.backend.response.AvailableUsersResponse;
import dalvinex.anonymous.chat.backend.response.ButtonResponse;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.backend.response.PurchasePayloadResponse;
import dalvinex.anonymous.chat.backend.response.ShareInfoResponse;
import dalvinex.anonymous.chat.backend.response.StickersResponse;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.LabeledValue;

import java.util.Collection;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChatApi {

    @FormUrlEncoded
    @POST("createprofile.php")
    Call<ACResponse<Void>> createProfile(
            @Field("user") String id,
            @Field("pass") String pass,
            @Field("nickname") String nickname,
            @Field("gender") Gender gender,
            @Field("birth_year") int birthYear,
            @Field("state") String state,
            @Field("avatar") DatingIntent avatar,
            @Field("country") String country,
            @Field("code") String code);

    /**
     * avatar_id is a primitive int, so it is always sent, unlike the boxed Integer fields
     * elsewhere in this interface, which are left out when null.
     */
    @FormUrlEncoded
    @POST("updateprofile.php")
    Call<ACResponse<Void>> updateProfile(
            @Field("user") String id,
            @Field("pass") String pass,
            @Field("state") String state,
            @Field("avatar") DatingIntent avatar,
            @Field("avatar_id") int avtarId,
            @Field("country") String country);

    /**
     * Every selfie endpoint here that takes an id sends it as a long in the messageid field.
     */
    @FormUrlEncoded
    @POST("selfiechat.php")
    Call<ACResponse<Void>> openSelfieChat(@Field("user") String user, @Field("pass") String password,
                                          @Field("messageid") long targetSelfie);

    /**
     * Unlike the Void endpoints, the reply data is a ServerMessage, and type is passed through as
     * the caller gives it.
     */
    @FormUrlEncoded
    @POST("report.php")
    Call<ACResponse<ServerMessage>> reportUser(@Field("user") String user, @Field("pass") String password,
                                               @Field("target") String targetUser, @Field("type") String type);

    /**
     * A GET, so the credentials travel as URL query parameters rather than in a body; ChatCallback
     * strips the query when it logs a canceled URL.
     */
    @GET("getusercredits.php")
    Call<ACResponse<UserCredits>> getUserCredits(@Query("user") String user,
                                                        @Query("pass") String password);

    /**
     * Multipart upload where the caller builds every part, the text fields included, as a
     * MultipartBody.Part with its own form-data name. Retrofit adds the parts in parameter order.
     */
    @POST("sendimage.php")
    @Multipart
    Call<ACResponse<Message>> sendImage(@Part MultipartBody.Part user, @Part MultipartBody.Part password,
                                        @Part MultipartBody.Part targetUser, @Part MultipartBody.Part roomId,
                                        @Part MultipartBody.Part file);

    /**
     * Form POST of credentials, target and a long message id; the reply has no data.
     */
    @FormUrlEncoded
    @POST("seen.php")
    Call<ACResponse<Void>> markSeen(
            @Field("user") String id,
            @Field("pass") String pass,
            @Field("target") String target,
            @Field("messageid") long messageId);

    @FormUrlEncoded
    @POST("callaccept.php")
    Call<ACResponse<Void>> acceptCall(@Field("user") String user, @Field("pass") String password,
                                          @Field("target") String target, @Field("qbid") int qbid);

    @GET("getprofile.php")
    Call<ACResponse<Profile>> getProfile(@Query("user") String user, @Query("pass") String password);

    @FormUrlEncoded
    @POST("v2/rate.php")
    Call<ACResponse<Void>> rateUser(
            @Field("user") String user,
            @Field("pass") String password,
            @Field("target") String target,
            @Field("rate") String userType,
            @Field("room_id") Integer roomId);

    /**
     * Takes only credentials and a target, and the reply carries no data.
     */
    @FormUrlEncoded
    @POST("calluser.php")
    Call<ACResponse<Void>> callUser(
            @Field("user") String user,
            @Field("pass") String password,
            @Field("target") String targetUser);

    /**
     * Paged GET where limit and offset pick the page. Each Collection is sent as a repeated query
     * parameter, one per element, under the bracketed name; for example, two states give two
     * state[] parameters. Each LabeledValue becomes text through string conversion, and a null
     * karma drops that parameter.
     */
    @GET("v2/getavailableusers.php")
    Call<AvailableUsersResponse> getAvailableUsers(
            @Query("user") String id,
            @Query("pass") String pass,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("gender[]") Collection<LabeledValue> gender,
            @Query("state[]") Collection<LabeledValue> state,
            @Query("avatar[]") Collection<LabeledValue> avatar,
            @Query("country[]") Collection<String> country,
            @Query("age_from") int ageFrom,
            @Query("age_to") int ageTo,
            @Query("topusers") int isTop,
            @Query("karma") Integer karma);

    /**
     * A null pushToken or app would drop that field from the body rather than send an empty value.
     */
    @FormUrlEncoded
    @POST("registertoken.php")
    Call<ACResponse<Void>> registerPushToken(
            @Field("user") String id,
            @Field("pass") String pass,
            @Field("app") String app,
            @Field("token") String pushToken);

    /**
     * Takes no credentials at all.
     */
    @GET("countries.php")
    Call<ACResponse<List<CountryItem>>> getCountries();

    @FormUrlEncoded
    @POST("send.php")
    Call<ACResponse<Message>> sendMessage(@Field("user") String senderId, @Field("pass") String senderPass,
                                          @Field("target") String receiverId, @Field("message") String message,
                                          @Field("profanity") int profanity);

    @FormUrlEncoded
    @POST("sendsticker.php")
    Call<ACResponse<Message>> sendSticker(@Field("user") String senderId, @Field("pass") String senderPass,
                                          @Field("target") String receiverId, @Field("collection") String collection,
                                          @Field("id") String stickerId);

    /**
     * Returns Call<String> rather than an ACResponse wrapper, so the Retrofit instance needs a
     * converter able to produce a String. No user credentials are sent, only the purchase data and
     * signature.
     */
    @FormUrlEncoded
    @POST("inapp.php")
    Call<String> verifyInAppPurchase(@Field("purchasedata") final String purchaseData,
                                     @Field("datasignature") final String signature);

    /**
     * sinceId is a String, and a null value is omitted from the URL; limit and offset page through
     * the list.
     */
    @GET("v2/getconversations.php")
    Call<ACResponse<List<Conversation>>> getConversations(
            @Query("user") String userId,
            @Query("pass") String password,
            @Query("messageid") String sinceId,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * Like getConversations but for one target, with sort and direction sent as raw strings. The
     * reply is wrapped in ConversationResponse instead of ACResponse.
     */
    @GET("v2/getconversation.php")
    Call<ConversationResponse<List<Message>>> getConversation(
            @Query("user") String userId,
            @Query("pass") String password,
            @Query("target") String targetUserId,
            @Query("messageid") String sinceId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("sort") String sort,
            @Query("direction") String direction);

    /**
     * A form POST rather than a GET, so these credentials go in the body and not in the URL.
     */
    @FormUrlEncoded
    @POST("v2/getfriends.php")
    Call<ACResponse<List<Profile>>> getFriends(
            @Field("user") String id,
            @Field("pass") String pass,
            @Field("limit") int limit,
            @Field("offset") int offset);

    @FormUrlEncoded
    @POST("deleteconversation.php")
    Call<ACResponse<Void>> deleteConversation(@Field("user") String userId, @Field("pass") String password,
                                              @Field("target") String targetUserId);


    /**
     * The room id is a primitive int here, so it is always sent, while rateUser, getGame and
     * updateSettings take a boxed room id that may be omitted.
     */
    @FormUrlEncoded
    @POST("sendroomtext.php")
    Call<ACResponse<Message>> sendRoomMessage(
            @Field("user") String userId,
            @Field("pass") String password,
            @Field("room") int roomId,
            @Field("message") String message,
            @Field("profanity") int profanity);

    @FormUrlEncoded
    @POST("selfieremove.php")
    Call<ACResponse<Void>> removeSelfie(@Field("user") String user,
                                        @Field("pass") String password,
                                        @Field("messageid") long selfieId);

    /**
     * Built part by part like sendImage, with no target part.
     */
    @Multipart
    @POST("sendroomimage.php")
    Call<ACResponse<Message>> sendRoomImage(@Part MultipartBody.Part user, @Part MultipartBody.Part password,
                                            @Part MultipartBody.Part roomId, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("v2/getrooms.php")
    Call<ButtonResponse<List<ChatRoomItem>>> getRooms(@Field("user") String id, @Field("pass") String pass,
                                                      @Field("selfie") String selfieInServer);

    /**
     * Form-encoded counterpart of the getAvailableUsers filters. Each Collection field is repeated
     * in the body once per element, and an empty or null collection adds no pair at all.
     */
    @FormUrlEncoded
    @POST("v2/getroommessages.php")
    Call<ACRoomResponse<List<RoomMessageItem>>> getRoomMessages(
            @Field("user") String userId,
            @Field("pass") String password,
            @Field("room") int roomId,
            @Field("messageid") String sinceId,
            @Field("limit") int limit,
            @Field("offset") int offset,
            @Field("gender[]") Collection<LabeledValue> gender,
            @Field("state[]") Collection<LabeledValue> state,
            @Field("avatar[]") Collection<LabeledValue> avatar,
            @Field("country[]") Collection<String> country,
            @Field("age_from") int ageFrom,
            @Field("age_to") int ageTo,
            @Field("order") String order);

    @FormUrlEncoded
    @POST("kickroom.php")
    Call<ACResponse<ServerMessage>> kickFromRoom(
            @Field("user") String lordId,
            @Field("pass") String password,
            @Field("room") int roomId,
            @Field("target") String targetUser);

    @FormUrlEncoded
    @POST("purchase.php")
    Call<ACResponse<PurchasePayloadResponse>> startPurchase(@Field("user") String lordId,
                                                            @Field("pass") String password, @Field("sku") String sku,
                                                            @Field("payload") String productId);

    /**
     * blockUser and unblockUser return Void data, unlike the friend endpoints, which return a
     * ServerMessage.
     */
    @FormUrlEncoded
    @POST("blockuser.php")
    Call<ACResponse<Void>> blockUser(@Field("user") String userId,
                                     @Field("pass") String password,
                                     @Field("target") String targetUser);

    /**
     * The four friend endpoints from here through rejectFriendRequest share one shape: credentials
     * plus a target, with a ServerMessage as data.
     */
    @FormUrlEncoded
    @POST("friendrequest.php")
    Call<ACResponse<ServerMessage>> sendFriendRequest(@Field("user") String id,
                                                      @Field("pass") String pass,
                                                      @Field("target") String targetUser);

    @FormUrlEncoded
    @POST("friendaccept.php")
    Call<ACResponse<ServerMessage>> acceptFriendRequest(@Field("user") String id,
                                                        @Field("pass") String pass,
                                                        @Field("target") String targetUser);

    @FormUrlEncoded
    @POST("unfriend.php")
    Call<ACResponse<ServerMessage>> unfriend(@Field("user") String id,
                                             @Field("pass") String pass,
                                             @Field("target") String targetUser);

    @FormUrlEncoded
    @POST("friendreject.php")
    Call<ACResponse<ServerMessage>> rejectFriendRequest(@Field("user") String id,
                                                        @Field("pass") String pass,
                                                        @Field("target") String targetUser);

    @FormUrlEncoded
    @POST("applycode.php")
    Call<ACResponse<ServerMessage>> applyCode(@Field("user") String id,
                                             @Field("pass") String pass,
                                             @Field("code") String code);

    @FormUrlEncoded
    @POST("subscribenewsletter.php")
    Call<ACResponse<ServerMessage>> subscribeNewsletter(@Field("user") String id,
                                                 @Field("pass") String pass,
                                                        @Field("pin") String pin,
                                                        @Field("email") String email);

    @FormUrlEncoded
    @POST("unblockuser.php")
    Call<ACResponse<Void>> unblockUser(@Field("user") String id,
                                                        @Field("pass") String pass,
                                                               @Field("target") String target);

    @GET
    Call<StickersResponse> getStickers(@Url String url);

    @FormUrlEncoded
    @POST("selfielike.php")
    Call<ACResponse<Void>> likeSelfie(@Field("user") String user, @Field("pass") String password,
                                      @Field("messageid") long selfieId);

    /**
     * Sends only credentials; with Void data the outcome rests on the wrapper's success flag and
     * error.
     */
    @FormUrlEncoded
    @POST("selfiecheckupload.php")
    Call<ACResponse<Void>> checkSelfieUpload(@Field("user") String user,
                                             @Field("pass") String password);

    /**
     * The reply uses AdResponse rather than the ACResponse wrapper.
     */
    @FormUrlEncoded
    @POST("get_ads.php")
    Call<AdResponse> getAds(@Field("user") String id,
                            @Field("pass") String password);

    @FormUrlEncoded
    @POST("selfiereport.php")
    Call<ACResponse<Void>> reportSelfie(@Field("user") String user, @Field("pass") String password,
                                        @Field("messageid") long selfieId);

    @FormUrlEncoded
    @POST("selfielikeusers.php")
    Call<ACResponse<List<SelfieLikeItem>>> getSelfieLikeUsers(@Field("user") String user,
                                                              @Field("pass") String password);

    @FormUrlEncoded
    @POST("feedback.php")
    Call<ACResponse<ServerMessage>> sendFeedback(@Field("user") String user,
                                                 @Field("pass") String password,
                                                 @Field("content") String content,
                                                 @Field("email") String email,
                                                 @Field("version") String version);

    /**
     * Takes no credentials, like getCountries.
     */
    @GET("location.php")
    Call<ACResponse<LocationInfo>> getLocation();

    /**
     * The game, session, question and answer ids are primitive ints, so each is always sent;
     * gameAction goes in the value field.
     */
    @FormUrlEncoded
    @POST("gameanswer.php")
    Call<ACResponse<Game>> answerGame(@Field("user") String user,
                                      @Field("pass") String password,
                                      @Field("target") String targetUser,
                                      @Field("game_id") int gameId,
                                      @Field("session_id") int sessionId,
                                      @Field("question_id") int questionId,
                                      @Field("answer_id") int answerId,
                                      @Field("value") String gameAction);

    @FormUrlEncoded
    @POST("gamecommand.php")
    Call<ACResponse<Game>> sendGameCommand(@Field("user") String user,
                                      @Field("pass") String password,
                                      @Field("target") String targetUser,
                                      @Field("game_id") int gameId,
                                      @Field("session_id") int sessionId,
                                      @Field("command") String command);

    /**
     * gameId, lastGameId and roomId are boxed, so the caller can leave out any of them by passing
     * null.
     */
    @FormUrlEncoded
    @POST("game.php")
    Call<ACResponse<Game>> getGame(@Field("user") String user,
                                   @Field("pass") String password,
                                   @Field("target") String targetUser,
                                   @Field("game_id") Integer gameId,
                                   @Field("last_game_id") Integer lastGameId,
                                   @Field("room_id") Integer roomId);

    /**
     * Posts settings as one string field but returns Game data. Target and roomId may be null to
     * omit them.
     */
    @FormUrlEncoded
    @POST("settings.php")
    Call<ACResponse<Game>> updateSettings(@Field("user") String user,
                                          @Field("pass") String password,
                                          @Field("settings") String settings,
                                          @Field("target") String targetUser,
                                          @Field("room_id") Integer roomId);

    /**
     * AdRewardSync calls this once per pending ad, and counts a non-2xx reply or an IOException as
     * a failure that it stores for a later attempt.
     */
    @FormUrlEncoded
    @POST("requestreward.php")
    Call<ACResponse<Void>> requestReward(@Field("user") String user,
                                              @Field("pass") String password,
                                              @Field("pin") String pin);

    /**
     * A GET, so the credentials go in the query string.
     */
    @GET("getblacklist.php")
    Call<ACResponse<List<Profile>>> getBlacklist(@Query("user") String id,
                                                 @Query("pass") String pass);

    /**
     * The reply type matches the one that BoostPerksCallback and PowerUpPerksCallback handle;
     * those callbacks store the list as JSON.
     */
    @FormUrlEncoded
    @POST("boost-perks.php")
    Call<ACResponse<List<String>>> getBoostPerks(@Field("user") String user,
                                                 @Field("pass") String password);

    @FormUrlEncoded
    @POST("powerup-perks.php")
    Call<ACResponse<List<String>>> getPowerUpPerks(@Field("user") String user,
                                                 @Field("pass") String password);

    @FormUrlEncoded
    @POST("share.php")
    Call<ACResponse<ShareInfoResponse>> getShareInfo(@Field("user") String user,
                                                     @Field("pass") String password);

    @FormUrlEncoded
    @POST("deactivate.php")
    Call<ACResponse<ServerMessage>> deactivateAccount(@Field("user") String user,
                                                      @Field("pass") String password);

    @FormUrlEncoded
    @POST
    Call<ACResponse<CredentialsInfo>> signInWithIdToken(@Url String url,
                                                        @Field("appname") String appName,
                                                        @Field("idToken") String idToken);

    @FormUrlEncoded
    @POST("challengereport.php")
    Call<ACResponse<Void>> reportChallenge(@Field("user") String user,
                                           @Field("pass") String password,
                                           @Field("target") String target);

    /**
     * Sends only the nickname, with no credentials.
     */
    @GET("checknickname.php")
    Call<ACResponse<Void>> checkNickname(@Query("nickname") String nickname);
}
