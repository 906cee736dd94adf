/*
 * Runs the login screen's sign-in flows against the remote service and turns each reply into a
 * screen change or an error dialog. Email sign-in is checked locally first, then email and every
 * social provider share one chain: a login call yields a token, getUserDetail fetches the account
 * with it, and getFavorite stores the favorites before view.loginSuccess is called. Social
 * accounts that are new or not fully registered stop early, with their names saved as temporary
 * user data, and call view.onRegister(true). Each step runs on the io scheduler, reports on the
 * main thread and stores its own subscription in request, so the activity can cancel whichever
 * step is running; one shared loading dialog stays up from the first call until a step closes it.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

/**
 * Keeps both the activity and a separate context; dialogs go through supportFragmentManager, and
 * callbacks check activity.isFinishing or the manager's saved state before touching the UI.
 */
class LoginPresenter(var context: Context, val supportFragmentManager: FragmentManager, var view: LoginContract.View, var activity: LoginActivity ) : LoginContract.Presenter {
    /**
     * Every call made through this service returns an Observable, subscribed below with io and
     * main-thread schedulers.
     */
    val service = RequestClient.service
    /**
     * One loading dialog per presenter, reused by every flow; callers test isVisible before
     * dismissing, so a later step does not dismiss it a second time.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when the person leaves the screen, so no
     * reply opens the main screen or a dialog after that.
     */
    var request: Disposable? = null


    /**
     * Each provider method passes its token to checkLoginSocial with a fixed type string naming
     * the provider; only Twitter sends a second secret, and the others send an empty one.
     */
    override fun loginFacebook(accessToken: String) {
        checkLoginSocial("facebook", accessToken, "")
    }

    override fun loginTwitter(accessToken: String, secretToken: String) {
        checkLoginSocial("twitter", accessToken, secretToken)
    }

    override fun loginGoogle(idToken: String) {
        checkLoginSocial("google-jwt-web", idToken, "")
    }

    override fun loginLine(accessToken: String) {
        checkLoginSocial("line", accessToken, "")
    }

    override fun loginHuawei(accessToken: String) {
        checkLoginSocial("huawei-jwt", accessToken, "")
    }


