/*
 * Declares the Retrofit endpoint contract the app uses to reach its backend, with each call
 * returned as an RxJava Observable that runs the request when subscribed. Nearly every call sends
 * an api-key header. It then sends either a public-token header, for content anyone can read, or
 * an Authorization header, for calls tied to a signed-in user. So a caller first gets a public
 * token from get_Token, and a user token from one of the login calls, before making the others.
 * Calls whose type wraps the body in Response return the status and headers with it, while the
 * others give only the parsed body.
 */
package com.privenor.pptv.RESTful

import com.privenor.pptv.Model.Model
import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * With the RxJava2 call adapter, an Observable<Response<T>> emits the Response for any HTTP
 * status, so the caller must check isSuccessful and may get a null body. An Observable<T> instead
 * ends in onError with an HttpException on a non-2xx status. Changing a return type between these
 * two forms therefore changes how every subscriber must handle errors.
 */
interface ApiService {
    /**
     * Needs only the api-key header, so it can run before any other token exists; its result
     * supplies the value later sent as public-token.
     */
    @GET("generate/public-token")
    fun get_Token(
        @Header("api-key")
        key:String):Observable<Response<Model.Token>>

    /**
     * Query values are added in parameter order and numbers are sent as decimal text, so per_page
     * 10 and page 2 give per-page=10&page=2 after q.
     */
    @GET("mobile/search/program")
    fun getSearchTv(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Query("q")
        q:String,
        @Query("per-page")
        per_page:Int,
        @Query("page")
        page:Int,
        @Query("expand")
        expand:String
    ):Observable<Response<List<Model.SearchProgram>>>

    /**
     * Takes the same query set as getSearchTv, but the body is parsed as news results.
     */
    @GET("mobile/search/news")
    fun getSearchNews(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Query("q")
        q:String,
        @Query("per-page")
        per_page:Int,
        @Query("page")
        page:Int,
        @Query("expand")
        expand:String
    ):Observable<Response<List<Model.SearchNews>>>

    /**
     * Retrofit URL-encodes the slug before putting it in the path, so a slash inside it becomes
     * %2F and does not add a path segment.
     */
    @GET("mobile/program/feature/{slug}")
    fun getTvFeature(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("slug")
        slug:String,
        @Query("fields")
        fields:String,
        @Query("per-page")
        per_page:Int
    ):Observable<List<Model.TvFeature>>

    @GET("mobile/news/feature")
    fun getNewsFeature(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Query("per-page")
        per_page:Int
    ):Observable<List<Model.NewsFeature>>

    /**
     * Shares the path shape of getProgramDetail; here the value is a String and paging is added,
     * while getProgramDetail puts an Int in the same place and returns a single program.
     */
    @GET("mobile/program/{slug}")
    fun getProgram(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("slug")
        slug:String,
        @Query("per-page")
        per_page:Int,
        @Query("page")
        page:Int
    ):Observable<Response<List<Model.TvProgram>>>

    /**
     * Returns the bare program, so a non-2xx status reaches the subscriber as an HttpException
     * through onError rather than as a status to inspect.
     */
    @GET("mobile/program/{id}")
    fun getProgramDetail(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("id")
        id:Int
    ):Observable<Model.TvProgram>

    /**
     * Both ids fill path segments, e.g. id 5 and ep_id 9 give mobile/program/5/episode/9, followed
     * by the mcc, mnc, iso and expand queries.
     */
    @GET("mobile/program/{id}/episode/{ep_id}")
    fun getEpisodeVideo(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("id")
        id:Int,
        @Path("ep_id")
        ep_id:Int,
        @Query("mcc")
        mcc:String,
        @Query("mnc")
        mnc:String,
        @Query("iso")
        iso:String,
        @Query("expand")
        expand:String
    ):Observable<Model.ProgramEpisodeDetail>

    @GET("mobile/program/{id}/summary")
    fun getProgramSummary(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("id")
        id:Int,
        @Query("per-page")
        per_page:Int,
        @Query("page")
        page:Int
    ):Observable<Response<List<Model.ProgramSummary>>>

