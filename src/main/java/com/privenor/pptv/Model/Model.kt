/*
 * Gson-mapped API models, nested in `Model`, plus two extension functions that serialise
 * `NielsenMetaData` to JSON. Both extensions go through one Gson pass: `toJsonObject` parses the
 * string that `toJson` produces, so the two always hold the same keys. Most classes give every
 * property a default, so Gson can build them when a key is missing. The classes near the end are
 * assembled in code instead. They hold dialog settings, or they pair a full Retrofit `Response`
 * from one request with the already-unwrapped body of another.
 */
package com.privenor.pptv.Model

import android.app.Dialog
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.Response

import org.json.JSONObject

/**
 * Makes a fresh Gson per call. Gson's default settings leave out null properties, so
 * `fromVideo(Videos(name = "EP1", dailymotion_id = "x1")).toJson()` gives only
 * `{"type":"content","assetid":"x1","title":"EP1"}`.
 */
fun Model.NielsenMetaData.toJson(): String {
    val json = Gson()
    return json.toJson(this)
}

/**
 * Builds the string with `toJson` and then parses it into an `org.json.JSONObject`, for callers
 * that need that type rather than text.
 */
fun Model.NielsenMetaData.toJsonObject(): JSONObject {
    return JSONObject(this.toJson())
}

/**
 * Gson models of the REST API (property name = JSON key, all buildable with no arguments) and holders built in code.
 */
