/*
 * Fetches live football stream access and match schedules over Retrofit with RxJava, and pushes
 * every result to the view. Playback takes two chained requests: getTokenLiveVideo gets a signed
 * URL and a jwt_code, then getLiveVideo sends that jwt as a Bearer token for a DRM token, and only
 * then does the view get both values. Each network call runs on the io scheduler and reports on
 * the main thread. The live status config is read from stored JSON, with no request. The calls
 * share the loading dialog, which they only dismiss, and a 404 shows an alert through the fragment
 * manager.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldevel.android.meconnect.ui.Model.LiveDRMSport
import com.zaldevel.android.meconnect.ui.Model.LiveSport
import com.zaldevel.android.meconnect.ui.Model.LiveStatus
import com.zaldevel.android.meconnect.ui.Model.Schedule
import com.privenor.pptv.Utils.TimePlus
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response

/**
 * The view receives all results; context supplies strings and SharePref, and fragmentManager hosts
 * the error dialogs.
 */
class LiveFootballPresenter(
    var context: Context,
    val fragmentManager : FragmentManager,
    var view: LiveFootballContract.View
) : LiveFootballContract.Presenter
{
    val service: ApiService = RequestClient.service
    // The dialog is only dismissed in this class, and each dismissal first checks isVisible.
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    override fun getConfigLiveStatus() {
        fetchLiveStatusData()
    }
    private fun fetchLiveStatusData() {
        val liveStatusCode = DataManager.configLiveStatusCodeManager.liveStatusCode
        // An empty stored code means no config, so the view is not called at all.
        if (liveStatusCode != "") {
            // The TypeToken keeps the List<LiveStatus> element type, which Gson cannot get from a
            // plain class literal because of erasure.
            val list = object : TypeToken<List<LiveStatus>>() {}.type
            val liveStatusArray: List<LiveStatus> = Gson().fromJson(liveStatusCode, list)
            view.configLiveStatusSuccess(liveStatusArray)
        }
    }
    // First step of playback; a valid response goes straight on to getLiveVideo.
    override fun getTokenLiveVideo(channel:Int,userId: Int, deviceUnique: String) {
        RequestClient.service.getLiveStreamSport(
            authorization_token = "YOUR_API_TOKEN",
            channelID = channel,
            platform = "ANDROID",
            user_id = userId,
            device_unique = deviceUnique
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<LiveSport>> {
                override fun onComplete() {
                }
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(response: Response<LiveSport>) {
                    // A 200 with a null body is dropped without telling the view.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            val data = response.body()!!
                            // An empty jwt_code counts as a refused token and goes to onLiveFail.
                            // A null jwt_code or signed_url goes to onLiveFail as well.
                            if (!data.jwt_code.isNullOrEmpty() && data.signed_url != null) {
                                getLiveVideo(data.signed_url!!, data.jwt_code!!)
                            } else {
                                view.onLiveFail(data)
                            }
                        }
                    } else if (response.code() == 400 || response.code() == 401) {
                        // The 400 and 401 error bodies are parsed as LiveSport, the same shape as
                        // a success body, so the view gets the same type either way.
                        val data = response.errorBody()?.string()
                            ?.let { Gson().fromJson(it, LiveSport::class.java) }
                        if (data != null) {
                            view.onLiveFail(data)
                        }
                    } else {
                        try {
                            // The error body is read once here for the log; only a 404 goes on to
                            // show a dialog, and other codes are just logged.
                            Log.e("TokenLiveVideo", "Error httpException: " + response.errorBody()!!.string())

                            when (response.code()) {
                                404 -> {
                                    val dialog = AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                            it.dismiss() }
                                        .build()
                                    // DialogFragment.show commits a transaction, which throws once
                                    // the state is saved, so the dialog is skipped after
                                    // onSaveInstanceState.
                                    if (!fragmentManager.isStateSaved) dialog.show(fragmentManager, AlertDialog.javaClass.simpleName)
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Network and parsing exceptions end here: the loading dialog goes and the error
                // is only printed, with no view callback.
                override fun onError(er: Throwable) {
                    if (loading.isVisible)
                        loading.dismissAllowingStateLoss()
                    er.printStackTrace()
                }

            })
    }
    // Second step of playback: jwt_code from getTokenLiveVideo becomes the Bearer header, and
    // signed_url is held by the closure until the DRM token arrives.
    fun getLiveVideo(signed_url:String,jwt_code:String) {
        RequestClient.serviceLive.getLiveStreamSportDrm(
            authorization_token = "Bearer $jwt_code")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<LiveDRMSport>> {
                override fun onComplete() {
                    if (loading.isVisible){
                        val handler = Handler()
                        // The dialog is left up for another 1700 ms after completion, and
                        // isVisible is checked again when the delayed task runs because the dialog
                        // may have gone in between.
                        handler.postDelayed({
                            if (loading.isVisible)
                                loading.dismissAllowingStateLoss()
                        }, 1700)
                    }
                }
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(response: Response<LiveDRMSport>) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // The view gets the URL from the first step paired with the DRM token
                            // from this one.
                            view.onLiveSuccess(signed_url,response.body()!!.token!!)
                        }
                    } else if (response.code() == 400 || response.code() == 401
                        || response.code() == 403) {
                        val data = response.errorBody()?.string()
                            ?.let { Gson().fromJson(it, LiveDRMSport::class.java) }
                        if (data != null) {
                            view.onLiveDRMFail(data)
                        }
                    } else {
                        try {
                            val msg = response.errorBody()!!.string()
                            Log.e("Live Video", "Error httpException " + response.code() + ": " + msg)
                            when (response.code()) {
                                404 -> {
                                    val dialog = AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                            it.dismiss() }
                                        .build()
                                    if (!fragmentManager.isStateSaved) dialog.show(fragmentManager, AlertDialog.javaClass.simpleName)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                override fun onError(er: Throwable) {
                    if (loading.isVisible)
                        loading.dismissAllowingStateLoss()
                    er.printStackTrace()
                }

            })
    }
    // Loads one channel's schedule; a success goes to ScheduleFootballSuccess, which adds the date
    // headers.
    override fun getScheduleFootball(channel: Int) {
        service.getScheduleProgramChannel(
            "YOUR_API_TOKEN",
            SharePref.newInstance(context).publicToken,
            channel,
            "match,league,channel")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::ScheduleFootballSuccess, {
                try {
                    // Only HTTP errors are logged; any other error is dropped, and for HTTP errors
                    // only a 404 shows a dialog.
                    if (it is HttpException) {
                        val msg = it.response()?.errorBody()!!.string()
                        Log.e("Schedule", "Error httpException: $msg")
                        when (it.code()) {
                            404 -> {
                                val dialog = AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                        it.dismiss() }
                                    .build()
                                if (!fragmentManager.isStateSaved) dialog.show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            })
    }
    // Requests channels 3 and 4 and routes results by arrival order, not by channel. concatMap
    // keeps source order, so channel 3's schedule is always shown as sport 1.
    override fun getScheduleLive() {
        // The first result goes to sport 1, the next to sport 2
        var live = 3
        // defer creates the channel list at subscription, and concatMap requests channel 4 only
        // after channel 3's request completes; if channel 3 fails, the stream ends before channel
        // 4 is asked for.
        Observable.defer {
            Observable.just(3, 4)
        }.concatMap {
            service.getScheduleProgramChannel(
                "YOUR_API_TOKEN", SharePref.newInstance(context).publicToken, it,
                "match,league,channel"
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (live == 3) {
                    view.showNowProgramSport1(it)
                    // live is a local captured by the lambda, so each call to getScheduleLive
                    // starts again at 3.
                    live++
                } else if (live == 4) {
                    view.showNowProgramSport2(it)
                }
            }, {
                // One error handler covers both channels, so the view cannot tell which request
                // failed.
                if (loading.isVisible)
                    loading.dismissAllowingStateLoss()
                try {
                    if (it is HttpException) {
                        val msg = it.response()?.errorBody()!!.string()
                        Log.e("Schedule", "Error httpException: $msg")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            })
    }

    // Builds a list of labels the same length as schedule: the formatted day for the first item of
    // each run of items on the same day, and "" for the rest.
    private fun ScheduleFootballSuccess(schedule: List<Schedule>){
        val listDate = ArrayList<String>()
        listDate.clear()
        if (schedule.isNotEmpty()) {
            var compareDay = ""
            // Each day is compared only with the previous item's, so if items are not sorted by
            // time a day can get a header more than once; for example, items on days A, A, B, A
            // give [A, "", B, A].
            for (i in schedule.indices) {
                val start = schedule[i].start_time
                val dateString =
                    TimePlus.millisToDateString(start!!, "EEEE dd MMM yyyy")
                // compareDay starts empty, so the first item always gets a header.
                if (dateString != compareDay) {
                    compareDay = dateString
                    listDate.add(dateString)
                } else {
                    listDate.add("")
                }
            }
            view.ScheduleFootballSuccess(schedule,listDate)
        } else {
            // An empty schedule reaches the view with an empty label list.
            view.ScheduleFootballSuccess(schedule,listDate)
        }
    }
}
