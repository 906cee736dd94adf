/*
 * Drives the live football screen: it loads a channel's live entitlement, decides from its VPN and
 * DRM time windows how playback may start, and fetches channel schedules. getTokenLiveVideo stores
 * the LiveSport and its windows, then checkVpnAndDrm finds the window that covers the current
 * time: a VPN window starts a timer that polls getVpnCheck, a DRM window calls getLiveVideo(true),
 * and no active window calls getLiveVideo(false). The flags isVpnCheck, isDrmCheck and
 * isNormalPlay are shared by these paths, so repeated checks do not repeat a request until
 * cleanUp, playNormally or a new getTokenLiveVideo call clears the relevant flag. Schedule
 * responses produce day headers and arm a coroutine that refreshes the current programmes of
 * channels 3 and 4 when a programme ends.
 */
package com.privenor.pptv.Home.LiveFootball

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Model.Model.LiveDRMSport
import com.privenor.pptv.Model.Model.LiveSport
import com.privenor.pptv.Model.Model.LiveStatus
import com.privenor.pptv.Model.Model.ScheduleLive
import com.privenor.pptv.Model.Model.VPNBlock
import com.privenor.pptv.Model.ScheduleModel
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.TimePlus

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException

import retrofit2.HttpException
import retrofit2.Response

/**
 * Uses context and fragmentManager only to read resources, preferences and device data and to show
 * server-error dialogs; every result goes to view.
 */
