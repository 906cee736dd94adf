/*
 * Presenter for a live TV screen. It turns JSON config cached in DataManager into menu and
 * live-status models, and runs RxJava requests through the Retrofit service, moving results onto
 * the main thread before handing them to LiveTVContract.View. Each request branches on HTTP code
 * or exception type. A 404, while fragment state is not saved, opens an AlertDialog; other
 * failures are logged or toasted. The favorite calls show the shared loading dialog and hand off
 * to getFavorite, which refreshes the cached favorites and hides the dialog. Schedule lists pass
 * through ScheduleTvSuccess, which derives the date tabs.
 */
package com.zaldevel.android.meconnect.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Utils.TimePlus

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

/**
 * context supplies string resources and the SharePref tokens; fragmentManager hosts the loading
 * and alert dialogs.
 */
class LiveTVPresenter(
    var activity: Activity,
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: LiveTVContract.View
) : LiveTVContract.Presenter {


    /**
     * Every request here except getLiveVideo uses this reference; getLiveVideo reads
     * RequestClient.service again.
     */
    val service = RequestClient.service
    /**
     * One loading dialog per presenter: AddFavorite and DeleteFavorite show it, and getFavorite or
     * their error consumers dismiss it. getScheduleTvAndScheduleLive builds its own local
     * instance, so the two never interfere.
     */
    val loading = LoadingDialog.Builder().build()

    override fun getConfigMenu() {
        fetchData()
    }

    /**
     * An empty cached string means no config is available, and the view is left untouched;
     * otherwise Gson parses the string, and malformed JSON throws out of this call uncaught.
     */
    private fun fetchData() {
        val configGoldChannel = DataManager.configGoldChannelManager.configLiveGold
        if (configGoldChannel != "") {
            val type = object : TypeToken<Model.tabLiveGold>() {}.type
            val data = Gson().fromJson<Model.tabLiveGold>(configGoldChannel, type)
            view.ConfigMenuSuccess(data)
        }
    }

    override fun getConfigLiveStatus() {
        fetchLiveStatusData()
    }

    private fun fetchLiveStatusData() {
        val configLiveStatus = DataManager.configLiveStatusCodeManager.liveStatusCode
        if (configLiveStatus != "") {
            // The TypeToken keeps the List element type, which erasure would otherwise drop, so
            // Gson builds Model.LiveStatus objects rather than maps.
            val type = object : TypeToken<List<Model.LiveStatus>>() {}.type
            val data = Gson().fromJson<List<Model.LiveStatus>>(configLiveStatus, type)
            view.configLiveStatusSuccess(data)
        }
    }

    /**
     * The stream emits whole Retrofit Responses, so HTTP error codes arrive in onNext as values;
     * only transport or parsing failures reach onError.
     */
    override fun getLiveVideo(channel: Int) {
        RequestClient.service
            .getLiveStream(apikey = "YOUR_API_KEY", channelId = channel, mobileType = "ANDROID")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<Model.Live>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Response<Model.Live>) {

                    // A 200 reply is split by the body's own code field: an empty code counts as
                    // success, and any non-empty code sends the same body to onLiveFail. A 200
                    // with a null body produces no callback.
                    if (it.code() == 200) {
                        if (it.body() != null) {
                            if (it.body()!!.code != "") {
                                view.onLiveFail(it.body()!!)
                            } else {
                                view.onLiveSuccess(it.body()!!)
                            }
                        }
                    } else if (it.code() == 401 || it.code() == 400) {
                        if (it.body() != null) {
                            view.onLiveFail(it.body()!!)
                        }
                    } else {
                        // For any other code the error body is read once as a string for the log,
                        // since string() consumes the stream. The dialog appears only for 404, and
                        // only before state is saved, because showing a DialogFragment after
                        // onSaveInstanceState throws IllegalStateException.
                        try {
                            val jObjError = it.errorBody()!!
                            Log.e("Live Video", "Error httpException: ${jObjError.string()}")
                            if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                        dialog.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }


                // Failures with no HTTP response, such as a lost connection, land here and show a
                // generic toast instead of a dialog.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                }

            })

    }

    /**
     * Fetches the sport live schedule and one channel's program list together, with a blocking
     * loading dialog over both.
     */
    override fun getScheduleTvAndScheduleLive(channel: Int) {
        try {
            // This local dialog shadows the field, and both consumers below dismiss this instance.
            val loading = LoadingDialog.Builder().build()
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            // This request is typed as a Response, so HTTP errors arrive as values. The program
            // request emits a plain list, so a non-2xx reply on that side fails the stream with
            // HttpException.
            val requestScheduleLive = service.getScheduleSportLive(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                "match,channel"
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            val requestScheduleTv = service.getScheduleProgramChannel(
                "YOUR_API_KEY", SharePref.newInstance(context).publicToken, channel, "program"
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())



            // zip waits for one emission from each request before pairing them into
            // Model.ZipSchedule. If either request errors, the error consumer runs and neither
            // result reaches the view.
            io.reactivex.Observable.zip(
                requestScheduleLive,
                requestScheduleTv,
                BiFunction<Response<List<Model.ScheduleLive>?>, List<Model.Schedule>, Model.ZipSchedule?> { schedule1, schedule2 ->
                    Model.ZipSchedule(schedule1, schedule2)
                })
                .subscribe(Consumer {
                    // The isVisible check skips a dialog that is not showing, and
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws after
                    // state is saved.
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }

                    // The sport schedule is forwarded only on a 2xx status, while the program list
                    // is always processed.
                    if (it.sportLiveSchedule.isSuccessful) {
                        view.ScheduleLiveSportSuccess(it.sportLiveSchedule.body()!!)
                    }

                    ScheduleTvSuccess(it.scheduleTv)

                }, Consumer {
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    // Only HttpException is inspected; any other error just hides the loading
                    // dialog.
                    if (it is HttpException) {
                        try {
                            val jObjError = it.response()?.errorBody()!!
                            Log.e("getScheduleLive", "Error httpException: ${jObjError.string()}")
                            if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                        dialog.dismiss()
                                    }
                                    .build()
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
     * Same program request as the zipped one, but without a loading dialog or the sport schedule.
     */
    override fun getScheduleTv(channel: Int) {
        try {
            val requestScheduleTv = service.getScheduleProgramChannel(
                "YOUR_API_KEY",
                SharePref.newInstance(
                    context
                ).publicToken,
                channel,
                "program"
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            // A 2xx reply arrives as the parsed list; a non-2xx reply arrives as an HttpException
            // in the second consumer.
            requestScheduleTv.subscribe(Consumer {
                ScheduleTvSuccess(it)

            }, Consumer {
                if (it is HttpException) {
                    try {
                        val jObjError = it.response()?.errorBody()!!
                        Log.e("getScheduleTv", "Error httpException: ${jObjError.string()}")
                        if (it.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                    dialog.dismiss()
                                }
                                .build()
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
     * Builds the date tabs by formatting each start_time with the pattern dd MMM and keeping
     * distinct values in first-seen order. Start times that format to 12 Mar, 12 Mar and 13 Mar
     * give two tabs, and 12 Mar becomes the selected date. An empty schedule sends an empty date
     * list and an empty selected date. A null start_time throws through the !!.
     */
    private fun ScheduleTvSuccess(schedule: List<Model.Schedule>) {
        val list: ArrayList<String> = arrayListOf()
        if (schedule.isEmpty()) {
            list.clear()
            val d = emptyList<String>()
            view.ScheduleDateTvSuccess(d)
            view.ScheduleTvListSuccess(schedule, "")
        } else {
            val size = schedule.size
            list.clear()
            for (i in 0 until size) {
                list.add(TimePlus.millisToDateString(schedule[i].start_time!!, "dd MMM"))
            }
            val d = list.distinct()
            view.ScheduleDateTvSuccess(d)
            view.ScheduleTvListSuccess(schedule, d[0])
        }

    }

    /**
     * Emits channel ids 1 and 2 and requests each one's program schedule with match, league and
     * channel included; defer builds the id source anew for each subscription.
     */
    override fun getScheduleLive() {
        var step = 1
        io.reactivex.Observable.defer { io.reactivex.Observable.just(1, 2) }
            .flatMap {
                service.getScheduleProgramChannel(
                    "YOUR_API_KEY", SharePref.newInstance(
                        context
                    ).publicToken, it, "match,league,channel"
                )
            }

            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // step counts arrivals, not channel ids: the first reply goes to
                // showNowProgramLive1 and the next to showNowProgramLive2. step is raised only
                // once, so any later reply would repeat the second branch.
                if (step == 1) {
                    view.showNowProgramLive1(it)
                    step++
                } else if (step == 2) {
                    view.showNowProgramLive2(it)

                }
            }, Consumer {
                // This consumer only hides the shared dialog and logs HTTP error bodies; the view
                // gets no failure callback.
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                if (it is HttpException) {
                    try {
                        val jObjError = it.response()?.errorBody()!!
                        Log.e("Schedule", "Error httpException: ${jObjError.string()}")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Shows the shared dialog and posts the favorite, with the user token sent as Bearer auth. A
     * true status chains into getFavorite("add"), which keeps the dialog up until the refresh
     * ends. A false status only hides the dialog and gives the view no callback.
     */
    override fun AddFavorite(program_id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.addFavorite(
            "YOUR_API_KEY",
            "Bearer ${SharePref.newInstance(context).userToken}", program_id
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.isStatus!!) {
                    getFavorite("add")
                } else if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }

            }, Consumer {
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                // The error body should be JSON with an errors array, and only its first entry is
                // read. For a JSON null value, org.json getString returns the text "null", so the
                // plain message is toasted only when message_json is null. Any other message_json
                // value shows nothing, and a missing key throws a JSONException that is caught.
                if (it is HttpException) {
                    try {
                        val jObjError = it.response()?.errorBody()!!
                        val errorMsg = jObjError.string()
                        Log.e("AddFavorite", "Error httpException: $errorMsg")
                        val jObj = JSONObject(errorMsg)
                        val caseObj = jObj.getJSONArray("errors").getJSONObject(0)
                        val code = caseObj.getString("message_json").toString()
                        if (code == "null") {
                            if (caseObj.has("message")) {
                                val msg = caseObj.getString("message")
                                Toasty.error(context, msg.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Mirrors AddFavorite against the delete endpoint, refreshing with "delete" so that
     * getFavorite reports deletion.
     */
    override fun DeleteFavorite(program_id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.deleteFavorite(
            "YOUR_API_KEY",
            "Bearer ${SharePref.newInstance(context).userToken}", program_id
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.isStatus!!) {
                    getFavorite("delete")
                } else if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
            }, Consumer {
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                if (it is HttpException) {
                    try {
                        val jObjError = it.response()?.errorBody()!!
                        val errorMsg = jObjError.string()
                        Log.e("DeleteFavorite", "Error httpException: $errorMsg")
                        val jObj = JSONObject(errorMsg)
                        val caseObj = jObj.getJSONArray("errors").getJSONObject(0)
                        val code = caseObj.getString("message_json").toString()
                        if (code == "null") {
                            if (caseObj.has("message")) {
                                val msg = caseObj.getString("message")
                                Toasty.error(context, msg.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Reloads the user's favorites and caches them, then reports the outcome of the add or delete
     * that called it. Any value of s other than "add" is treated as a delete.
     */
    fun getFavorite(s: String) {
        service.getFavorite(
            "YOUR_API_KEY",
            "Bearer ${SharePref.newInstance(context).userToken}", "", 20, 1
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                // onComplete runs after onNext, so the loading dialog stays up until the view
                // callback has run.
                override fun onComplete() {
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Response<List<Model.Favorite>>) {
                    if (it.isSuccessful) {
                        // The body list is serialized back to JSON and stored through
                        // setUserFavorite, replacing the cached favorites before the view is told.
                        val favorite = Gson().toJson(it.body())
                        SharePref.newInstance(context).setUserFavorite(favorite)
                        if (s == "add") {
                            view.AddFavoriteSuccess()
                        } else {
                            view.DeleteFavoriteSuccess()
                        }
                    } else {
                        try {
                            val jObjError = it.errorBody()!!
                            Log.e("Favorite", "Error httpException: ${jObjError.string()}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }


                // Without this dismissal the dialog would stay open after a transport failure,
                // since onComplete does not run once onError has.
                override fun onError(e: Throwable) {
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    e.printStackTrace()
                }

            })
    }
}
