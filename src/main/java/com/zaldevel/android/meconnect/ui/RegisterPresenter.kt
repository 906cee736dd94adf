/*
 * Validates a registration form and sends it either as a new account or as a profile update, and
 * separately logs a user in with email and password. checkRegister writes one message per field to
 * the view, with an empty string meaning no error, and calls the network only when every check
 * passes. Its is_login_social flag picks updateUser over registerUser. Each request shows the
 * shared loading dialog, runs on the io scheduler and delivers its result on the main thread,
 * where the dialog is dismissed. Successes store the returned user or token in SharePref; failures
 * parse a JSON error body and route its first field message to the view, a dialog or a toast.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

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

class RegisterPresenter(
    var context: Context,
    val supportFragmentManager: FragmentManager,
    var view: RegisterContract.View
) : RegisterContract.Presenter {

    /**
     * Shared client from RequestClient; all three requests in this class go through it.
     */
    val service = RequestClient.service
    /**
     * Built once per presenter and reused, so every request shows this same dialog instance, and
     * each outcome dismisses it only when it is visible.
     */
    val loading = LoadingDialog.Builder().build()

    /**
     * Runs every field check even after one fails, so each field's message is refreshed in a
     * single pass. The request is sent only when the combined gate at the end passes.
     */
    override fun checkRegister(
        first_name: String,
        last_name: String,
        phone: String,
        email: String,
        password: String,
        confirm_password: String,
        is_login_social: Boolean
    ) {
        if (TextUtils.isEmpty(first_name)) {
            // A non-empty string tells the view to show that text as the field's error; an empty
            // string, as in the else branch, clears it.
            view.checkFirstName(context.resources.getString(R.string.txt_dialog_first_name))
        } else {
            view.checkFirstName("")
        }

        if (TextUtils.isEmpty(last_name)) {
            view.checkLastName(context.resources.getString(R.string.txt_dialog_last_name))
        } else {
            view.checkLastName("")
        }

        when {
            // Order matters here: an empty phone gets the missing-value message and never reaches
            // the format check, so each field shows at most one message.
            TextUtils.isEmpty(phone) -> {
                view.checkMobile(context.resources.getString(R.string.txt_dialog_phone))
            }

            !Utils.isPhoneNumberValid(phone) -> {
                view.checkMobile(context.resources.getString(R.string.txt_dialog_phone_format))
            }
            else -> {
                view.checkMobile("")
            }
        }

        when {
            TextUtils.isEmpty(email) -> {
                view.checkEmail(context.resources.getString(R.string.txt_dialog_email))
            }

            // This is the same two-step check as for the phone: a missing email is reported first,
            // and only then is the format checked through Utils.isEmailValid.
            !Utils.isEmailValid(email) -> {
                view.checkEmail(context.resources.getString(R.string.txt_dialog_email_format))
            }
            else -> {
                view.checkEmail("")
            }
        }
        if (TextUtils.isEmpty(password)) {
            view.checkPassword(context.resources.getString(R.string.txt_dialog_password))
        } else {
            view.checkPassword("")
        }
        when {
            // Emptiness is checked before equality, so an empty confirmation with a non-empty
            // password reports the missing value rather than a mismatch.
            TextUtils.isEmpty(confirm_password) -> {
                view.checkConfirmPassword(context.resources.getString(R.string.txt_dialog_confirm_password))
            }

            password != confirm_password -> {
                view.checkConfirmPassword(context.resources.getString(R.string.txt_dialog_check_password))
            }
            else -> {
                view.checkConfirmPassword("")
            }
        }

        // Repeats the field checks instead of reading back the view's state. For example, if
        // first_name is empty and the rest are valid, the first name gets its message, the other
        // five fields are cleared, and the method returns here with no request. For phone and
        // email, only the validity helpers are tested at this point.
        if (TextUtils.isEmpty(first_name) || TextUtils.isEmpty(last_name) || !Utils.isPhoneNumberValid(
                phone
            )
            || !Utils.isEmailValid(email)
            || TextUtils.isEmpty(password) || TextUtils.isEmpty(
                confirm_password
            ) || password != confirm_password
        ) {
            return
        } else {
            // True sends the data as an update of the signed-in account using the user token;
            // false creates a new account using the public token.
            if (is_login_social) {
                updateUser(email, password, first_name, last_name, phone)
            } else {
                registerUser(email, password, first_name, last_name, phone)
            }
        }
    }

    /**
     * Creates an account. On success, the view receives the same email and password that were
     * sent, and the returned user is saved in SharePref.
     */
    private fun registerUser(
        email: String,
        password: String,
        first_name: String,
        last_name: String,
        phone: String
    ) {

        loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)

        // subscribeOn moves the HTTP call to the io pool, and observeOn brings both callbacks back
        // to the main thread, where the view and dialogs may be touched.
        val observable =
            service.register(
                "API_KEY_PLACEHOLDER",
                SharePref.newInstance(context).publicToken,
                email,
                password,
                first_name,
                last_name,
                phone
            ).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())

        // Uses dismissAllowingStateLoss so the dialog can be dismissed even after the activity has
        // saved its state, where a plain dismiss would throw.
        observable.subscribe({ user: Model.User? ->
            if (loading.isVisible)
                loading.dismissAllowingStateLoss()

            view.registerSuccess(email, password)
            // Stored after the view callback, so the view is notified before SharePref holds the
            // new user.
            SharePref.newInstance(context).user = user!!
        }, { e: Throwable? ->
            if (loading.isVisible)
                loading.dismissAllowingStateLoss()
            // Only an HttpException carries a server error body; any other failure, such as a
            // network error, goes to the toast in the else branch.
            if (e is HttpException) {
                // A 404 shows the generic server-error dialog, but the body is still parsed below,
                // so a second dialog or field message may follow. Dialogs are skipped once the
                // fragment manager has saved its state, because showing one then would throw.
                if (e.code() == 404 && !supportFragmentManager.isStateSaved) {
                    AlertDialog.Builder()
                        .setTitle(
                            context.getString(
                                R.string.server_error_message
                            )
                        )
                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog: AlertDialog ->
                            dialog.dismiss()
                        }.build().show(
                            supportFragmentManager,
                            AlertDialog.javaClass.simpleName
                        )
                }
                try {
                    // The expected body is an object with an errors array whose first entry has
                    // message_json and, optionally, message. The message_json value is either JSON
                    // null or an object that maps field names to arrays of messages. A missing
                    // errors or message_json key raises JSONException and lands in the catch
                    // below.
                    val string = e.response()?.errorBody()!!.string()
                    Log.e("Register", "Error httpException: $string")

                    val registerObject = JSONObject(string).getJSONArray("errors").getJSONObject(0)
                    // For a JSON null, org.json's getString yields the text "null" rather than a
                    // Kotlin null, which is why the check below compares strings.
                    val message_json = registerObject.getString("message_json")
                    // Without field errors the server sends only a general message
                    if (message_json.toString() == "null") {
                        if (registerObject.has("message")) {
                            val message = registerObject.getString("message")
                            if (!supportFragmentManager.isStateSaved) AlertDialog.Builder().setTitle(message.toString())
                                .setPositive(
                                    context.resources.getString(R.string.txt_dialog_close)
                                ) { dialog ->
                                    dialog.dismiss()
                                }.build().show(
                                    supportFragmentManager,
                                    AlertDialog.javaClass.simpleName
                                )
                        }
                    } else {
                        // Fields are tested in a fixed priority, and only the first match is
                        // reported, using only the first message in its array. For example,
                        // {"email":["taken"],"mobile":["invalid"]} puts "taken" under the email
                        // field and leaves the mobile error unshown.
                        val message_json_object = registerObject.getJSONObject("message_json")
                        if (message_json_object.has("firstname")) {
                            val firstname = message_json_object.getJSONArray("firstname")
                            view.checkFirstName(firstname[0].toString())
                        } else if (message_json_object.has("lastname")) {
                            val lastname = message_json_object.getJSONArray("lastname")
                            view.checkLastName(lastname[0].toString())
                        } else if (message_json_object.has("email")) {
                            val email = message_json_object.getJSONArray("email")
                            view.checkEmail(email[0].toString())
                        } else if (message_json_object.has("password")) {
                            val password = message_json_object.getJSONArray("password")
                            view.checkPassword(password[0].toString())
                        } else if (message_json_object.has("password_str")) {
                            // A password_str error is shown on the password field, just like a
                            // password error.
                            val password_str = message_json_object.getJSONArray("password_str")
                            view.checkPassword(password_str[0].toString())
                        } else if (message_json_object.has("mobile")) {
                            val mobile = message_json_object.getJSONArray("mobile")
                            view.checkMobile(mobile[0].toString())
                        } else {
                            // A message_json object that has none of the known keys falls back to
                            // the default error dialog.
                            if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                .setPositive(
                                    context.resources.getString(R.string.txt_dialog_ok)
                                ) { dialog -> dialog.dismiss() }.build().show(
                                    supportFragmentManager,
                                    AlertDialog.javaClass.simpleName
                                )
                        }
                    }
                } catch (ex: JSONException) {
                    // A body that is not the expected JSON still gives the user the default error
                    // dialog, unless state has already been saved.
                    ex.printStackTrace()
                    if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                        .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                        .setPositive(
                            context.resources.getString(R.string.txt_dialog_ok)
                        ) { dialog -> dialog.dismiss() }.build().show(
                            supportFragmentManager,
                            AlertDialog.javaClass.simpleName
                        )
                }
            } else {
                Log.e("Register", "Error", e)
                // The exception message may be null, in which case the default error text is shown
                // instead.
                Toasty.error(context, e?.message ?: context.getString(R.string.txt_dialog_error_default), Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Sends the form as a profile update for the account behind the stored user token, adding the
     * Bearer prefix here. Error handling mirrors registerUser with three differences: a general
     * message appears as a toast, mobile is tested before password, and a JSON parse failure is
     * only logged.
     */
    private fun updateUser(
        email: String,
        password: String,
        first_name: String,
        last_name: String,
        phone: String
    ) {

        loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)
        val observable = service.updateProfile(
            "API_KEY_PLACEHOLDER",
            "Bearer " + SharePref.newInstance(context).userToken,
            email,
            password,
            first_name,
            last_name,
            phone,
            "profile,socialAccounts"

        )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe({ user: Model.User? ->
            if (loading.isVisible)
                loading.dismissAllowingStateLoss()

            // The view receives the same callback as after a new registration, with the email and
            // password that were sent.
            view.registerSuccess(email, password)
            SharePref.newInstance(context).user = user!!
        }, { e: Throwable? ->
            if (loading.isVisible)
                loading.dismissAllowingStateLoss()

            if (e is retrofit2.HttpException) {
                if (e.code() == 404 && !supportFragmentManager.isStateSaved) {
                    AlertDialog.Builder()
                        .setTitle(
                            context.getString(
                                R.string.server_error_message
                            )
                        )
                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog: AlertDialog ->
                            dialog.dismiss()
                        }.build().show(
                            supportFragmentManager,
                            AlertDialog.javaClass.simpleName
                        )
                }
                try {
                    val string = e.response()?.errorBody()!!.string()
                    Log.e("updateProfile", "Error httpException: $string")

                    val errors = JSONObject(string).getJSONArray("errors").getJSONObject(0)
                    val message_json = errors.getString("message_json")
                    // Here the general message becomes a short toast rather than a dialog, so it
                    // needs no fragment-manager state check.
                    if (message_json.toString() == "null") {
                        if (errors.has("message")) {
                            val message = errors.getString("message")
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val message_json_object = errors.getJSONObject("message_json")
                        if (message_json_object.has("firstname")) {
                            val firstname = message_json_object.getJSONArray("firstname")
                            view.checkFirstName(firstname[0].toString())
                        } else if (message_json_object.has("lastname")) {
                            val lastname = message_json_object.getJSONArray("lastname")
                            view.checkLastName(lastname[0].toString())
                        } else if (message_json_object.has("email")) {
                            val email = message_json_object.getJSONArray("email")
                            view.checkEmail(email[0].toString())
                        } else if (message_json_object.has("mobile")) {
                            val mobile = message_json_object.getJSONArray("mobile")
                            view.checkMobile(mobile[0].toString())
                        } else if (message_json_object.has("password")) {
                            val password = message_json_object.getJSONArray("password")
                            view.checkPassword(password[0].toString())
                        } else if (message_json_object.has("password_str")) {
                            val password_str = message_json_object.getJSONArray("password_str")
                            view.checkPassword(password_str[0].toString())
                        } else {
                            if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                .setPositive(
                                    context.resources.getString(R.string.txt_dialog_ok)
                                ) { dialog -> dialog.dismiss() }.build().show(
                                    supportFragmentManager,
                                    AlertDialog.javaClass.simpleName
                                )
                        }
                    }
                } catch (ex: JSONException) {
                    // A malformed body shows nothing to the user here; only the stack trace is
                    // printed.
                    ex.printStackTrace()
                }
            } else {
                Log.e("updateProfile", "Error", e)
                Toasty.error(context, e?.message ?: context.getString(R.string.txt_dialog_error_default), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Logs in with email and password using the public token. Because the plain Observer receives
     * Response objects, HTTP errors arrive in onNext as unsuccessful responses rather than in
     * onError. onError receives only failures that have no response, such as network or conversion
     * errors.
     */
    override fun getUserToken(email: String, password: String) {
       loading.show(supportFragmentManager,LoadingDialog.javaClass.simpleName)
        
        service.loginEmail("API_KEY_PLACEHOLDER",
        SharePref.newInstance(context).publicToken,
        email,
        password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<Model.UserToken>>{
                // Runs after onNext and dismisses the loading dialog on the normal path; the error
                // path dismisses it in onError instead, since onComplete does not follow an error.
                override fun onComplete() {
                    if (loading.isVisible)
                        loading.dismissAllowingStateLoss()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: Response<Model.UserToken>) {
                    // For a 2xx response the view is told first, and the token body is then saved
                    // to SharePref.
                    if (response.isSuccessful){
                        view.Success()
                        SharePref.newInstance(context).userToken = response.body()!!
                    }else if(!supportFragmentManager.isStateSaved){
                        if (response.code() == 404) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog: AlertDialog ->
                                    dialog.dismiss()
                                }.build().show(
                                    supportFragmentManager,
                                    AlertDialog.javaClass.simpleName
                                )
                        }
                        try {
                            val string = response.errorBody()!!.string()
                            Log.e("UserDetail", "Error httpException: $string")

                            // The error body has the same shape as for the other two requests: the
                            // first entry of errors, holding message_json and optionally message.
                            val errors = JSONObject(string).getJSONArray("errors").getJSONObject(0)
                            val message_json =  errors.getString("message_json")
                            if (message_json.toString() == "null") {
                                if (errors.has("message")) {
                                    val message = errors.getString("message")
                                    AlertDialog.Builder().setTitle(message.toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                }
                            } else {
                                // Only email and password errors are recognised for login; any
                                // other key gets the default error dialog.
                                val message_json_object = errors.getJSONObject("message_json")
                                if (message_json_object.has("email")) {
                                    val email =  message_json_object.getJSONArray("email")
                                    // Only the first message of the array is shown as the title,
                                    // as with the field errors in registration.
                                    AlertDialog.Builder().setTitle(email[0].toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                } else if (message_json_object.has("password")) {
                                    val password = message_json_object.getJSONArray("password")
                                    // As with the email error, only the first message in the
                                    // password array becomes the dialog title.
                                    AlertDialog.Builder().setTitle(password[0].toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                } else {
                                    AlertDialog.Builder()
                                        .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                }
                            }

                        } catch (ex: JSONException) {
                            // A malformed body shows nothing to the user, and onComplete still
                            // dismisses the loading dialog afterwards.
                            ex.printStackTrace()
                        }

                    }
                }

                // Reached for failures that have no HTTP response. It dismisses the loading dialog
                // itself because onComplete will not follow, then shows the exception message in a
                // toast.
                override fun onError(e: Throwable) {
                    if (loading.isVisible)
                        loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, e.message.toString(), Toast.LENGTH_SHORT).show()
                }

            })
    }

}
