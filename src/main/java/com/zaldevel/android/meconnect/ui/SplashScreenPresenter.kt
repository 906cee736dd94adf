/*
 * Drives the splash screen's startup network work and turns each result into stored settings or
 * calls back on the view. Each request runs on the RxJava io scheduler, and its handlers run on
 * the Android main thread, so the view and dialogs are only touched from the main thread.
 * getConfig copies remote settings into DataManager managers, SharePref and the onlineVersion
 * field; getConfigForceUpdate then reads that field, so it gives a meaningful answer only after
 * the config response has arrived. getToken and refreshToken store tokens and can go on to
 * getFavorite, which is the step that reports onSuccess or onFail for those chains. On HTTP 404,
 * several handlers show a server-error AlertDialog, but only while the fragment manager has not
 * saved its state.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldevel.android.meconnect.R
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * Takes the activity as well as the fragment manager, so handlers can check isFinishing before
 * dismissing the loading dialog.
 */
class SplashScreenPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SplashScreenContract.View,
    var activity: SplashScreenActivity
) : SplashScreenContract.Presenter {
    /**
     * Service shared by every call here except checkDP, which uses RequestClient.getServiceDP().
     */
    val service = RequestClient.getService()
    /**
     * Empty until saveConfig sees an "android_version" entry; read only by getConfigForceUpdate.
     */
    var onlineVersion: String = ""
    /**
     * Fetches remote settings and saves them; nothing is reported to the view, and network errors
     * only show a toast with the exception text.
     */
    override fun getConfig() {
        service.getConfig("YOUR_API_KEY")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Config>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // A successful response with a null body is ignored, and an unsuccessful one is
                // only logged, so earlier stored settings stay as they were.
                override fun onNext(response: Response<List<Model.Config>>) {
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            saveConfig(response.body()!!)
                        }
                    } else {
                        // Reads the first element of the "errors" array in the error body; a body
                        // that is not JSON of that shape ends in the JSONException catch.
                        try {
                            val errorBody = response.errorBody()!!.string()
                            Log.e(
                                "Config",
                                "Error httpException: $errorBody"
                            )
                            val jObjError_1: JSONObject =
                                JSONObject(errorBody).getJSONArray("errors")
                                    .getJSONObject(0)
                            if (jObjError_1.has("message")) {
                                val dataError =
                                    jObjError_1.getString("message")
                            }
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, "$e", Toast.LENGTH_SHORT).show()
                }
            })

    }

    /**
     * Walks the config list in order and sends each recognised name to its store; names not listed
     * in the when are skipped, and so is any entry whose value is null.
     */
    private fun saveConfig(configs: List<Model.Config>) {
        for (index in configs.indices) {
            val name = configs.get(index).name
            val value = configs[index].value
            // Matching is exact and case-sensitive, so "Menu_news" would fall through. A name that
            // appears twice is handled twice, in list order.
            when (name) {
                "tab_special" -> {
                    if (value != null) {
                        DataManager.getConfigHomeSpecialManager().setConfigHomeSpecial(value)
                    }
                }
                "menu_program" -> {
                    if (value != null) {
                        DataManager.getConfigTVMenuManager().setTvMenu(value)
                    }
                }
                "menu_news" -> {
                    if (value != null) {
                        DataManager.getConfigNewsMenuManager().setNewsMenu(
                            value
                        )
                    }
                }
                "menu_drama" -> {
                    if (value != null) {
                        DataManager.getConfigDramaMenuManager().setDramaMenu(
                            value
                        )
                    }
                }

                "tab_sport_news" -> {
                    if (value != null) {
                        DataManager.getConfigSportMenuManager().setSportMenu(value)
                    }

                }
                "android_version" -> {
                    // Saved on the presenter rather than in DataManager, so it lives only as long
                    // as this presenter instance.
                    if (value != null) {
                        onlineVersion =
                            value
                    }
                }
                "tab_home_live_football" -> {
                    if (value != null) {
                        DataManager.getConfigConfigHomeLiveManager().setConfigHomeLiveSport(value)
                    }

                }
                "live_status_code" -> {
                    if (value != null) {
                        DataManager.getConfigLiveStatusCodeManager().setLiveStatusCode(
                            value
                        )

                    }

                }
                "ads_interstitial" -> {
                    if (value != null) {
                        // The value is a JSON string parsed by Gson into Model.AdsInterstitial,
                        // and the parsed object is stored in SharePref.
                        val listType: Type = object : TypeToken<Model.AdsInterstitial>() {}.getType()
                        val adsInterstitial: Model.AdsInterstitial =
                            Gson().fromJson(value,listType)
                        SharePref.newInstance(context).setAdsInterstitial(adsInterstitial)
                    }
                }
                "tab_live_gold" -> {
                    if (value != null) {
                        DataManager.getConfigGoldChannelManager().setConfigLiveGold(value)
                    }
                }
                "is_gray_scale" -> {
                    if (value != null) {
                        // The string value is mapped to a boolean by getConfigGrayScale.
                        getConfigGrayScale(value)
                    }
                }
            }

        }
    }

    /**
     * Only the exact string "true" enables grayscale. "TRUE", "1", "false" and null all store
     * false.
     */
    private fun getConfigGrayScale(value: String?) {
        if (value.equals("true")) {
            DataManager.getThemeManager().setGrayScaleEnable(true)
        } else {
            DataManager.getThemeManager().setGrayScaleEnable(false)
        }
    }

    /**
     * Tells the view whether an update is needed: true only when the installed version is lower
     * than the online one. Any exception, including unparsable or too-short versions, gives false.
     */
    override fun getConfigForceUpdate() {
        try {
            // Compares major, minor and patch numbers with the online version
            val split = context.packageManager.getPackageInfo(context.packageName, 0).versionName.split(".")
            // If no "android_version" config has been saved, this splits "" into [""], parseInt
            // throws NumberFormatException, and the catch reports false.
            val OSplit = onlineVersion.split(".")
            // Parts are compared as integers, not text: installed "1.10.0" against online "1.9.3"
            // matches on major, then 10 > 9 goes to the else branch, so false. Installed "1.4.2"
            // against "1.5.0" gives 4 < 5, so true.
            if (Integer.parseInt(split[0]) < Integer.parseInt(OSplit[0]))
                return view.configForceUpdate(true)
             else if (Integer.parseInt(split[0]) == Integer.parseInt(OSplit[0])) {
                if (Integer.parseInt(split[1]) < Integer.parseInt(OSplit[1]))
                    return view.configForceUpdate(true)
                 else if (Integer.parseInt(split[1]) == Integer.parseInt(OSplit[1])) {
                    // The third part is compared only when both major and minor are equal; a
                    // version with fewer than three parts throws IndexOutOfBoundsException, which
                    // is caught as false.
                    if (Integer.parseInt(split[2]) < Integer.parseInt(OSplit[2]))
                        return view.configForceUpdate(true)
                     else
                        return view.configForceUpdate(false)
                } else {
                    return view.configForceUpdate(false)
                }
            } else {
                return view.configForceUpdate(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return view.configForceUpdate(false)
        }

    }

    /**
     * Fetches the public token behind a loading dialog. When favorite is true, the result is
     * reported by getFavorite; otherwise onSuccess is called here.
     */
    override fun getToken(favorite: Boolean) {
        val loadingDialog = LoadingDialog.Builder().build()
        loadingDialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        val tokenApi =
            service.get_Token("YOUR_API_KEY").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The loading dialog is dismissed first on each path, and dismissAllowingStateLoss avoids
        // an exception if the activity state was already saved.
        tokenApi.subscribe({ response ->
            if (loadingDialog.isVisible)
                loadingDialog.dismissAllowingStateLoss()
            // A non-2xx response returns before anything is stored, so the previously saved public
            // token is kept.
            if (!response.isSuccessful) {
                view.onFail()
                return@subscribe
            }
            SharePref.newInstance(context).setPublicToken(response.body())

            if (favorite) {
                getFavorite()
            } else {
                view.onSuccess()
            }
        },
            { error ->
                if (!activity.isFinishing && loadingDialog.isVisible)
                    loadingDialog.dismissAllowingStateLoss()

                // Only non-HTTP errors call onFail here; HTTP errors rely on the 404 dialog or the
                // error toast below.
                if (error !is HttpException)
                    view.onFail()
                if (error is HttpException) {
                    if (error.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(
                                context.resources.getString(R.string.txt_dialog_ok)
                            ) { dialog ->
                                dialog.dismiss()
                                // onNotFound is reached only when the user taps OK, not when the
                                // dialog appears.
                                view.onNotFound()
                            }
                            .build()
                            .show(
                                fragmentManager,
                                AlertDialog.javaClass.simpleName
                            )
                    }
                    try {
                        val errorBody = error.response()?.errorBody()!!.string()
                        Log.e("Token", "Error httpException: $errorBody")
                        val jObjError_1: JSONObject =
                            JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        // getString returns the text "null" when message_json holds JSON null, so
                        // the message toast shows only in that case. If the key is missing,
                        // JSONException skips the toast.
                        if (jObjError_1.getString("message_json").toString()
                                .equals("null")
                        ) {
                            if (jObjError_1.has("message")) {
                                val dataError =
                                    jObjError_1.getString("message")
                                Toasty.error(
                                    context,
                                    dataError.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }

            })


    }

    /**
     * Requests a new public token and refreshes the user token in parallel, behind one loading
     * dialog.
     */
    override fun refreshToken() {
        val loadingDialog = LoadingDialog.Builder().build()
        loadingDialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)

        val tokenApi =
            service.get_Token("YOUR_API_KEY").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Reads the current user and refresh tokens from SharePref at call time, so they must have
        // been stored earlier.
        val api = service.refreshToken(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).userToken,
            SharePref.newInstance(context).userRefreshToken
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // zip emits only once both calls have emitted, pairing them into Model.ZipToken. If either
        // call errors, the error handler below runs and neither result is stored.
        val zip: Observable<Model.ZipToken> =
            Observable.zip(tokenApi, api, { t1, t2 -> Model.ZipToken(t1, t2) })


        zip.subscribe({ response ->
            if (!activity.isFinishing && loadingDialog.isVisible)
                loadingDialog.dismissAllowingStateLoss()

            // A failed public-token response is skipped without failing the whole refresh; only a
            // null userToken reports onFail.
            if (response.token.isSuccessful)
                SharePref.newInstance(context).setPublicToken(response.token.body())

            // A new user token is stored before getFavorite, because getFavorite reads the token
            // from SharePref for its Bearer header.
            if (response.userToken != null) {
                SharePref.newInstance(context).setUserToken(response.userToken)
                getFavorite()
            } else
                view.onFail()

        },
            { error ->
                if (loadingDialog.isVisible)
                    loadingDialog.dismissAllowingStateLoss()

                // Unlike getToken, each error here calls onFail, whether it is an HTTP error or
                // not.
                view.onFail()
                if (error is HttpException) {
                    if (error.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(
                                context.resources.getString(R.string.txt_dialog_ok)
                            ) { dialog ->
                                dialog.dismiss()
                                view.onNotFound()
                            }
                            .build()
                            .show(
                                fragmentManager,
                                AlertDialog.javaClass.simpleName
                            )
                    }
                    try {
                        val errorBody = error.response()?.errorBody()!!.string()
                        Log.e("refreshToken", "Error httpException: $errorBody")
                        val jObjError_1: JSONObject =
                            JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        if (jObjError_1.has("message")) {
                            val dataError =
                                jObjError_1.getString("message")
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }

            })

    }

    /**
     * Loads the user's "program" favorites using the stored user token and saves them as a JSON
     * string. This is where the getToken and refreshToken chains end.
     */
    fun getFavorite() {
        service.getFavorite(
            "YOUR_API_KEY",
            "Bearer ${SharePref.newInstance(context).userToken}",
            "program",
            20, 1
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<Response<List<Model.Favorite>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: Response<List<Model.Favorite>>) {
                    if (response.isSuccessful) {
                        // The view is told of success before the favorites are saved, but the
                        // write follows on the same main-thread call.
                        view.onSuccess()
                        val sharePref = SharePref.newInstance(context)
                        // The whole body is serialised with Gson and stored as a single string; a
                        // null body is serialised as the JSON null literal.
                        val gson = Gson().toJson(response.body())
                        sharePref.setUserFavorite(gson)
                    } else {
                        Toasty.info(context, "onFail", Toast.LENGTH_SHORT).show()
                        // The 404 dialog and the onFail call below both happen for a 404 response,
                        // so the view gets onFail and can later get onNotFound.
                        if (response.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                    dialog.dismiss()
                                    view.onNotFound()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        try {
                            view.onFail()
                            val errorBody = response.errorBody()!!.string()
                            Log.e("Favorite", "Error httpException: $errorBody")
                            val jObjError_1: JSONObject =
                                JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                            if (jObjError_1.has("message")) {
                                val dataError =
                                    jObjError_1.getString("message")
                            }
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    }
                }

                // Transport errors (no HTTP response) end here with a toast of the exception text
                // and onFail.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, "$e", Toast.LENGTH_SHORT).show()
                    view.onFail()
                }

            })

    }

    /**
     * Calls the separate DP service with a fixed client identifier and reports the outcome through
     * checkDpSuccess or checkDpFail.
     */
    override fun checkDP() {
        val checkDPApi =
            RequestClient.getServiceDP().checkDP("pptv_android").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        checkDPApi.subscribe({ response ->
            if (response.isSuccessful) {
                // Only the exact result "success" passes; any other result sends the body's
                // message to checkDpFail.
                if ((response.body()!!).result == "success") {
                    view.checkDpSuccess()
                } else {
                    view.checkDpFail((response.body()!!).message)
                }
            } else {
                // A non-2xx HTTP response is treated as success, so only a 2xx body with a
                // non-"success" result blocks the view.
                view.checkDpSuccess()
            }

        },
            { error ->
                if (error is HttpException) {
                    // For 404 the dialog shows only if state is not saved; other HTTP codes show
                    // the raw error body in a toast. Non-HTTP errors have no handling here, so the
                    // view gets no callback.
                    if (error.code() == 404) {
                        if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(
                                context.resources.getString(R.string.txt_dialog_ok)
                            ) { dialog ->
                                dialog.dismiss()
                                view.onNotFound()
                            }
                            .build()
                            .show(
                                fragmentManager,
                                AlertDialog.javaClass.simpleName
                            )
                    } else {
                        val errorBody =
                            error.response()?.errorBody()!!.string()
                        Toasty.error(
                            context,
                            "check service : $errorBody",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                }

            })
    }

    /**
     * Fetches the user, with profile and socialAccounts included, and saves it to SharePref; the
     * view gets no callback either way.
     */
    override fun getUserDetail() {
        val userApi = service.getUser(
            "YOUR_API_KEY", "Bearer " + SharePref.newInstance(
                context
            ).userToken, "profile,socialAccounts"
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        userApi.subscribe({ user ->
            SharePref.newInstance(context).setUser(user!!)
        },
            { error ->
                if (error is HttpException) {
                    // This dialog's OK only dismisses it and does not call onNotFound, unlike the
                    // other 404 dialogs.
                    if (error.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(
                                context.resources.getString(R.string.txt_dialog_ok)
                            ) { dialog ->
                                dialog.dismiss()

                            }
                            .build()
                            .show(
                                fragmentManager,
                                AlertDialog.javaClass.simpleName
                            )
                    }
                    try {
                        val errorBody = error.response()?.errorBody()!!.string()
                        Log.e("UserDetail", "Error httpException: $errorBody")
                        val jObjError_1: JSONObject =
                            JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        // As in getToken, message_json must hold JSON null before message is read;
                        // nothing read from the body is shown to the user.
                        if (jObjError_1.getString("message_json").toString()
                                .equals("null")
                        ) {
                            if (jObjError_1.has("message")) {
                                val dataError =
                                    jObjError_1.getString("message")
                            }
                        }

                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }

            })
    }
}