class LiveFootballPresenter(
    var context: Context, val fragmentManager: FragmentManager, var view: LiveFootballContract.View
) :
    LiveFootballContract.Presenter {
    val service = RequestClient.service
    /**
     * Dismissed here on errors and after a completed playback-token request, but never shown in
     * this class; every dismissal checks isAdded first.
     */
    val loading = LoadingDialog.Builder().build()

    /**
     * Last LiveSport with a non-empty jwt_code; getLiveVideo builds its bearer header from it, and
     * the window checks request playback only while it is non-null. A failed response handled in
     * onNext sets it back to null.
     */
    var live: LiveSport? = null
    /**
     * Merged VPN and DRM windows, rebuilt by every checkVpnAndDrm call; ended entries are removed
     * from it during the scan.
     */
    var schedule: ArrayList<ScheduleModel>? = null

    /**
     * Playback token from the last successful getLiveVideo response, also passed to
     * view.onLiveSuccess.
     */
    var token = ""
    /**
     * Windows from the last LiveSport response; checkVpnAndDrm multiplies start_time and end_time
     * by 1000 before comparing them with the current time in milliseconds.
     */
    var drmSchedule: ArrayList<ScheduleLive>? = null
    var vpnSchedule: ArrayList<ScheduleLive>? = null

    /**
     * Only one timer runs at a time, because startTimer cancels the old one before replacing it.
     */
    var countDownTimer: CountDownTimer? = null
    private var programJob: Job? = null

    /**
     * Set once the current time is found inside a VPN window, so later checks inside the same
     * window do not restart the timer; playNormally and cleanUp clear it.
     */
    var isVpnCheck: Boolean = false
    /**
     * Set once the current time is found inside a DRM window, so the DRM playback request is not
     * repeated in that window; playNormally and cleanUp clear it.
     */
    var isDrmCheck: Boolean = false
    /**
     * True once unrestricted playback has been requested; it blocks further getLiveVideo(false)
     * calls until a VPN or DRM window or getTokenLiveVideo sets it back to false.
     */
    var isNormalPlay = false
    /**
     * Last channel passed to getTokenLiveVideo, starting at 3.
     */
    var channel = 3
    override fun getConfigLiveStatus() {
        fetchLiveStatusData()
    }
    /**
     * Parses the cached JSON array of live status codes with Gson and passes the list to the view;
     * an empty cached string means no callback at all.
     */
    private fun fetchLiveStatusData() {
        val liveStatusArray = DataManager.configLiveStatusCodeManager.liveStatusCode
        if (liveStatusArray != "") {
            val type = object : TypeToken<List<LiveStatus>>() {}.type
            val list = Gson().fromJson<List<LiveStatus>>(liveStatusArray, type)
            view.configLiveStatusSuccess(list)
        }
    }

    /**
     * Resetting isNormalPlay lets the newly requested channel ask for unrestricted playback again.
     * A user ID of 0 means no request and no view callback; otherwise the device's ANDROID_ID is
     * sent with it.
     */
    override fun getTokenLiveVideo(channel: Int) {
        this.channel = channel
        isNormalPlay = false
        val uid: Int = if (SharePref.newInstance(context).userID == 0) {
            0
        } else {
            SharePref.newInstance(context).userID
        }
        val uniqueTerm = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )

        if (uid != 0) {
            RequestClient.service.getLiveStreamSport(
                "YOUR_API_KEY", channel, "ANDROID", uid, uniqueTerm!!
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<LiveSport>> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(it: Response<LiveSport>) {
                        // Only a 200 with a non-empty jwt_code counts as success; a 200 with an
                        // empty jwt_code is reported to the view as a failure using that same
                        // body, and a 200 without a body is ignored.
                        if (it.code() == 200) {
                            if (it.body() != null) {
                                if (it.body()!!.jwt_code != "") {
                                    // live must be stored before checkVpnAndDrm runs, because
                                    // every playback path there requests getLiveVideo only when
                                    // live is non-null.
                                    live = it.body()
                                    // A missing drm, vpn or schedule_live leaves the list null.
                                    // Both casts throw if the list is not an ArrayList.
                                    drmSchedule = it.body()?.drm?.schedule_live as ArrayList<ScheduleLive>?
                                    vpnSchedule = it.body()?.vpn?.schedule_live as ArrayList<ScheduleLive>?

                                    checkVpnAndDrm()
                                } else {
                                    live = null
                                    view.onLiveFail(it.body()!!)
                                }
                            }
                        } else if (it.code() == 400 || it.code() == 401) {
                            // For 400 and 401 the error body is parsed as a LiveSport so the view
                            // gets the server's failure details; if parsing yields null, nothing
                            // is reported and live keeps its value.
                            Gson().fromJson(it.errorBody()?.string(), LiveSport::class.java)?.let { fail ->
                                live = null
                                view.onLiveFail(fail)
                            }
                        } else {
                            live = null
                            try {
                                Log.e("TokenLiveVideo", "Error httpException: ${it.errorBody()!!.string()}")
                                // Only a 404 shows a dialog, and only while the fragment state is
                                // not saved, because showing a DialogFragment after
                                // onSaveInstanceState throws IllegalStateException.
                                if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                    AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(
                                            context.resources.getString(R.string.txt_dialog_ok)
                                        ) {
                                            it?.dismiss()
                                        }.build()
                                        .show(fragmentManager, AlertDialog::class.java.simpleName)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Transport errors only dismiss the loading dialog and print the trace; live
                    // keeps its previous value and the view is not told.
                    override fun onError(e: Throwable) {
                        if (loading.isAdded) loading.dismissAllowingStateLoss()
                        e.printStackTrace()
                    }

                })
        }
    }

    /**
     * Exchanges live.jwt_code as a bearer token for a playback token on the live service; isDrm
     * changes nothing in the request and is only forwarded to view.onLiveSuccess.
     */
    fun getLiveVideo(isDrm: Boolean) {
        RequestClient.getServiceLive().getLiveStreamSportDrm("Bearer ${live?.jwt_code.toString()}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<LiveDRMSport>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Response<LiveDRMSport>) {
                    if (it.code() == 200) {
                        if (it.body() != null) {
                            token = it.body()?.token!!
                            // The view is told only while live is still set when the response
                            // arrives.
                            live?.let { livel ->
                                view.onLiveSuccess(livel, token, isDrm)
                            }
                        }
                    } else if (it.code() == 400 || it.code() == 401 || it.code() == 403) {
                        // 400, 401 and 403 are reported with the parsed error body; a null parse
                        // result reports nothing.
                        Gson().fromJson(it.errorBody()?.string(), LiveDRMSport::class.java)?.let { fail ->
                            view.onLiveDRMFail(fail)
                        }
                    } else {
                        try {
                            val error = it.errorBody()!!.string()
                            Log.e("Live Video", "Error httpException ${it.code()}: $error")
                            // As with the other requests, a 404 dialog is shown only while the
                            // fragment state is not saved.
                            if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) { i -> i?.dismiss() }.build()
                                    .show(fragmentManager, AlertDialog::class.java.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                }

                // The loading dialog is closed 1700 ms after completion on the main looper, and
                // isAdded is checked again when the delay ends because the dialog may have been
                // dismissed in between.
                override fun onComplete() {
                    if (loading.isAdded) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            if (loading.isAdded) loading.dismissAllowingStateLoss()
                        }, 1700)
                    }
                }
            })
    }

    /**
     * Loads the channel's programmes with match, league and channel included; success goes to
     * ScheduleFootballSuccess, which also arms the refresh job. Errors other than HttpException
     * are ignored, and an HttpException only logs, plus a dialog on 404.
     */
    override fun getScheduleFootball(channel: Int) {
        service.getScheduleProgramChannel(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,
            channel,
            "match,league,channel"
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ScheduleFootballSuccess(it)
            }, { e ->
                if (e is HttpException) {
                    try {
                        val error = e.response()?.errorBody()
                        Log.e("Schedule", "Error httpException: ${error!!.string()}")
                        if (e.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(
                                    context.resources.getString(R.string.txt_dialog_ok)
                                ) { i -> i?.dismiss() }.build()
                                .show(fragmentManager, AlertDialog::class.java.simpleName)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Subscribes to the requests for channels 3 and 4 through flatMap and hands each result to the
     * matching view method; the first error ends the stream, so the other channel's result may
     * never arrive.
     */
    override fun getScheduleLive() {
        // Each response is paired with its channel, so it is routed by channel regardless of the
        // order in which flatMap emits the responses.
        var i = 3
        Observable.defer {
            Observable.just(3, 4) // Danh sách các channel ID (Channel 3 và 4)
        }
            .flatMap { channel ->
                service.getScheduleProgramChannel(
                    "YOUR_API_KEY",
                    SharePref.newInstance(context).publicToken,
                    channel,
                    "match,league,channel"
                ).map { channel to it }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (ch, response) ->
                    if (ch == 3){
                        view.showNowProgramSport1(response)
                        i++
                    }else if(ch == 4){
                        view.showNowProgramSport2(response)
                    }
                },
                { error ->
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    // Any error also closes the loading dialog; only HttpException bodies are
                    // logged.
                    if (error is HttpException) {
                        try {
                            val errorBody = error.response()?.errorBody()
                            Log.e("Schedule", "Error httpException: ${errorBody!!.string()}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
    }

    /**
     * Builds listTime to match mListData index for index: an item starting on a different day from
     * the item before it gets that day's formatted header, and every other item gets an empty
     * string. For items on days A, A, B the result is A's header, empty, B's header. An empty list
     * still reaches the view, with an empty listTime and no refresh armed.
     */
    private fun ScheduleFootballSuccess(mListData: List<Model.Schedule>) {
        val listTime = arrayListOf<String>()
        listTime.clear()
        if (mListData.isNotEmpty()) {
            // The refresh check reads index 0, which is why it runs only on a non-empty list.
            checkProgramsForRefresh(mListData)
            var previousDate = ""
            mListData.indices.forEach { i ->
                val startTime = mListData[i].start_time
                val currentDate = TimePlus.millisToDateString(startTime!!, "EEEE dd MMM yyyy")
                // Only the neighbouring item is compared, so a day that appears again after a
                // different day gets a second header.
                if (currentDate != previousDate) {
                    listTime.add(currentDate)
                    previousDate = currentDate
                } else {
                    listTime.add("")
                }
            }
            view.ScheduleFootballSuccess(mListData, listTime)
        } else {
            view.ScheduleFootballSuccess(mListData, listTime)
        }
    }

    /**
     * Sends the device's IP address, or an empty string if none is found, to the VPN check. QUEUE
     * and PASS both request unrestricted playback once, guarded by isNormalPlay and requiring
     * live; NOPASS shows the block popup. Other response codes only log, with a dialog on 404.
     */
    private fun getVpnCheck() {
        val ipAddress = DeviceUtils.getIpAddress(context)
        RequestClient.service.getVpnCheck("YOUR_API_KEY", ipAddress ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<VPNBlock>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Response<VPNBlock>) {
                    if (it.code() == 200) {
                        if (it.body() != null) {
                            if (it.body()!!.status == "QUEUE") {
                                if (!isNormalPlay) {
                                    if (live != null) {
                                        getLiveVideo(false)
                                        isNormalPlay = true
                                    }
                                }
                            } else if (it.body()!!.status == "PASS") {
                                // PASS stops the polling, while QUEUE leaves the timer running so
                                // the next tick asks again.
                                cancelTimer()
                                if (!isNormalPlay) {
                                    if (live != null) {
                                        getLiveVideo(false)
                                        isNormalPlay = true
                                    }
                                }
                            } else if (it.body()!!.status == "NOPASS") {
                                view.onShowBlockVPNPopup()
                                cancelTimer()
                            }
                        }
                    } else {
                        try {
                            Log.e("Vpn", "Error httpException: ${it.errorBody()!!.string()}")
                            if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) { i -> i?.dismiss() }.build()
                                    .show(fragmentManager, AlertDialog::class.java.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}

            })
    }

    /**
     * Polls the VPN check on each tick, 180 000 ms apart, for at most 6 × 60 × 1000 = 360 000 ms;
     * onFinish only cancels, so a check still answering QUEUE at the end is not repeated by this
     * timer.
     */
    private fun startTimer() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(6 * 60 * 1000L, 180 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                getVpnCheck()
            }

            override fun onFinish() {
                countDownTimer?.cancel()
            }
        }
        countDownTimer?.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * The flags are reset so that the next checkSchedule call reacts to an active window again.
     * isNormalPlay is kept as it is. The pending programme refresh is cancelled too; the schedule
     * that the screen loads again on resume schedules a new one.
     */
    override fun cleanUp() {
        cancelTimer()
        programJob?.cancel()
        isDrmCheck = false
        isVpnCheck = false
    }

    /**
     * Reruns the window decision with the windows and live stored by the last getTokenLiveVideo;
     * nothing new is fetched.
     */
    override fun checkSchedule() {
        checkVpnAndDrm()
    }

    /**
     * Merges the VPN and DRM windows into schedule, sorts them by start_time and scans from the
     * earliest: ended entries are dropped, an entry covering now decides the mode, and an entry
     * not yet started means normal playback. Example with times in seconds and now at 1000: VPN
     * 500 to 800 is removed, DRM 900 to 1200 covers now, so getLiveVideo(true) runs if isDrmCheck
     * was false. Bounds are exclusive: at exactly start or end the entry is not active and normal
     * playback is chosen.
     */
    private fun checkVpnAndDrm() {
        schedule = arrayListOf()
        if (vpnSchedule != null) {
            if (vpnSchedule!!.isNotEmpty()) {
                vpnSchedule!!.indices.forEachIndexed { _, i ->
                    val scheduleModel = ScheduleModel()
                    scheduleModel.start_time =
                        vpnSchedule!![i].start_time!!
                    scheduleModel.end_time =
                        vpnSchedule!![i].end_time!!
                    scheduleModel.type = "VPN"
                    schedule!!.add(scheduleModel)
                }
            }
        }

        if (drmSchedule != null) {
            if (drmSchedule!!.isNotEmpty()) {
                drmSchedule!!.indices.forEachIndexed { _, i ->
                    val scheduleModel = ScheduleModel()
                    scheduleModel.start_time =
                        drmSchedule!![i].start_time!!
                    scheduleModel.end_time =
                        drmSchedule!![i].end_time!!
                    scheduleModel.type = "DRM"
                    schedule!!.add(scheduleModel)
                }
            }
        }

        // With no windows at all, playback is unrestricted.
        if (schedule!!.isEmpty()) {
            playNormally()
        } else {
            if (schedule!!.isNotEmpty()) {
                schedule?.sortBy { it.start_time }
                var i = 0
                // the first entry that has not ended decides the playback mode
                while (i < schedule!!.size) {
                    val start = schedule!![i].start_time!! * 1000L
                    val end = schedule!![i].end_time!! * 1000L
                    val type = schedule!![i].type
                    if (TimePlus.getNowMillis() > end) {
                        // removal shifts the next entry into index i
                        schedule?.removeAt(i)
                        continue
                    }

                    if (TimePlus.getNowMillis() > start && TimePlus.getNowMillis() < end) {
                        if (type == "VPN") {
                            // Starting the VPN poll clears isNormalPlay, so a QUEUE or PASS result
                            // can request playback even after normal playback was requested
                            // earlier.
                            if (!isVpnCheck) {
                                isVpnCheck = true
                                isNormalPlay = false
                                startTimer()
                                return
                            } else {// ignore duplicate processing
                                return
                            }
                        } else if (type == "DRM") {
                            if (!isDrmCheck) {
                                isDrmCheck = true
                                isNormalPlay = false
                                // Without live no DRM request is made, yet isDrmCheck stays set,
                                // so later checks in this window return here until cleanUp or
                                // playNormally clears it.
                                if (live != null) {
                                    getLiveVideo(true)
                                    return
                                }
                            } else {// ignore duplicate processing
                                return
                            }
                        }
                        return
                    }

                    // The earliest entry that has not ended is still in the future, so normal
                    // playback applies. isNormalPlay makes sure getLiveVideo(false) is requested
                    // only once until a window or a channel request clears it again.
                    playNormally()
                    return
                }
                // Every window has ended, so playback starts unrestricted once.
                playNormally()
            }
        }
    }

    // Clears both window checks and requests unrestricted playback, once until a window or a new
    // channel clears isNormalPlay again.
    private fun playNormally() {
        isVpnCheck = false
        isDrmCheck = false
        if (!isNormalPlay) {
            isNormalPlay = true
            if (live != null) {
                getLiveVideo(false)
            }
        }
    }

    /**
     * Arms the refresh for when the first programme ends, or the second if the first has already
     * ended; end_time is multiplied by 1000, and a missing one becomes 0, which arms nothing.
     */
    private fun checkProgramsForRefresh(schedule: List<Model.Schedule>) {
        val countTimeChannel3 = schedule[0].end_time?.times(1000L) ?: 0
        val countTimeChannel3nextProgram = schedule.getOrNull(1)?.end_time?.times(1000L) ?: 0
        startNextProgram(countTimeChannel3, countTimeChannel3nextProgram)
    }

    /**
     * Waits the remaining time on the main dispatcher, then refreshes. Example: now 10 000 000 ms,
     * first end 9 000 000 ms, second end 12 000 000 ms: the first is past, so the recursive call
     * waits 2 000 000 ms for the second. It passes 0 as the next target, so it recurses at most
     * once, and if both ends are past nothing is armed.
     */
    private fun startNextProgram(targetTimestamp: Long, nextTargetTimeStamp: Long) {
        val nowTimestamp = System.currentTimeMillis()
        val remainTimestamp = targetTimestamp - nowTimestamp
        if (remainTimestamp > 0) {
            // A newer launch replaces the previous one, and cleanUp cancels it.
            programJob?.cancel()
            programJob = CoroutineScope(Dispatchers.Main).launch {
                delay(remainTimestamp)
                updatePrograms()
            }
        } else if (nextTargetTimeStamp > 0) {
            startNextProgram(nextTargetTimeStamp, 0)
        }
    }

     /**
      * Also callable from outside this class; reloads the current programmes of channels 3 and 4
      * and tells the view to refresh its programme list.
      */
     fun updatePrograms() {
        getScheduleLive()
        view.updateProgramsWithSchedule()
    }
}
