/*
 * Declares the HTTP endpoints as a Retrofit interface that HttpGameManager and HttpGeoManager each
 * turn into a client with their own base URL and converter. Relative paths resolve against the
 * base URL of whichever Retrofit instance created the service, while methods with an absolute URL
 * ignore that base. Each method returns an unexecuted Call that the caller runs with execute or
 * enqueue. @Query values appear in the URL even on POST requests, whereas @Field values go into a
 * form-encoded body; a null query, field or header value is left out of the request.
 */
package com.zaldevel.android.meconnect.ui.manager.http;

import com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDetailResultDao;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsResultDao;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.view.dao.GeoResultDao;
import com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao;
import com.zaldevel.android.meconnect.ui.view.favorite.FavoriteResultDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameResultDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameRewardResultDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameSponsorDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameStatDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameTopRankResultDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameWinnerResultDao;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoResultDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramResultDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramVideoResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.dao.SportHighlightResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.KeyResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsCollectionDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.OtpCheckResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.OtpResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.ProvinceResultDao;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpService {

    /**
     * The absolute URL overrides the base URL, so this request reaches the same endpoint whichever
     * manager supplied the service; the body is converted to String by that Retrofit's converter.
     */
    @GET("http://streamhub2.example/streammanager/service/geo.php")
    Call<String> isGeo(@Query("channel") String channel);

    /**
     * Also absolute. The channel int is written as decimal text, e.g. 3 gives channel=3.
     * DynamicJsonConverter applies only when this service came from HttpGeoManager; through
     * HttpGameManager, GeoResultDao is mapped by plain Gson.
     */
    @GET("http://streamhub.example:8080/streammanager/service/geo.php")
    Call<GeoResultDao> getGeo(@Query("datestart") String datestart
            , @Query("dateend") String dateend
            , @Query("channel") int channel);

    //region USER
    @POST("user/login")
    Call<UserResultDao> onUserLogin(@Query("email") String email
            , @Query("password") String password);

    /**
     * Short registration with email, password and mobile only; it shares name and path with the
     * full overload below, and the two are told apart by their parameter lists. All values go into
     * the query string and the POST has an empty body.
     */
    @POST("user/register")
    Call<UserResultDao> onUserRegister(@Query("email") String email
            , @Query("password") String password
            , @Query("mobile") String mobile
    );

    /**
     * The caller supplies the type value, since nothing here fixes it; onUserLoginTwitter uses the
     * same path.
     */
    @POST("user/social/login")
    Call<UserResultDao> onUserLoginFacebook(@Query("type") String type, @Query("token") String token);

    /**
     * Unlike onUserLoginFacebook this adds token_secret; a null tokenSecret drops that parameter
     * entirely.
     */
    @POST("user/social/login")
    Call<UserResultDao> onUserLoginTwitter(@Query("type") String type, @Query("token") String token, @Query("token_secret") String tokenSecret);

    /**
     * provinceId is an int and so is always sent, whereas any null String argument is omitted from
     * the query string.
     */
    @POST("user/register")
    Call<UserResultDao> onUserRegister(@Query("email") String email, @Query("password") String password,
                                       @Query("firstname") String firstname,
                                       @Query("lastname") String lastname,
                                       @Query("province_id") int provinceId,
                                       @Query("favorite_team") String favoriteTeam,
                                       @Query("id_card") String idcard,
                                       @Query("mobile") String mobile,
                                       @Query("gender") String gender);

    /**
     * The access token travels in the accesstoken header, not the query; a null token sends no
     * such header.
     */
    @POST("user/otp/send")
    Call<OtpResultDao> onSendOtp(@Header("accesstoken") String accesstoken, @Query("mobile") String mobile);

    /**
     * Sends refcode and otpcode as query values with the same header, and returns a different
     * result type from onSendOtp.
     */
    @POST("user/otp/check")
    Call<OtpCheckResultDao> onCheckOtp(@Header("accesstoken") String accesstoken,
                                       @Query("refcode") String refcode, @Query("otpcode") String otpcode);
    //endregion

    //region GAME
    @GET("match.php")
    Call<GameResultDao> onGetGame();

    @FormUrlEncoded
    @POST("match.php")
    Call<GameResultDao> onGetGame(@Field("user_id") String userId);

    @GET("top_rank.php")
    Call<GameTopRankResultDao> onGetGameTopRank();

    /**
     * The declared List means Gson expects a top-level JSON array in game_prize.json; a top-level
     * object would not parse.
     */
    @GET("game_prize.json")
    Call<List<GameRewardResultDao>> onGetGameReward();

    /**
     * Same top-level array expectation as onGetGameReward.
     */
    @GET("game_sponsor.json")
    Call<List<GameSponsorDao>> onGetGameSponsor();

    /**
     * ResponseBody bypasses the converter, so the caller reads the raw content and must close the
     * body.
     */
    @GET("game_rule.json")
    Call<ResponseBody> onGetRule();

    /**
     * Form-posts user_id as onGetGame does, but returns GameStatDao.
     */
    @FormUrlEncoded
    @POST("player_stat.php")
    Call<GameStatDao> onGetGameStat(@Field("user_id") String userId);

    @GET("game_winner.json")
    Call<GameWinnerResultDao> onGetGameWinner();

    /**
     * All four values are form fields typed as strings, so the caller formats numbers, e.g. a 2-1
     * prediction is home_goal=2 and away_goal=1; the reply comes back unparsed.
     */
    @FormUrlEncoded
    @POST("score_predict.php")
    Call<ResponseBody> onSendGame(@Field("user_id") String userId,
                                  @Field("home_goal") String homeGoal,
                                  @Field("away_goal") String awayGoal,
                                  @Field("match_id") String matchId);


    //endregion

    //region SPORT - LIVE

    @GET("https://livecdn.example/apilive/services/mobile.php")
    Call<StreamResultDao> onGetLiveSport(@Query("mode") String mode, @Query("keyAPI") String keyAPI, @Query("sessionKey") String sessionKey);

    /**
     * Absolute URL; unlike mobile.php it takes no mode but adds userName to keyAPI and sessionKey.
     */
    @GET("https://livecdn.example/apilive/services/mobileauth.php")
    Call<StreamResultDao> onGetLiveSportUser(@Query("keyAPI") String keyAPI,
                                             @Query("sessionKey") String sessionKey,
                                             @Query("userName") String userName);

    /**
     * Same endpoint as onGetLiveSport without sessionKey, so only mode and keyAPI are sent.
     */
    @GET("https://livecdn.example/apilive/services/mobile.php")
    Call<StreamResultDao> onGetLive(@Query("mode") String mode, @Query("keyAPI") String keyAPI);

    //endregion

    //region Sport Data

    @GET("sport/home")
    Call<SportResultDao> onGetSportHome();

    @GET("sport/news")
    Call<SportNewsResultDao> onGetSportNews();

    @GET("sport/gallery")
    Call<SportGalleryResultDao> onGetSportGallery();

    @GET("sport/highlight")
    Call<SportHighlightResultDao> onGetSportHighlight();

    @GET("sport/event")
    Call<SportEventResultDao> onGetSportEvent();

    /**
     * The int id is substituted into the path, e.g. 7 yields news/category/7 resolved against the
     * base URL.
     */
    @GET("news/category/{id}")
    Call<SportNewsCollectionDao> onGetSportNewsCategory(@Path("id") int id);


    //endregion

    //region HOME
    @GET("home")
    Call<ScheduleResultDao> onGetHome();

    //endregion

    //region PROGRAM
    @GET("program")
    Call<ResponseBody> onGetPorgram();

    /**
     * Category, video and info lookups each put a primitive int into the path, so the segment is
     * always filled.
     */
    @GET("program/category/{id}")
    Call<ProgramResultDao> onGetProgramCategory(@Path("id") int category_id);

    @GET("program/videos/{id}")
    Call<ProgramVideoResultDao> onGetProgramVideo(@Path("id") int program_id);

    @GET("program/info/{id}")
    Call<ProgramInfoResultDao> onGetProgramInfo(@Path("id") int program_id);

    //endregion

    //region NEWS
    @GET("news")
    Call<NewsResultDao> onGetNews();

    /**
     * Same path substitution as the category lookups, with the news id.
     */
    @GET("news/detail/{id}")
    Call<NewsDetailResultDao> onGetNewsDetail(@Path("id") int news_id);

    //endregion

    //region USER PROFILE
    @GET("user/info")
    Call<UserResultDao> onUserInfo(@Header("accesstoken") String accesstoken);

    /**
     * Every profile field is a query value; province_id is a String here but an int in
     * onUserRegister, and verify_otp, being an int, is always sent while a null String field is
     * dropped.
     */
    @POST("user/info/update")
    Call<UserResultDao> onUserUpdateInfo(@Header("accesstoken") String accesstoken,
                                         @Query("firstname") String firstname,
                                         @Query("lastname") String lastname,
                                         @Query("birthdate") String birthdate,
                                         @Query("gender") String gender,
                                         @Query("address") String address,
                                         @Query("province_id") String province_id,
                                         @Query("mobile") String mobile,
                                         @Query("favorite_team") String favorite_team,
                                         @Query("id_card") String idcard,
                                         @Query("verify_otp") int verify_otp);

    /**
     * Returns OtpCheckResultDao, the same type as onCheckOtp, rather than a user result.
     */
    @POST("user/mobile/update")
    Call<OtpCheckResultDao> onUserUpdateMobile(@Header("accesstoken") String accesstoken,
                                               @Query("mobile") String mobile);

    /**
     * Carries no accesstoken header; the refresh token alone is passed as a query value.
     */
    @POST("user/refresh_token")
    Call<UserResultDao> onUserRefreshToken(@Query("refresh_token") String refresh_token);

    @GET("user/info/province")
    Call<ProvinceResultDao> onGetProvince();

    @GET("user/info/footballteam")
    Call<FootballResultDao> onGetFootballTeam();

    //endregion

    //region DRM
    @POST("user/drm/mobile/token")
    Call<KeyResultDao> onGetKeyDrm(@Header("accesstoken") String accesstoken,
                                   @Query("channel") int channelId,
                                   @Query("device_id") String deviceId);

    //endregion

    //region CHAT
    @POST("user/chat/mobile/token")
    Call<KeyResultDao> onGetKeyChat(@Header("accesstoken") String accesstoken,
                                    @Query("channel") int channelId);

    //endregion

    //region FORGET PASSWORD
    @POST("user/forgetpassword")
    Call<ForgetPassResultDao> onForgetPassword(@Query("email") String email);

    //endregion

    //region FAVORITE
    @GET("user/favorites")
    Call<FavoriteResultDao> onGetFavorite(@Header("accesstoken") String accesstoken);

    /**
     * Adding and removing a favorite both POST the program id as a query value with the access
     * token header and return the same type as onGetFavorite.
     */
    @POST("user/insert/favorites")
    Call<FavoriteResultDao> onAddFavorite(@Header("accesstoken") String accesstoken
            , @Query("program_id") int program_id);

    /**
     * Mirrors onAddFavorite on the remove path.
     */
    @POST("user/remove/favorites")
    Call<FavoriteResultDao> onRemoveFavorite(@Header("accesstoken") String accesstoken
            , @Query("program_id") int program_id);
    //endregion
}