class Model {
    class AdsInterstitial(val showEveryMinutes: Int = 0, val showMaxPerDay: Int = 0)
    class Config(val name: String? = null, val value: String? = null)
    /**
     * Unlike most models here, `message` defaults to an empty string rather than null.
     */
    class DPCheck(val result: String? = null, val message: String = "")
    class Image
    class TokenLiveStream
    class Token(val public_token: String? = null, val expire_in: Long? = null)
    /**
     * `access_token` defaults to an empty string, while the refresh token and expiry default to
     * null.
     */
    class UserToken(val access_token: String = "", val refresh_token: String? = null, val expire_in: Long? = null)
    /**
     * The JSON key is `status`. `SerializedName` maps it onto the Kotlin property `isStatus`, so
     * renaming the property does not change the wire format.
     */
    class Status(@SerializedName("status") val isStatus: Boolean? = null)
    class User(val user_id: Int? = null, val email: String? = null, val is_new_user: Boolean? = null, val is_register_completed: Boolean? = null,
               val profile: Profile? = null, val socialAccounts: List<SocialAccounts>? = null)
    class Profile(val name: String? = null, val firstname: String? = null, val lastname: String? = null, val mobile: String? = null,
                  val gender: String? = null, val birth_date: String? = null, val address: String? = null, val zipcode: String? = null,
                  val avatar: String? = null, val province: ProvinceList? = null)
    class ProvinceList(val id: Int? = null, val name: String? = null)
    class SocialAccounts(val provider: String? = null)
    class MenuList(val name: String? = null, val slug: String? = null, val api: String? = null)
    class tabLiveFootball(val active: Boolean? = null)
    class tabLiveGold(val active: Boolean? = null)
    class tabSpecial(val active: Boolean? = null, val title: String? = null)
    class HMSNotification(val title: String? = null, val message: String? = null, val name: String? = null, val id: String? = null,
                          val ep_id: String? = null, val ref_id: String? = null, val category_slug: String? = null,
                          val slug: String? = null, val screen: String? = null)
    class ViewCount(val count: Int? = null)
    class TvProgram(val id: Int? = null, val name: String? = null, val category_slug: String? = null, val status: String? = null,
                    val content: String? = null, val summary: String? = null, val cover_img: String? = null,
                    val schedule_time: String? = null, val short_url: String? = null, val vod_count: Int? = null)
    class TvFeature(val id: Int? = null, val name: String? = null, val category_slug: String? = null, val cover_img: String? = null,
                    val schedule_time: String? = null)
    class Favorite(val program_id: Int? = null, val program: TvProgram? = null)
    class ProgramSummary(val id: Int? = null, val title: String? = null, val description: String? = null, val cover_img: String? = null)
    class ProgramEpisode(val id: Int? = null, val name: String? = null, val cover_img: String? = null, val viewCount: ViewCount? = null)
    class ProgramEpisodeDetail(val name: String? = null, val content: String? = null, val cover_img: String? = null,
                               val publish_at: String? = null, val updated_at: String? = null, val short_url: String? = null,
                               val program: TvProgram? = null, val videos: List<Videos>? = null, val viewCount: ViewCount? = null)
    class Videos(val id: Int? = null, val name: String? = null, val video_sort: Int? = null, val dailymotion_id: String? = null,
                 val dailymotion_private_id: String? = null, val geo_block: Boolean? = null)
    /**
     * Every metadata field is a `String`, including `length` and `isfullepisode`, so numeric or
     * flag values must be passed as text.
     */
    class NielsenMetaData(val type: String? = null, val assetid: String? = null, val program: String? = null, val title: String? = null,
                          val length: String? = null, val isfullepisode: String? = null, val adloadtype: String? = null,
                          val segB: String? = null, val segC: String? = null) {
        companion object {
            /**
             * `type` is fixed to "content". `assetid` prefers `dailymotion_private_id` and falls
             * back to `dailymotion_id`. The named `title` argument skips `program`, which stays
             * null along with length, flags and segments. Example: private id "p9", public id
             * "x1", name "EP1" gives assetid "p9" and title "EP1".
             */
            fun fromVideo(video: Videos) = NielsenMetaData("content", video.dailymotion_private_id ?: video.dailymotion_id, title = video.name)
        }
    }
    class SearchProgram(val id: Int? = null, val name: String? = null, val cover_img: String? = null, val publish_at: String? = null,
                        val program: TvProgram? = null)
    class SearchNews(val id: Int? = null, val title: String? = null, val cover_img: String? = null, val category_slug: String? = null,
                     val publish_at: String? = null)
    class News(val id: Int? = null, val title: String? = null, val excerpt: String? = null, val content: String? = null,
               val cover_img: String? = null, val category_slug: String? = null, val publish_at: String? = null,
               val updated_at: String? = null, val short_url: String? = null, val viewCount: ViewCount? = null)
    class NewsBlog(val ref_id: String? = null, val title: String? = null, val content: String? = null, val cover_img: String? = null,
                   val category_slug: String? = null, val publish_datetime: String? = null, val updated_at: String? = null,
                   val short_url: String? = null, val viewCount: ViewCount? = null)
    open class NewsFeature(val id: Int? = null, val title: String? = null, val cover_img: String? = null, val category_slug: String? = null)
    /**
     * `NewsFearture` adds no members to `NewsFeature`, so it reads and writes exactly the same
     * four keys.
     */
    class NewsFearture : NewsFeature()
    class Special(val id: Int? = null, val title: String? = null, val excerpt: String? = null, val content: String? = null,
                  val cover_img: String? = null, val publish_at: String? = null, val updated_at: String? = null,
                  val short_url: String? = null, val viewCount: ViewCount? = null)
    class SpecialTag(val id: Int? = null, val title: String? = null, val cover_img: String? = null, val tags: String? = null)
    class SportNews(val id: Int? = null, val title: String? = null, val excerpt: String? = null, val content: String? = null,
                    val cover_img: String? = null, val category_slug: String? = null, val publish_at: String? = null,
                    val updated_at: String? = null, val short_url: String? = null, val viewCount: ViewCount? = null)
    class SportNewsFeature(val id: Int? = null, val title: String? = null, val cover_img: String? = null, val category_slug: String? = null)
    class SportHighlight(val id: Int? = null, val name: String? = null, val type: String? = null, val content: String? = null,
                         val cover_img: String? = null, val publish_at: String? = null, val updated_at: String? = null,
                         val short_url: String? = null, val videos: List<Videos>? = null, val viewCount: ViewCount? = null)
    class SportGallery(val id: Int? = null, val name: String? = null, val cover_img: String? = null, val short_url: String? = null)
    class SportGalleryIMG(val img: String? = null)
    class Channel(val id: Int? = null, val name: String? = null)
    class League(val name: String? = null)
    class Team(val name: String? = null, val cover_img: String? = null)
    class Teams(val team_1: Team? = null, val team_2: Team? = null)
    open class Schedule(val name: String? = null, val cover_img: String? = null, val start_time: Long? = null, val end_time: Long? = null,
                        val is_live: Boolean? = null, val onair: Int? = null, val isLiveBumper: Int? = null, val rerun: Int? = null,
                        val block_live_online: Int? = null, val symbol_sl: Int? = null, val symbol_cc: Int? = null,
                        val symbol_ad: Int? = null, val can_favorite: Boolean? = null, val channel: Channel? = null,
                        val league: League? = null, val match: Teams? = null, val program: TvProgram? = null)
    /**
     * `Match` adds nothing to `Schedule`, so a match item parses with the same keys as a TV
     * schedule item.
     */
    class Match : Schedule()
    class ScheduleLive(val start_time: Long? = null, val end_time: Long? = null)
    class LiveStatus
    class Widevine(val stream_url: String? = null, val license: String? = null)
    class Drm(val widevine: Widevine? = null, val schedule_live: List<ScheduleLive>? = null)
    class Vpn(val schedule_live: List<ScheduleLive>? = null)
    /**
     * `link` defaults to an empty string instead of null, unlike the other URLs here. The class is
     * open so that `LiveSport` can extend it.
     */
    open class Live(val code: String? = null, val link: String = "", val signed_url: String? = null, val status_img: String? = null,
                    val status_text: String? = null, val drm: Drm? = null, val vpn: Vpn? = null, val nielsen: NielsenMetaData? = null)
    /**
     * Carries every `Live` key plus `jwt_code`.
     */
    class LiveSport(val jwt_code: String? = null) : Live()
    class LiveDRMSport(val token: String? = null, val error_message: String? = null)
    class VPNBlock(val status: String? = null)
    /**
     * There are no defaults here, so all three values must be passed. The callback receives a
     * nullable `Dialog`.
     */
    class DialogModel(val res: Int?, val text: CharSequence?, val callback: ((Dialog?) -> Unit)?)
    /**
     * Every argument has a default, and the callback receives a non-null `Dialog`, unlike
     * `DialogModel`.
     */
    class DialogPasswordModel(val res: Int? = null, val text: CharSequence? = null, val callback: ((Dialog) -> Unit)? = null)
    /**
     * The token is kept as a full Retrofit `Response`, so its status code and body are both
     * available. The user token is stored as a bare body.
     */
    class ZipToken(val token: Response<Token>, val userToken: UserToken)
    /**
     * Pairs the raw `Response` for sport matches (whose body list may be null) with an
     * already-unwrapped list of TV schedule items.
     */
    class ZipSchedule(val sportLiveSchedule: Response<List<Match>?>, val scheduleTv: List<Schedule>)
    /**
     * The mobile check keeps its full `Response`, while the email check holds only the parsed
     * `Status`.
     */
    class ZipCheckMobileAndEmail(val mobile: Response<Status>, val email: Status)
}