    /**
     * Example: id 5, per_page 20, page 1 and expand "x" request
     * mobile/program/5/episode?per-page=20&page=1&expand=x.
     */
    @GET("mobile/program/{id}/episode")
    fun getProgramEpisode(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("id")
        id:Int,
        @Query("per-page")
        per_page:Int,
        @Query("page")
        page:Int,
        @Query("expand")
        expand:String
    ):Observable<Response<List<Model.ProgramEpisode>>>

    /**
     * The Kotlin parameter name does not reach the wire; the annotation does, so the argument
     * called program is sent as the expand query.
     */
    @GET("mobile/schedule/program")
    fun getScheduleProgram(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Query("expand")
        program:String
    ):Observable<List<Model.Schedule>>

    /**
     * The channel id fills the path; as in getScheduleProgram, the program argument is sent as the
     * expand query.
     */
    @GET("mobile/schedule/program/channel/{id}")
    fun getScheduleProgramChannel(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Path("id")
        id:Int,
        @Query("expand")
        program:String
    ):Observable<List<Model.Schedule>>

    /**
     * The body type is a nullable list, so a successful response may still carry no list and
     * callers must check both the status and the body.
     */
    @GET("mobile/schedule/sport/live")
    fun getScheduleSportLive(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Query("expand")
        program:String
    ):Observable <Response<List<Model.Match>?>>

    /**
     * Sends no api-key or token header, only the product_key form field, to a path outside the
     * mobile tree.
     */
    @FormUrlEncoded
    @POST("api/dp_check")
    fun checkDP(
        @Field("product_key")
        product_key:String
        ):Observable<Response<Model.DPCheck>>

    @GET("mobile/sport/feature")
    fun getSportFeature(
        @Header("api-key")
        key:String,
        @Header("public-token")
        token:String,
        @Query("per-page")
        per_page:Int
    ):Observable<List<Model.SportNewsFeature>>