    /**
     * Checks fields in order and shows one dialog for the first problem: empty email, then an
     * email that Utils.isEmailValid rejects, then empty password. For example, an empty email with
     * an empty password shows only the email dialog. The service is called only when all three
     * checks pass.
     */
    override fun checkLoginEmail(email: String, password: String) {
        if (TextUtils.isEmpty(email)) {
            AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_login_email))
                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                        it.dismiss()
                    })
                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)

        } else if (!Utils.isEmailValid(email)) {
            AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_email_format))
                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                        it.dismiss()
                    })
                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
        } else if (TextUtils.isEmpty(password)) {
            AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_login_password))
                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                        it.dismiss()
                    })
                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
        } else {

            // Shown here and closed by whichever later step ends the chain or fails.
            loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)
            // Sends the public token kept in SharePref along with the credentials.
            val observableLoginEmail = service.loginEmail(
                    "YOUR_API_KEY",
                    SharePref.newInstance(context).publicToken,
                    email,
                    password)

            // subscribeOn moves the network call to an io thread, and observeOn brings every
            // callback back to the main thread, where the dialogs and SharePref writes happen.
            observableLoginEmail
                    .subscribeOn(Schedulers.io()) // "work" on io thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<Model.UserToken>> {
                        // Runs once after onNext; the isFinishing check avoids touching the dialog
                        // of an activity that is already closing.
                        override fun onComplete() {
                            if (!activity.isFinishing && loading.isVisible) loading.dismissAllowingStateLoss()
                        }
                        override fun onNext(response: Response<Model.UserToken>) {
                            if (response.isSuccessful) {
                                // getUserDetail only subscribes here. Its reply is delivered on
                                // the main thread after this callback returns, so the token saved
                                // on the next line is already stored when getFavorite later builds
                                // its Bearer header from it.
                                getUserDetail(response.body()!!.access_token, false)
                                SharePref.newInstance(context).userToken = response.body()!!
                            } else if (!supportFragmentManager.isStateSaved) {
                                // A 404 gets the server error dialog and still goes through the
                                // body parsing below, which may add a second dialog.
                                if (response.code() == 404) {
                                    AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                                it.dismiss()
                                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                }
                                // Reads only the first entry of the errors array. For example,
                                // {"errors":[{"message_json":{"password":["too short"]}}]} shows a
                                // dialog titled too short, and {"errors":[{"message":"Locked"}]}
                                // shows Locked.
                                try {
                                    val errorBody = response.errorBody()!!.string()
                                    Log.e("loginEmail", "Error httpException: $errorBody")
                                    val jsonRootObject = JSONObject(errorBody)
                                    val jsonArray = jsonRootObject.getJSONArray("errors")//errors
                                    val jsonObjDetail = jsonArray.getJSONObject(0)
                                    // optString returns the fallback text "null" when message_json
                                    // is missing, so the comparison below sends such bodies to the
                                    // plain message branch.
                                    val errMessageJson = jsonObjDetail.optString("message_json", "null")
                                    if (errMessageJson.toString() != "null") {
                                        val jsonObjMessage = jsonObjDetail.getJSONObject("message_json")
                                        // email is checked before password, so when both keys are
                                        // present only the first email message is shown.
                                        if (jsonObjMessage.has("email")) {
                                            val message = jsonObjMessage.getJSONArray("email")

                                            AlertDialog.Builder()
                                                    .setTitle(message[0].toString())
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                                        it.dismiss()
                                                    })
                                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        } else if (jsonObjMessage.has("password")) {
                                            val message = jsonObjMessage.getJSONArray("password")

                                            AlertDialog.Builder()
                                                    .setTitle(message[0].toString())
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                                        it.dismiss()
                                                    })
                                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        } else {
                                            AlertDialog.Builder()
                                                    .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                                        it.dismiss()
                                                    })
                                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        }

                                    } else {
                                        // Without a message field no dialog appears; onComplete
                                        // still closes the loading dialog after this callback.
                                        if (jsonObjDetail.has("message")) {
                                            val message = jsonObjDetail.getString("message")
                                            AlertDialog.Builder()
                                                    .setTitle(message.toString())
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                                        it.dismiss()
                                                    })
                                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        }
                                    }

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    // A body that is not JSON or has no errors array lands here;
                                    // the default dialog is skipped for 404 because that case
                                    // already showed the server error dialog.
                                    if (response.code() != 404) {
                                        AlertDialog.Builder()
                                                .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                                .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                                    it.dismiss()
                                                })
                                                .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                    }
                                }

                            }
                        }

                        // Network failures close the loading dialog and show the default error
                        // dialog.
                        override fun onError(e: Throwable) {
                            // onComplete does not run after onError, so the loading dialog must be
                            // closed here.
                            if (loading.isVisible) loading.dismissAllowingStateLoss()
                            e.printStackTrace()
                            if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                    .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                        it.dismiss()
                                    })
                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Stored before any reply arrives, so the activity can dispose the
                            // email login while it runs.
                            request = d
                        }
                    })

        }

    }

    /**
     * Shared by every social provider. On success the returned token goes straight to
     * getUserDetail with isLoginSocial set to true; on failure SharePref is cleared and the error
     * body is turned into a dialog.
     */
    private fun checkLoginSocial(type: String, accessToken: String, secret: String) {
        loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)
        val observableLoginSocial = service
                .loginSocial("YOUR_API_KEY", accessToken, secret, type).subscribeOn(Schedulers.io()) // "work" on io thread
                .observeOn(AndroidSchedulers.mainThread())

        // The two-lambda subscribe has no completion handler, so on success the loading dialog
        // stays up until the getUser reply closes it.
        request = observableLoginSocial.subscribe({
            getUserDetail(it.access_token, true)
            // Saved before the getUser reply can arrive, since that reply is also delivered on the
            // main thread after this callback returns.
            SharePref.newInstance(context).userToken = it
        }, {

            if (!activity.isFinishing && loading.isVisible) loading.dismissAllowingStateLoss()
            // Calls SharePref clear on every failure, HTTP or not, before any dialog is
            // considered.
            SharePref.newInstance(context).clear()
            // Only HTTP errors carry a body to read; other failures just close the loading dialog
            // and show nothing.
            if (it is HttpException && !supportFragmentManager.isStateSaved) {
                if (it.code() == 404) {
                    AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it.dismiss()
                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                }
                try {
                    val response = it.response()
                    val errorBody = response!!.errorBody()!!.string()
                    Log.e("LoginSocial", "Error httpException: $errorBody")
                    val jsonRootObject = JSONObject(errorBody)
                    val jsonArray = jsonRootObject.getJSONArray("errors")//errors
                    val jsonObjDetail = jsonArray.getJSONObject(0)
                    val errMessageJson = jsonObjDetail.optString("message_json", "null")
                    // Unlike the email path, message_json is searched only for email; any other
                    // field falls back to the top-level message when there is one.
                    if (errMessageJson.toString() != "null") {
                        val jsonObjMessage = jsonObjDetail.getJSONObject("message_json")
                        if (jsonObjMessage.has("email")) {
                            val message = jsonObjMessage.getJSONArray("email")
                            AlertDialog.Builder()
                                    .setTitle(message[0].toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                        it.dismiss()
                                    })
                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                        } else {
                            if (jsonObjDetail.has("message")) {
                                val message = jsonObjDetail.getString("message")
                                AlertDialog.Builder()
                                        .setTitle(message.toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                            it.dismiss()
                                        })
                                        .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }

                    } else {
                        if (jsonObjDetail.has("message")) {
                            val message = jsonObjDetail.getString("message")

                            AlertDialog.Builder()
                                    .setTitle(message.toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok), {
                                        it.dismiss()
                                    })
                                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)

                        }
                    }

                } catch (e: JSONException) {
                    // Parse failures only print the stack trace here, with no default dialog.
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Fetches the account behind the access token. Email logins always go on to getFavorite.
     * Social logins go to registration when is_new_user is true or is_register_completed is false,
     * and to getFavorite otherwise.
     */
    private fun getUserDetail(access_token: String, isLoginSocial: Boolean) {
        val observableGetUser = service
                .getUser("YOUR_API_KEY", "Bearer $access_token", "profile,socialAccounts")
                .subscribeOn(Schedulers.io()) // "work" on io thread
                .observeOn(AndroidSchedulers.mainThread())

        request = observableGetUser.subscribe({
            // Closes the loading dialog on every successful reply, so getFavorite runs without it.
            if (!activity.isFinishing && loading.isVisible) loading.dismissAllowingStateLoss()
            if (isLoginSocial) {
                // New users and users with incomplete registration both get their first name, last
                // name, email and mobile saved, with empty strings for missing parts, then
                // view.onRegister(true); the user object itself is not stored in either case.
                if (it.is_new_user!!) {
                    SharePref.newInstance(context).setUsertemp(it.profile?.firstname
                            ?: "", it.profile?.lastname
                            ?: "", it.email ?: "", it.profile?.mobile
                            ?: "")
                    view.onRegister(true)
                } else {
                    if (it.is_register_completed!!) {
                        getFavorite()
                        // Stored right after getFavorite subscribes; getFavorite reads only
                        // userToken, so this write does not affect it.
                        SharePref.newInstance(context).user = it

                    } else {
                        SharePref.newInstance(context).setUsertemp(it.profile?.firstname
                                ?: "", it.profile?.lastname
                                ?: "", it.email ?: "", it.profile?.mobile
                                ?: "")
                        view.onRegister(true)
                    }

                }
            } else {
                getFavorite()
                SharePref.newInstance(context).user = it
            }

        }, {
            // Errors on this step appear as Toasty toasts, which need no fragment manager; only
            // the 404 dialog checks isStateSaved.
            if (loading.isVisible) loading.dismissAllowingStateLoss()
            if (it is HttpException) {
                if (it.code() == 404 && !supportFragmentManager.isStateSaved) {
                    AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it.dismiss()
                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                }
                try {
                    val response = it.response()
                    val errorBody = response!!.errorBody()!!.string()
                    Log.e("UserDetail", "Error httpException: $errorBody")
                    val jsonRootObject = JSONObject(errorBody)
                    val jsonArray = jsonRootObject.getJSONArray("errors")//errors
                    val jsonObjDetail = jsonArray.getJSONObject(0)

                    // Only the top-level message of the first error is shown; message_json is not
                    // read on this path.
                    if (jsonObjDetail.has("message")) {
                        val message = jsonObjDetail.getString("message")
                        Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A body that cannot be parsed gets the default error toast, unless the status
                    // was 404, which already showed the server error dialog.
                    if (it.code() != 404) {
                        Toasty.error(context, context.resources.getString(R.string.txt_dialog_error_default), Toast.LENGTH_SHORT).show()
                    }
                }

            }
        })
    }

    /**
     * Fetches the first page of 20 favorites. It reports loginSuccess whether this request
     * succeeds or returns an error response. A thrown error reaches onError, which also calls
     * loginSuccess.
     */
    fun getFavorite() {
        // The Bearer header is built from the userToken that the login step saved before this
        // call.
        val observableFavorite = service
                .getFavorite("YOUR_API_KEY",
                        "Bearer ${SharePref.newInstance(context).userToken}",
                        "",
                        20,
                        1
                )
                .subscribeOn(Schedulers.io()) // "work" on io thread
                .observeOn(AndroidSchedulers.mainThread())
        observableFavorite.subscribe(object : Observer<Response<List<Model.Favorite>>> {
            override fun onNext(response: Response<List<Model.Favorite>>) {
                if (response.isSuccessful) {
                    // Favorites are stored as Gson JSON text; Gson turns an empty body into the
                    // text null.
                    SharePref.newInstance(context).userFavorite = Gson().toJson(response.body())

                    view.loginSuccess()
                } else {
                    // loginSuccess is called before the error body is read, so reading or logging
                    // it cannot hold back the login.
                    view.loginSuccess()
                    try {
                        val errorBody = response.errorBody()!!.string()
                        Log.e("Favorite", "Error httpException: $errorBody")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onComplete() {
                // Runs after onNext and closes the loading dialog if an earlier step left it open.
                if (!activity.isFinishing && loading.isVisible) loading.dismissAllowingStateLoss()
            }

            override fun onError(e: Throwable) {
                if (loading.isVisible) loading.dismissAllowingStateLoss()
                e.printStackTrace()
                view.loginSuccess()
            }

            override fun onSubscribe(d: Disposable) {
                // Replacing request here means disposing it now cancels only the favorites call.
                request = d
            }
        })
    }
}
