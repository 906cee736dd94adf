/*
 * Runs the splash screen's startup network requests and reports each outcome to the view. Every
 * request runs on the RxJava io scheduler and delivers on the main thread, where results go into
 * DataManager managers or SharePref and outcomes go to SplashScreenContract.View callbacks.
 * getConfig fills onlineVersion, which getConfigForceUpdate later compares against a fixed version
 * string, so that check relies on the config response having been handled first. getToken and
 * refreshToken can chain into getFavorite, which then decides between onSuccess and onFail. Errors
 * are shown through AlertDialog, whose OK button usually calls view.onNotFound.
 */
package com.privenor.pptv.SplashScreen

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

class SplashScreenPresenter(var context: Context, val fragmentManager: FragmentManager, var view: SplashScreenContract.View, var activity: SplashScreenActivity) : SplashScreenContract.Presenter {

    companion object {
        /**
         * Sent as the first argument of every ApiService request here; checkDP talks to a
         * different service and does not send it.
         */
        private const val PUBLIC_KEY = "YOUR_PUBLIC_API_KEY"
    }

    /**
     * Obtained once per presenter and shared by all requests except checkDP, which asks
     * RequestClient for its own service.
     */
    val service: ApiService = RequestClient.getService()

    /**
     * Starts equal to the installed version used in getConfigForceUpdate, so without an
     * android_version config entry no update is forced; saveConfig overwrites it.
     */
    var onlineVersion = "3.5.2"

