/*
 * Presents the live TV screen. It turns cached JSON config into menu and status models, fetches a
 * channel's stream and programme schedules through RxJava calls delivered on the main thread, and
 * passes the results to the view. A successful stream response is kept in live together with its
 * VPN and DRM time windows. checkVpnAndDrm then chooses one of three outcomes: play normally, play
 * with DRM, or start a timer that polls the VPN check until it passes or blocks. The isNormalPlay,
 * isVpnCheck and isDrmCheck flags keep each playback start from repeating, and cleanUp resets the
 * check flags. Loading a channel's programme list also schedules a coroutine that refreshes the
 * programmes when the current one ends.
 */
package com.privenor.pptv.Home.LiveTv

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Model.ScheduleModel
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.TimePlus

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException

import retrofit2.HttpException
import retrofit2.Response

/**
 * context reads strings and the shared preference token, fragmentManager hosts the loading and
 * alert dialogs, and view receives every result that is not only logged.
 */
class LiveTVPresenter(
    var activity: Activity,
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: LiveTVContract.View
) : LiveTVContract.Presenter {
    val service: ApiService = RequestClient.service
    val loading = LoadingDialog.Builder().build()
    /**
     * Last channel passed to getLiveVideo; the schedule calls take their channel as a parameter
     * instead.
     */
    var channel = 1

    /**
     * Polls the VPN check while a VPN window is active; startTimer replaces it and cancelTimer
     * stops it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set only by a 200 response whose link and code are both empty. A 200 with a link or code, a
     * 400 or 401, or any other status sets it to null, and the playback calls then do nothing.
     */
    var live: Model.Live? = null
    var vpnSchedule: ArrayList<Model.ScheduleLive>? = null
    var drmSchedule: ArrayList<Model.ScheduleLive>? = null
    /**
     * Merged VPN and DRM windows, rebuilt on every checkVpnAndDrm call and sorted by start time.
     */
    var schedule: ArrayList<ScheduleModel>? = null
    /**
     * isVpnCheck and isDrmCheck mark that the active window's handling has already started.
     * isNormalPlay marks that playback without DRM has been handed to the view, so onLiveSuccess
     * is not sent again.
     */
    var isVpnCheck: Boolean = false
    var isDrmCheck: Boolean = false
    var isNormalPlay: Boolean = false
    /**
     * Pending coroutine that refreshes the programmes when the current one ends; only one is kept
     * at a time.
     */
    private var programJob: Job? = null

    override fun getConfigMenu() {
        fetchData()
    }
    /**
     * Parses the cached config JSON; when the stored string is empty the view gets no callback.
     */
    private fun fetchData() {
        val configjson = DataManager.configGoldChannelManager.configLiveGold
        if (configjson != "") {
            val modelType: Type = object : TypeToken<Model.tabLiveGold>() {}.type
            val item: Model.tabLiveGold = Gson().fromJson(configjson, modelType)
            view.ConfigMenuSuccess(item)
        }
    }

    override fun getConfigLiveStatus() {
        fetchLiveStatusData()
    }
    /**
     * Same pattern for the cached status codes, parsed as a list.
     */
    private fun fetchLiveStatusData() {
        val dataApi = DataManager.configLiveStatusCodeManager.liveStatusCode
        if (dataApi != "") {
            val modelType: Type = object : TypeToken<List<Model.LiveStatus>>() {}.type
            val item: List<Model.LiveStatus> = Gson().fromJson(dataApi, modelType)
            view.configLiveStatusSuccess(item)
        }
    }

    /**
     * Stores the channel and requests its stream. Only a 200 response with neither link nor code
     * goes on to playback through checkVpnAndDrm.
     */
    override fun getLiveVideo(channel: Int) {
        this.channel = channel
        RequestClient.service.getLiveStream("YOUR_API_KEY",channel,"ANDROID").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<Response<Model.Live>> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(response: Response<Model.Live>) {
                    val responseCode = response.code()
                    // Codes 400 and 401 carry a link or code in their error body; every other code
                    // goes to the error-log branch.
                    if(responseCode==200 || responseCode==400 || responseCode==401){
                        if (responseCode == 200) { // Status code 200 (Success)
                            response.body()?.let {
                                // A non-empty link takes precedence over a code: the view shows
                                // the website popup and nothing plays.
                                if (it.link != "") {
                                    live = null
                                    view.onShowWebSitePopup(it.link)
                                }else{
                                    if (response.body()!!.code!="") {
                                        live = null
                                        view.onLiveFail(response.body()!!)
                                    } else {
                                        // The windows are read before checkVpnAndDrm runs, so it
                                        // checks this channel's windows and not the previous ones.
                                        live = response.body()
                                        // The as? cast leaves the window list null when the parsed
                                        // list is not an ArrayList, which checkVpnAndDrm treats as
                                        // having no windows of that type.
                                        drmSchedule = response.body()?.drm?.schedule_live as? ArrayList<Model.ScheduleLive>
                                        vpnSchedule = response.body()?.vpn?.schedule_live as? ArrayList<Model.ScheduleLive>
                                        checkVpnAndDrm()
                                    }
                                }
                            }
                        } else if(responseCode == 400 || responseCode == 401){
                            live = null
                            // The error body is parsed into the same model, so a 400 or 401 can
                            // still carry a link or a fail code. A missing body gives null from
                            // Gson, and the view then hears nothing.
                            Gson().fromJson(response.errorBody()?.string(), Model.Live::class.java)?.let {
                                if (it.link != "") {
                                    view.onShowWebSitePopup(it.link)
                                }else {
                                    view.onLiveFail(it)
                                }
                            }
                        }
                    }else {
                        live = null
                        try {
                            Log.e("Live Video", "Error httpException: " + response.errorBody()!!.string())
                            // Only a 404 shows the server error dialog, and only while the
                            // fragment manager has not saved its state, since showing a dialog
                            // after that would throw. Other codes are only logged.
                            if(response.code() == 404 && !fragmentManager.isStateSaved){
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok),
                                        { dialog ->
                                            dialog?.dismiss()
                                        }).build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A failure before any response reaches the view as a connection error; live
                    // keeps its previous value.
                    view.connectionError()
                }

                override fun onComplete() {
                }

            })
    }
    /**
     * Clears isNormalPlay so the next checkSchedule can start playback again. It then loads the
     * sport live matches and the channel's programme list together behind a loading dialog.
     */
    override fun getScheduleTvAndScheduleLive(channel: Int){
        isNormalPlay = false
        try {
            val loadingDialog = LoadingDialog.Builder().build()
            loadingDialog.show(
                fragmentManager,
                LoadingDialog.javaClass.simpleName
            )
            val mCoreScheduleLive=service.getScheduleSportLive(
                "YOUR_API_KEY",
                SharePref.newInstance(context).getPublicToken(),
                "match,channel"
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val mCoreScheduleTv=service.getScheduleProgramChannel(
                "YOUR_API_KEY",
                SharePref.newInstance(context).getPublicToken(),
                channel,
                "program",)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // zip emits once both calls have emitted. The sport call is wrapped in a Retrofit
            // Response, so its HTTP errors arrive as an unsuccessful Response. An HTTP error on
            // the programme call fails the whole zip and goes to the error handler.
            val call = Observable.zip(mCoreScheduleLive,mCoreScheduleTv, BiFunction { sportLiveSchedule:Response<List<Model.Match>?>, scheduleTv:List<Model.Schedule> -> Model.ZipSchedule(sportLiveSchedule,scheduleTv) })
            call
                .subscribe({ schedule ->
                    if (loadingDialog.isAdded) {
                        // The dialog is dismissed in both branches, allowing state loss so that
                        // dismissing after state is saved does not throw.
                        loadingDialog.dismissAllowingStateLoss()
                    }
                    // An unsuccessful sport response is skipped, but the programme list is still
                    // delivered.
                    if (schedule.sportLiveSchedule.isSuccessful){
                        view.ScheduleLiveSportSuccess(schedule.sportLiveSchedule.body()!!)
                    }
                    ScheduleTvSuccess(schedule.scheduleTv)
                }, { error ->
                    if (loadingDialog.isAdded) {
                        loadingDialog.dismissAllowingStateLoss()
                    }
                    if (error is HttpException) {
                        try {
                            error.response()?.errorBody()!!.string()
                            if(error.code() == 404 && !fragmentManager.isStateSaved){
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok),
                                        { dialog ->
                                            dialog?.dismiss()
                                        }).build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Loads only one channel's programme list. It uses the same 404 handling but shows no loading
     * dialog.
     */
    override fun getScheduleTv(channel: Int){
        try {
            val call=service.getScheduleProgramChannel(
                "YOUR_API_KEY",
                SharePref.newInstance(context).getPublicToken(),
                channel,
                "program",)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            call
                .subscribe ({ scheduleTv ->
                    ScheduleTvSuccess(scheduleTv)
                }, { error ->
                    if (error is HttpException) {
                        try {
                            Log.e("getScheduleTv", "Error httpException: " + error.response()?.errorBody()!!.string())
                            if(error.code() == 404 && !fragmentManager.isStateSaved){
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok),
                                        { dialog ->
                                            dialog?.dismiss()
                                        }).build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Schedules the next programme refresh, then sends the distinct day labels in schedule order
     * and selects the first one. For example, two programmes on one day and one on the next give
     * two labels, and the first is shown. An empty list sends no labels and an empty selected day.
     */
    private fun ScheduleTvSuccess(schedule:List<Model.Schedule>){
        if (schedule.isNotEmpty()){
            checkProgramsForRefresh(schedule)
            val dateList = mutableListOf<String>()
            dateList.clear()
            for (i in schedule.indices) {
                // Every programme must have a start_time, or the !! throws.
                dateList.add(TimePlus.millisToDateString(schedule[i].start_time!!, "dd MMM"))
            }
            val result = dateList.distinct()
            view.ScheduleDateTvSuccess(result)
            view.ScheduleTvListSuccess(schedule,result[0])
        }else{
            view.ScheduleDateTvSuccess(emptyList())
            view.ScheduleTvListSuccess(schedule,"")
        }
    }
    /**
     * Requests the now-playing data of channels 1 and 2 and sends the two responses to two
     * separate view slots.
     */
    override fun getScheduleLive(){
        // This outer index counts delivered responses: the first to arrive goes to
        // showNowProgramLive1 and the second to showNowProgramLive2. The lambda's own index
        // parameter only picks the channel requested.
        var index = 1
        Observable.defer {
            Observable.just(1, 2)
        }
            .flatMap { index ->
                service.getScheduleProgramChannel(
                    "YOUR_API_KEY",
                    SharePref.newInstance(context).getPublicToken(),
                    index,
                    "match,league,channel")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schedule ->
                when (index) {
                    1 -> {
                        view.showNowProgramLive1(schedule)
                        index++
                    }
                    2 -> {
                        view.showNowProgramLive2(schedule)
                    }
                }
            }, { error ->
                if (loading.isAdded) {
                    // An error on either channel ends the stream, so a response not yet delivered
                    // is dropped.
                    loading.dismissAllowingStateLoss()
                }
                if (error is HttpException) {
                    try {
                        Log.e(
                            "Schedule",
                            "Error httpException: " + error.response()?.errorBody()!!.string()
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Sends the device IP, or an empty string when there is none, and acts on the returned status.
     * QUEUE plays once and keeps polling. PASS stops the timer and plays once. NOPASS shows the
     * block popup and stops the timer. Any other status does nothing.
     */
    private fun getVpnCheck() {
        var ip: String = DeviceUtils.getIpAddress(context) ?: ""
        RequestClient.service.getVpnCheck(
            "YOUR_API_KEY",
            ip
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<Response<Model.VPNBlock>> {

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: Response<Model.VPNBlock>) {
                    var responseCode = response.code()
                    if(responseCode == 200){ // Status code 200 (Success)
                        response.body()?.let {
                            if(response.body()!!.status=="QUEUE"){
                                // isNormalPlay keeps a repeated QUEUE or PASS from restarting
                                // playback.
                                if(!isNormalPlay) {
                                    live?.let {
                                        view.onLiveSuccess(it,false)
                                        isNormalPlay=true
                                    }
                                }
                            } else if(response.body()!!.status=="PASS") {
                                this@LiveTVPresenter.cancelTimer()
                                if(!isNormalPlay) {
                                    live?.let {
                                        view.onLiveSuccess(it,false)
                                        isNormalPlay=true
                                    }
                                }
                            } else if(response.body()!!.status=="NOPASS") {
                                view.onShowBlockVPNPopup()
                                this@LiveTVPresenter.cancelTimer()
                            }
                        }
                    }else {
                        try {
                            Log.e("Vpn", "Error httpException: " + response.errorBody()!!.string())
                            if(response.code() == 404 && !fragmentManager.isStateSaved){
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok),
                                        { dialog ->
                                            dialog?.dismiss()
                                        }).build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed check is only printed; the VPN check runs again only if the timer
                    // still has a tick left.
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }
    /**
     * Restarts polling. With a six-minute span and a three-minute interval, onTick runs the VPN
     * check when the timer starts and again three minutes later, and then onFinish ends it.
     */
    private fun startTimer() {
        countDownTimer?.cancel()
        countDownTimer=object : CountDownTimer(6 * 60000L, 3 * 60000L) {
            override fun onTick(millisUntilFinished: Long) {
                getVpnCheck()
            }

            override fun onFinish() {
                countDownTimer?.cancel()
            }
        }.start()
    }
    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * The flags are reset with the timer so the next checkSchedule can start VPN checking or DRM
     * playback again. The pending programme refresh is cancelled too; the schedule that the screen
     * loads again on resume schedules a new one.
     */
    override fun cleanUp() {
        this@LiveTVPresenter.cancelTimer()
        this@LiveTVPresenter.programJob?.cancel()
        this@LiveTVPresenter.isDrmCheck = false
        this@LiveTVPresenter.isVpnCheck = false
    }

    /**
     * Runs the window check again against the current time, using the windows already stored from
     * the last stream.
     */
    override fun checkSchedule() {
        checkVpnAndDrm()
    }

    /**
     * Merges the VPN and DRM windows into schedule, tags each with its type and sorts by start,
     * then acts on the earliest window that has not ended. Window times are in seconds and are
     * turned into milliseconds before comparing with the clock.
     */
    private fun checkVpnAndDrm() {
        schedule = arrayListOf()
            vpnSchedule?.let { vpnList ->
                if (vpnList.isNotEmpty()) {
                    for (i in vpnList.indices) {
                        val a = ScheduleModel()
                        // Each window must have a start_time and an end_time, or the !! throws.
                        a.start_time = vpnList[i].start_time!!
                        a.end_time = vpnList[i].end_time!!
                        a.type = "VPN"
                        this@LiveTVPresenter.schedule!!.add(a)
                    }
                }
            }
            drmSchedule?.let { drmList ->
                if (drmList.isNotEmpty()) {
                    for (i in drmList.indices) {
                        val a = ScheduleModel()
                        a.start_time = drmList[i].start_time!!
                        a.end_time = drmList[i].end_time!!
                        a.type = "DRM"
                        this@LiveTVPresenter.schedule!!.add(a)
                    }
                }
            }

            // With no windows at all, playback is unrestricted.
            if (schedule.isNullOrEmpty()) {
                playNormally()
            } else {
                schedule?.let { scheduleNow ->
                    if (scheduleNow.isNotEmpty()) {
                        schedule!!.sortBy { timeStart -> timeStart.start_time }
                        // Expired entries are removed, so the next one moves to the same index
                        var i = 0
                        while (i < schedule!!.size) {
                            val timeStart = schedule!![i].start_time * 1000L
                            val timeEnd = schedule!![i].end_time * 1000L
                            var scheduleType = schedule!![i].type
                            // Example with windows VPN 100–200 and DRM 300–400 seconds: at 250 the
                            // VPN entry is removed, and the DRM entry now at the same index has
                            // not started, so playback is normal. At 350 the DRM entry is active
                            // and the view gets the stream with DRM once. The comparisons are
                            // strict, so a time exactly at a start or end takes the not-started
                            // branch.
                            if (TimePlus.getNowMillis() > timeEnd) {
                                schedule?.removeAt(i)
                            }else if(TimePlus.getNowMillis() > timeStart && TimePlus.getNowMillis() < timeEnd) {
                                if (scheduleType=="VPN") {
                                    // Entering a VPN window clears isNormalPlay so that a QUEUE or
                                    // PASS from polling can start playback. The flag stops the
                                    // timer from restarting on every call.
                                    if (!isVpnCheck) {
                                        isVpnCheck = true
                                        isNormalPlay = false
                                        startTimer()
                                    }
                                } else if(scheduleType=="DRM") {
                                    // DRM playback starts once per window, because isDrmCheck
                                    // stays set until playNormally or cleanUp clears it.
                                    if (!isDrmCheck) {
                                        isDrmCheck = true
                                        isNormalPlay = false
                                        live?.let {
                                            view.onLiveSuccess(it, true)
                                        }
                                    }
                                }
                                // Only the earliest unexpired window is handled; later windows
                                // wait for a later call.
                                break
                            } else {
                                playNormally()
                                break
                            }
                        }
                        // Every window has ended, so playback starts unrestricted once.
                        if (schedule.isNullOrEmpty()) {
                            playNormally()
                        }
                    }
                }
            }

    }

    // Clears both window checks and starts unrestricted playback, once until a window or a new
    // channel clears isNormalPlay again.
    private fun playNormally() {
        isVpnCheck = false
        isDrmCheck = false
        if (!isNormalPlay) {
            isNormalPlay = true
            live?.let {
                view.onLiveSuccess(it, false)
            }
        }
    }

    /**
     * end_time is in seconds. If the first programme has already ended, the second one's end is
     * used, and a missing value counts as 0. With ends at 10 s ago and 600 s ahead, the refresh
     * fires in about ten minutes.
     */
    private fun checkProgramsForRefresh(schedule: List<Model.Schedule>) {
        val timeProgram1 = schedule[0].end_time?.times(1000L) ?: 0L
        val timeProgram2 = schedule.getOrNull(1)?.end_time?.times(1000L) ?: 0L
        startNextProgram(timeProgram1, timeProgram2)
    }

    /**
     * At most two end times are tried, because the recursive call passes 0 as the fallback. If
     * both ends are past, no refresh is scheduled.
     */
    private fun startNextProgram(targetTimestamp: Long, nextTargetTimeStamp: Long) {
        val delayTime = targetTimestamp - System.currentTimeMillis()
        if (delayTime > 0) {
            // The coroutine runs on the main thread because updatePrograms calls into the view;
            // a newer launch replaces the previous one, and cleanUp cancels it.
            programJob?.cancel()
            programJob = CoroutineScope(Dispatchers.Main).launch {
                delay(delayTime)
                updatePrograms()
            }
        } else if (nextTargetTimeStamp > 0) {
            startNextProgram(nextTargetTimeStamp,0)
        }

    }

    /**
     * Reloads the now-playing data for both channels and tells the view to refresh its programmes;
     * the coroutine calls it on the main thread.
     */
    internal fun updatePrograms() {
        getScheduleLive()
        view.updateProgramsWithSchedule()
    }
}