    /**
     * Both fields and league go out as text queries, ahead of the paging values.
     */
    @GET("mobile/sport/highlight")
    fun getSportHighlight(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Query("fields")
        fields: String,
        @Query("league")
        league: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.SportHighlight>>>

    /**
     * Asks for one highlight by id, yet parses the body as a list.
     */
    @GET("mobile/sport/highlight/{id}")
    fun getSportHighlightDetail(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("id")
        id: Int,
        @Query("mcc")
        mcc:String,
        @Query("mnc")
        mnc:String,
        @Query("iso")
        iso:String,
        @Query("expand")
        videos:String
    ): Observable<List<Model.SportHighlight>>

    /**
     * Wire names differ from parameter names: id goes out as the channel field, user_id as agent
     * and ip as ip, while the Authorization header carries the user token.
     */
    @FormUrlEncoded
    @POST("drm/live")
    fun getSecretTokenStream(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("channel")
        id: Int,
        @Field("agent")
        user_id: String,
        @Field("ip")
        ip: String
    ): Observable<Model.TokenLiveStream>

    /**
     * getNews, SportNews and SportNewsList all request mobile/{slug}. The slug alone picks the
     * resource, and each method differs only in the query it adds and the type it parses the body
     * into, so the slug passed must match the type expected.
     */
    @GET("mobile/{slug}")
    fun getNews(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("slug")
        slug: String,
        @Query("fields")
        fields: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.News>>>

    /**
     * The argument called viewCount is sent as the expand query, between fields and the paging
     * values.
     */
    @GET("mobile/{slug}")
    fun SportNews(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("slug")
        slug: String,
        @Query("fields")
        fields: String,
        @Query("expand")
        viewCount: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<List<Model.SportNews>>

    @GET("mobile/{slug}")
    fun SportNewsList(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("slug")
        slug: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.SportNews>>>

    /**
     * The id here is an Int, unlike getNewsBlogDetail, which takes a String.
     */
    @GET("mobile/news/{id}")
    fun getNewsDetail(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("id")
        id: Int,
        @Query("expand")
        viewCount:String
    ): Observable<Model.News>

    @GET("mobile/sport/{id}")
    fun SportNewsDetail(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("id")
        id: Int,
        @Query("expand")
        viewCount:String
    ): Observable<Model.SportNews>

    @GET("mobile/gallery/sport")
    fun getSportGallery(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Query("fields")
        fields: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.SportGallery>>>

    @GET("mobile/gallery/sport/{id}/img")
    fun getSportGalleryIMG(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("id")
        id: Int,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.SportGalleryIMG>>>

    @GET("mobile/blog/{id}")
    fun getNewsBlogDetail(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("id")
        id: String,
        @Query("expand")
        viewCount:String
    ): Observable<Model.NewsBlog>

    /**
     * Like get_Token, this needs only the api-key header.
     */
    @GET("config")
    fun getConfig(
        @Header("api-key")
        key: String
    ): Observable<Response<List<Model.Config>>>


    @GET("mobile/blog")
    fun getNewsBlog(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.NewsBlog>>>

    /**
     * Unlike loginSocial, this wraps the result in Response, so a refused login comes back as a
     * non-2xx Response rather than as an onError.
     */
    @FormUrlEncoded
    @POST("authentication/login-password")
    fun loginEmail(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Field("email")
        email: String,
        @Field("password")
        password: String
    ): Observable<Response<Model.UserToken>>

    /**
     * The argument called email is sent as the token field and the one called password as the
     * secret field, together with type; no public-token header is sent.
     */
    @FormUrlEncoded
    @POST("authentication/login-social")
    fun loginSocial(
        @Header("api-key")
        key: String,
        @Field("token")
        email: String,
        @Field("secret")
        password: String,
        @Field("type")
        type: String
    ): Observable<Model.UserToken>

    /**
     * Uses the public-token header, since the user has no Authorization token yet.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Field("email")
        email: String,
        @Field("password")
        password: String,
        @Field("firstname")
        firstname: String,
        @Field("lastname")
        lastname: String,
        @Field("mobile")
        mobile: String
    ): Observable<Model.User>

    /**
     * PUTs to the same user path as updateProfile, adding gender, birth_date, province_id, address
     * and zip_code. Expand goes into the URL query while the other values go in the form body.
     */
    @FormUrlEncoded
    @PUT("user")
   fun EditProfile(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("email")
        email: String,
        @Field("password")
        password: String,
        @Field("firstname")
        firstname: String,
        @Field("lastname")
        lastname: String,
        @Field("mobile")
        mobile: String,
        @Field("gender")
        gender: String,
        @Field("birth_date")
        birth_date: String,
        @Field("province_id")
        province_id: Int,
        @Field("address")
        address: String,
        @Field("zip_code")
        zip_code: String,
        @Query("expand")
        expand: String
    ): Observable<Model.User>

    /**
     * Sends only email, password, names and mobile to the same PUT user path as EditProfile, with
     * expand in the query.
     */
    @FormUrlEncoded
    @PUT("user")
    fun updateProfile(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("email")
        email: String,
        @Field("password")
        password: String,
        @Field("firstname")
        firstname: String,
        @Field("lastname")
        lastname: String,
        @Field("mobile")
        mobile: String,
        @Query("expand")
        expand: String

    ): Observable<Model.User>

    /**
     * Retrofit rejects a form-encoded method that has no Field when it builds the call, so at
     * least one field must stay on each such method.
     */
    @FormUrlEncoded
    @POST("user/validate-mobile")
    fun validateMobile(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("mobile")
        mobile: String
    ): Observable<Response<Model.Status>>

    /**
     * Sends a DELETE with no body; only the two headers identify the user.
     */
    @DELETE("user")
    fun deleteUser(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String
    ): Observable<Model.Status>

    @FormUrlEncoded
    @POST("user/validate-email")
    fun validateEmail(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("email")
        email: String
    ): Observable<Model.Status>

    @FormUrlEncoded
    @POST("user/forgot-password")
    fun forgotPassword(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Field("email")
        email: String
    ): Observable<Model.Status>

    /**
     * Sends the current token in Authorization and the refresh token in the refresh-token form
     * field, and yields a new UserToken.
     */
    @FormUrlEncoded
    @POST("authentication/refresh-token")
    fun refreshToken(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("refresh-token")
        refresh_token: String
    ): Observable<Model.UserToken>

    /**
     * Reads the signed-in user named by the Authorization header; expand goes in the query.
     */
    @GET("user")
    fun getUser(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Query("expand")
        expand:String
    ): Observable<Model.User>

    @FormUrlEncoded
    @PUT("user/change-password")
    fun changePassword(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("password_old")
        password_old: String,
        @Field("password_new")
        password_new: String
       ): Observable<Model.Status>

    /**
     * Sends the image as a plain form string in a PUT body.
     */
    @FormUrlEncoded
    @PUT("user/change-avatar")
    fun uploadAvatar(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("image")
        image: String
    ): Observable<Model.Image>

    /**
     * The argument called program is sent as the expand query; the Authorization header scopes the
     * list to the signed-in user.
     */
    @GET("mobile/favorite")
    fun getFavorite(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Query("expand")
        program: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.Favorite>>>

    /**
     * Adds the program_id that deleteFavorite removes; both use the same path and differ only in
     * HTTP method.
     */
    @FormUrlEncoded
    @POST("mobile/favorite")
    fun addFavorite(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("program_id")
        program_id: Int
    ): Observable<Model.Status>

    /**
     * Uses HTTP with hasBody set because Retrofit's DELETE annotation allows no body, and a
     * form-encoded method needs one to carry program_id. Without hasBody, Retrofit would reject
     * the method.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "mobile/favorite", hasBody = true)
    fun deleteFavorite(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("program_id")
        program_id: Int
    ): Observable<Model.Status>

    /**
     * Sends socialToken as the token field, along with secret and type; expand goes in the query.
     */
    @FormUrlEncoded
    @POST("user/connect-social")
    fun connectSocial(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("token")
        socialToken: String,
        @Field("secret")
        secret: String,
        @Field("type")
        type: String,
        @Query("expand")
        expand: String
    ): Observable<Model.User>

    @FormUrlEncoded
    @POST("user/disconnect-social")
    fun disconnectSocial(
        @Header("api-key")
        key: String,
        @Header("Authorization")
        token: String,
        @Field("type")
        type: String,
        @Query("expand")
        expand: String
    ): Observable<Model.User>

    @GET("mobile/special")
    fun getSpecial(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int
    ): Observable<Response<List<Model.SpecialTag>>>

    /**
     * The special id fills the path, and viewCount is sent as the expand query after the paging
     * values.
     */
    @GET("mobile/special/{id}/news")
    fun getSpecialNews(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String,
        @Path("id")
        id: Int,
        @Query("per-page")
        per_page: Int,
        @Query("page")
        page: Int,
        @Query("expand")
        viewCount:String
    ): Observable<Response<List<Model.Special>>>

    /**
     * Sends only the api-key header and two path values, e.g. id 3 and type "t" give
     * signed/live/channel/3/platform/t.
     */
    @GET("signed/live/channel/{id}/platform/{type}")
    fun getLiveStream(
        @Header("api-key")
        key: String,
        @Path("id")
        id: Int,
        @Path("type")
        type: String
    ): Observable<Response<Model.Live>>

    /**
     * Uses the same path as getLiveStream, adds user_id and client_id as query values, and parses
     * a different body type.
     */
    @GET("signed/live/channel/{id}/platform/{type}")
    fun getLiveStreamSport(
        @Header("api-key")
        key: String,
        @Path("id")
        id: Int,
        @Path("type")
        type: String,
        @Query("user_id")
        user_id: Int,
        @Query("client_id")
        client_id: String
    ): Observable<Response<Model.LiveSport>>

    /**
     * Carries only an Authorization header and declares no body, so Retrofit sends an empty
     * request body for this POST.
     */
    @POST("sessions")
    fun getLiveStreamSportDrm(
        @Header("Authorization")
        token: String
    ): Observable<Response<Model.LiveDRMSport>>

    /**
     * Asks whether the given client address may watch; the body's status is QUEUE, PASS or NOPASS.
     */
    @GET("vpn/check")
    fun getVpnCheck(
        @Header("api-key")
        key: String,
        @Query("ip")
        ip: String
    ): Observable<Response<Model.VPNBlock>>

    /**
     * Returns the plain list, so a non-2xx status arrives as onError.
     */
    @GET("province")
    fun getProvince(
        @Header("api-key")
        key: String,
        @Header("public-token")
        token: String
    ): Observable<List<Model.ProvinceList>>
}