    override fun getConfig() {
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // dialogs and view calls below run on the UI thread.
        service.getConfig(PUBLIC_KEY).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(object : Observer<Response<List<Model.Config>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Response<List<Model.Config>>) {
                    // Only a successful response with a non-null body is stored; a successful
                    // response with a null body does nothing and the view is not told.
                    if (it.isSuccessful) {
                        it.body()?.let { it1 -> saveConfig(it1) }
                    }
                    else if (!fragmentManager.isStateSaved) {
                        // Showing a DialogFragment after the host state is saved throws
                        // IllegalStateException, hence the isStateSaved check; when state is saved
                        // the error passes without any dialog.
                        AlertDialog.Builder().
                            setTitle(context.getString(R.string.server_error_message)).
                            setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog?.dismiss()
                                view.onNotFound()
                            }.
                            build().
                            show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                }

                override fun onError(e: Throwable) {
                    // A Throwable whose message is null shows no dialog, so onNotFound is never
                    // reached on that path.
                    if (!fragmentManager.isStateSaved) e.message?.let {
                        AlertDialog.Builder().
                        setDesc(it).
                        setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                            dialog?.dismiss()
                            view.onNotFound()
                        }.
                        build().
                        show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                }

                override fun onComplete() {

                }
            })
    }

    private fun saveConfig(it: List<Model.Config>) {
        // Entries are applied in list order, so if the same name appears twice the later value
        // wins; unknown names and null values are skipped.
        for(i in it.indices) {
            val name = it[i].name
            val value = it[i].value
            when(name) {
                "android_version" -> {
                    value?.let { v ->
                        onlineVersion = v
                    }
                }
                "tab_sport_news" -> {
                    value?.let {v ->
                        DataManager.configSportMenuManager.sportMenu = v
                    }
                }
                "ads_interstitial" -> {
                    value?.let {v ->
                        val type = object : TypeToken<Model.AdsInterstitial>() {}.type
                        // Parses the JSON string into Model.AdsInterstitial and persists it
                        // through SharePref.
                        val interstitial = Gson().fromJson<Model.AdsInterstitial>(v, type)
                        SharePref.newInstance(context).setAdsInterstitial(interstitial)
                    }
                }
                "menu_program" -> {
                    value?.let {v ->
                        DataManager.configTVMenuManager.tvMenu = v
                    }
                }
                "menu_news" -> {
                    value?.let {v ->
                        DataManager.configNewsMenuManager.newsMenu = v
                    }
                }
                "menu_drama" -> {
                    value?.let {v ->
                        DataManager.configDramaMenuManager.dramaMenu = v
                    }
                }
                "tab_home_live_football" -> {
                    value?.let {v ->
                        DataManager.configConfigHomeLiveManager.configHomeLiveSport = v
                    }
                }
                "tab_live_gold" -> {
                    value?.let { v ->
                        DataManager.configGoldChannelManager.configLiveGold = v
                    }
                }
                "tab_special" -> {
                    value?.let { v ->
                        DataManager.configHomeSpecialManager.configHomeSpecial = v
                    }
                }
                "is_gray_scale" -> {
                    // The flag is passed on as raw text; getConfigGrayScale decides what counts as
                    // enabled.
                    value?.let {v ->
                        getConfigGrayScale(v)
                    }
                }
                "live_status_code" -> {
                    value?.let { v ->
                        DataManager.configLiveStatusCodeManager.liveStatusCode = v
                    }
                }
            }
        }
    }

    private fun getConfigGrayScale(b: String) {
        // Only the exact lowercase string "true" enables gray scale; "True", "1" or any other text
        // disables it.
        if (b == "true") {
            DataManager.themeManager.grayScaleEnable = true
        }
        else {
            DataManager.themeManager.grayScaleEnable = false
        }
    }

    // Forces an update when the installed version is older than the online one
    override fun getConfigForceUpdate() {
        try {
            // Both versions are split on dots and compared as integers part by part: major, then
            // minor, then patch, stopping at the first part that differs. Example: online "3.6.0"
            // against current "3.5.2" has equal majors 3, then 5 < 6, so an update is forced;
            // online "3.5.2" reaches patch 2 < 2, which is false, so none is forced.
            val onlineVersions: List<String> = onlineVersion.split("""\.""".toRegex())
            // The installed version is a fixed string here rather than read from the package.
            val currentVersions: List<String> = "3.5.2".split("""\.""".toRegex())

            // A newer installed part, such as current major 3 against online 2, goes to the else
            // branches and never forces an update.
            if (currentVersions[0].toInt() < onlineVersions[0].toInt()) {
                view.configForceUpdate(true)
            } else if (currentVersions[0].toInt() == onlineVersions[0].toInt()) {
                if (currentVersions[1].toInt() < onlineVersions[1].toInt()) {
                    view.configForceUpdate(true)
                } else if (currentVersions[1].toInt() == onlineVersions[1].toInt()) {
                    if (currentVersions[2].toInt() < onlineVersions[2].toInt()) {
                        view.configForceUpdate(true)
                    } else {
                        view.configForceUpdate(false)
                    }
                } else {
                    view.configForceUpdate(false)
                }
            } else {
                view.configForceUpdate(false)
            }
        } catch (ex: Exception) {
            // A version with fewer than three parts, such as online "3.5", throws an index error,
            // and a non-numeric part throws NumberFormatException; both land here and report no
            // forced update.
            ex.printStackTrace()
            view.configForceUpdate(false)
        }
    }

    override fun getToken(b: Boolean) {
        // The loading dialog is shown before subscribing and dismissed in both handlers; isAdded
        // avoids dismissing a dialog that is not attached.
        val dialog = LoadingDialog.Builder().build()
        dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.get_Token(PUBLIC_KEY).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe({ response ->
                if (dialog.isAdded) {
                    dialog.dismissAllowingStateLoss()
                }
                // A non-successful response only calls onFail; nothing is stored and no dialog is
                // shown.
                if (!response.isSuccessful) {
                    view.onFail()
                    return@subscribe
                }
                // The public token is saved before getFavorite or onSuccess runs, so the next step
                // sees it in SharePref.
                SharePref.newInstance(context).setPublicToken(response.body())
                // When b is true, onSuccess comes from getFavorite instead of here.
                if (b) {
                    getFavorite()
                }
                else {
                    view.onSuccess()
                }
            }, {
                // The dialog is only dismissed while the activity is still running.
                if (!activity.isFinishing) {
                    if (dialog.isAdded) {
                        dialog.dismissAllowingStateLoss()
                    }
                }
                // Only HttpException gets status and body handling; any other error goes straight
                // to onFail.
                if(it is HttpException) {
                    // A 404 shows the generic server error dialog; the error body below is still
                    // parsed for every HTTP code.
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder().
                        setTitle(context.getString(R.string.server_error_message)).
                        setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                            dialog?.dismiss()
                            view.onNotFound()
                        }.
                        build().
                        show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val errorBody = it.response()?.errorBody()!!.string()
                        Log.e("Token", "Error httpException: " + errorBody)
                        // Expects a body of the form
                        // {"errors":[{"message_json":...,"message":"..."}]}; a missing errors
                        // array, an empty array or a missing message_json key throws
                        // JSONException, which is only logged.
                        val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)

                        // org.json returns the text "null" for a JSON null, so this branch means
                        // message_json was null and the plain message is shown; otherwise the HTTP
                        // status message is shown.
                        if (jsonObject.getString("message_json").toString() == "null") {
                            if (jsonObject.has("message")) {
                                val message = jsonObject.getString("message")
                                if (!fragmentManager.isStateSaved) AlertDialog.Builder().
                                setDesc(message).
                                setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                    dialog?.dismiss()
                                    view.onNotFound()
                                }.
                                build().
                                show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }
                        else {
                            if (!fragmentManager.isStateSaved) AlertDialog.Builder().
                            setDesc(it.message()).
                            setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog?.dismiss()
                                view.onNotFound()
                            }.
                            build().
                            show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                    }
                    catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                else {
                    view.onFail()
                }
            })
    }

    override fun refreshToken() {
        val dialog = LoadingDialog.Builder().build()
        dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        // Both requests are only assembled here; neither starts until zip subscribes to them.
        val token = service.get_Token(PUBLIC_KEY).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread())
        // Sends the stored user token as a Bearer header together with the stored refresh token.
        val refreshToken = service.
            refreshToken(PUBLIC_KEY, "Bearer " + SharePref.newInstance(context).userToken, SharePref.newInstance(context).userRefreshToken).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread())
        // zip emits once both the public token and the user token responses have arrived; if
        // either request fails, the error handler runs and neither result is saved.
        Observable.zip(token, refreshToken, BiFunction<Response<Model.Token>, Model.UserToken, Model.ZipToken> { t1, t2 ->
            Model.ZipToken(t1, t2)
        }).subscribe({ token ->
            if (!activity.isFinishing) {
                if (dialog.isAdded) {
                    dialog.dismissAllowingStateLoss()
                }
            }
            // A failed public token response is skipped here; success depends on the user token
            // alone.
            if (token.token.isSuccessful) {
                SharePref.newInstance(context).setPublicToken(token.token.body())
            }
            if (token.userToken != null) {
                // The new user token is saved before getFavorite so its Bearer header carries the
                // refreshed value.
                SharePref.newInstance(context).setUserToken(token.userToken)
                getFavorite()
            }
            else {
                view.onFail()
            }
        }, {
            if (dialog.isAdded) {
                dialog.dismissAllowingStateLoss()
            }
            // onFail is called before any dialog, so the view hears of every failure even when
            // state is saved and no dialog can be shown.
            view.onFail()
            if (it is HttpException && !fragmentManager.isStateSaved) {
                if (it.code() == 404) {
                    AlertDialog.Builder().
                    setTitle(context.getString(R.string.server_error_message)).
                    setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                        dialog?.dismiss()
                        view.onNotFound()
                    }.
                    build().
                    show(fragmentManager, AlertDialog.javaClass.simpleName)
                }
                else {
                    AlertDialog.Builder().
                    setDesc(it.message()).
                    setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                        dialog?.dismiss()
                        view.onNotFound()
                    }.
                    build().
                    show(fragmentManager, AlertDialog.javaClass.simpleName)
                }
            }
        })
    }

    fun getFavorite() {
        // Requests page 1 with up to 20 favourites of type "program", authorised with the stored
        // user token.
        service.getFavorite(PUBLIC_KEY, "Bearer "+ SharePref.newInstance(context).userToken, "program", 20, 1).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(object : Observer<Response<List<Model.Favorite>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Response<List<Model.Favorite>>) {
                    if (it.isSuccessful) {
                        // onSuccess runs before the favourites are written, so userFavorite still
                        // holds the previous value until this handler returns.
                        view.onSuccess()
                        // The list body is serialized back to JSON text with Gson and kept in
                        // SharePref as a single string.
                        Gson().toJson(it.body()).let { it1 ->
                            SharePref.newInstance(context).userFavorite = it1
                        }
                    }
                    else {
                        Toasty.info(context, "onFail", Toast.LENGTH_SHORT).show()
                        if (it.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder().
                            setTitle(context.getString(R.string.server_error_message)).
                            setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog?.dismiss()
                                view.onNotFound()
                            }.
                            build().
                            show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {
                            // onFail is called before the error body is parsed, so the view hears
                            // of the failure even if parsing throws.
                            view.onFail()
                            val errorBody = it.errorBody()!!.string()
                            Log.e("Favorite", "Error httpException: " + errorBody)
                            val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                            if (jsonObject.has("message")) {
                                jsonObject.getString("message")
                            }
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Transport errors show the exception text in a toast and then report onFail.
                    Toasty.error(context, e.toString(), Toast.LENGTH_SHORT).show()
                    view.onFail()
                }

                override fun onComplete() {

                }
            })
    }

    override fun checkDP() {
        // Uses a separate service from RequestClient and identifies the app with a fixed client
        // name instead of PUBLIC_KEY.
        RequestClient.getServiceDP().checkDP("pptv_android").
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe({
                if (it.isSuccessful) {
                    // Any result other than the exact string "success" passes the server message
                    // to checkDpFail.
                    if (it.body()!!.result == "success") {
                        view.checkDpSuccess()
                    }
                    else {
                        view.checkDpFail(it.body()!!.message)
                    }
                }
                else {
                    view.checkDpSuccess()
                }
            }, {
                // A 404 shows the server error dialog, other HTTP errors show the raw error body
                // in a toast, and non-HTTP errors are not reported.
                if (it is HttpException) {
                    if (it.code() == 404) {
                        if (!fragmentManager.isStateSaved) AlertDialog.Builder().
                        setTitle(context.getString(R.string.server_error_message)).
                        setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                            dialog?.dismiss()
                            view.onNotFound()
                        }.
                        build().
                        show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    else {
                        val response = it.response()
                        Toasty.error(context, "check service : " + response?.errorBody()!!.string(), Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    override fun getUserDetail() {
        service.getUser(PUBLIC_KEY, "Bearer " + SharePref.newInstance(context).userToken, "profile,socialAccounts").
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe({
                // Stores the user returned with profile and socialAccounts included; the view is
                // not notified on success or failure.
                SharePref.newInstance(context).setUser(it)
            }, {
                if (it is HttpException) {
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        // This dialog's OK button only dismisses it, unlike the other handlers
                        // that also call onNotFound.
                        AlertDialog.Builder().
                        setTitle(context.getString(R.string.server_error_message)).
                        setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                            dialog?.dismiss()
                        }.
                        build().
                        show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val errorBody = it.response()?.errorBody()!!.string()
                        Log.e("UserDetail", "Error httpException: " + errorBody)
                        // Uses the same error shape as getToken; a missing errors array or
                        // message_json key ends in the JSONException handler, which only logs it.
                        val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        if (jsonObject.getString("message_json").toString() == "null") {
                            if (jsonObject.has("message")) {
                                jsonObject.getString("message")
                            }
                        }
                    }
                    catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            })
    }
}
