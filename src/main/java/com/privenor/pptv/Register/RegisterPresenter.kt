/*
 * Validates a sign-up form, then sends it to the server either as a new account or, for a user who
 * signed in through a social account, as a profile update; it can also exchange an email and
 * password for a user token. Each field check reports a message to RegisterContract.View, and a
 * request goes out through the shared ApiService only when every check passes. Each request shows
 * the one LoadingDialog first and closes it once a result or error arrives on the main thread.
 * Server errors are read from the first entry of a JSON "errors" array and shown as a dialog, a
 * toast or a field message. Successful results are stored through SharePref.
 */
package com.privenor.pptv.Register

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * The context is used for string resources, toasts and SharePref, and the fragment manager hosts
 * the loading and alert dialogs. As a result, both must stay valid until every request started
 * here has delivered its result.
 */
class RegisterPresenter(var context: Context, val supportFragmentManager: FragmentManager, var view: RegisterContract.View) : RegisterContract.Presenter {

    /**
     * Every request in this presenter goes through this one ApiService from RequestClient.
     */
    val service: ApiService = RequestClient.service
    /**
     * A single loading dialog is built once and reused by all three requests. Each request calls
     * show on it and later checks isAdded before dismissing it.
     */
    val loading : LoadingDialog = LoadingDialog.Builder().build()

    /**
     * All six fields are checked on every call rather than stopping at the first failure, so every
     * field gets its message in one pass. A field that passes is sent an empty message. For
     * example, password "abc" with confirm_password "abd" sends the check-password message for the
     * confirm field, the final gate fails, and no request is made.
     */
    override fun checkRegister(first_name: String, last_name: String, phone: String, email: String, password: String, confirm_password: String, is_login_social: Boolean) {

        if(TextUtils.isEmpty(first_name)){
            view.checkFirstName(context.resources.getString(R.string.txt_dialog_first_name))
        }else{
            view.checkFirstName("")
        }

        if(TextUtils.isEmpty(last_name)){
            view.checkLastName(context.resources.getString(R.string.txt_dialog_last_name))
        }else{
            view.checkLastName("")
        }

        // An empty phone gets the "required" message and a non-empty but invalid one gets the
        // format message. The email check below follows the same two-step pattern.
        if(TextUtils.isEmpty(phone)){
            view.checkMobile(context.resources.getString(R.string.txt_dialog_phone))
        } else if (!Utils.isPhoneNumberValid(phone)) {
            view.checkMobile(context.resources.getString(R.string.txt_dialog_phone_format))
        }else{
            view.checkMobile("")
        }

        if(TextUtils.isEmpty(email)){
            view.checkEmail(context.resources.getString(R.string.txt_dialog_email))
        } else if (!Utils.isEmailValid(email)) {
            view.checkEmail(context.resources.getString(R.string.txt_dialog_email_format))
        }else{
            view.checkEmail("")
        }
        if(TextUtils.isEmpty(password)){
            view.checkPassword(context.resources.getString(R.string.txt_dialog_password))
        }else{
            view.checkPassword("")
        }
        // The mismatch test runs only when the confirmation is non-empty, so an empty confirmation
        // always gets the "required" message, never the mismatch one.
        if(TextUtils.isEmpty(confirm_password)){
            view.checkConfirmPassword(context.resources.getString(R.string.txt_dialog_confirm_password))
        }else if (password != confirm_password){
            view.checkConfirmPassword(context.resources.getString(R.string.txt_dialog_check_password))

        }  else{
            view.checkConfirmPassword("")
        }

        // This gate repeats the checks above as one expression. It relies on
        // Utils.isPhoneNumberValid and Utils.isEmailValid alone for phone and email, so the
        // outcome depends on how those treat an empty string.
        if(!TextUtils.isEmpty(first_name) && !TextUtils.isEmpty(last_name)  && Utils.isPhoneNumberValid(phone) && Utils.isEmailValid(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm_password) && password == confirm_password){
            // The same validated values go to one of two endpoints: a social-login user has their
            // existing profile updated, and anyone else gets a new account.
            if(is_login_social){
                updateUser(email, password,first_name,last_name,phone)
            } else {
                registerUser(email, password,first_name,last_name,phone)
            }
        }
    }

    /**
     * Creates an account using the stored public token. On success the view is told first and then
     * the returned user is saved. On an HTTP error, field messages from the body are routed back
     * to the view.
     */
    private fun registerUser(email: String, password: String,firstName: String,lastName: String,phone: String) {
        // The dialog is shown before subscribing, and each terminal path closes it. isAdded
        // guards against closing it twice.
        loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)
            // subscribeOn runs the call on an IO thread, and observeOn delivers both callbacks on
            // the main thread, where the dialogs and view calls must run.
            service.register(
                "YOUR_API_KEY", SharePref.newInstance(context).getPublicToken(),
                email,
                password,
                firstName,
                lastName,
                phone
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    // The view receives the entered email and password, not values taken from the
                    // returned user.
                    view.registerSuccess(email, password)
                    SharePref.newInstance(context).setUser(user)
                },
                    { e ->
                        if (loading.isAdded) {
                            loading.dismissAllowingStateLoss()
                        }

                        // HTTP errors are parsed for details. Network failures, timeouts and any other
                        // Throwable close the loading dialog and show the error message as a toast.
                        if (e is HttpException) {

                            //404 จาก server loading
                            if(e.code() == 404 && !supportFragmentManager.isStateSaved){

                                // A 404 gets its own server-error alert. The body is still parsed
                                // afterwards in the try block below.
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                        dialog?.dismiss()
                                    }.build()
                                    .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                            }


                            // The expected body has the shape {"errors":[{"message_json":...,
                            // "message":...}]}. Only the first entry of "errors" is read, and a
                            // missing key or non-JSON body throws JSONException.
                            try {
                                val jObjError = e.response()?.errorBody()!!.string()
                                Log.e("Register", "Error httpException: $jObjError")
                                val errors: JSONArray =
                                    JSONObject(jObjError).getJSONArray("errors")
                                val getIn: JSONObject = errors.getJSONObject(0)


                                // org.json returns the text "null" for a JSON null, so this branch
                                // is taken when message_json is null. A missing message_json key
                                // throws instead and falls to the catch.
                                if (getIn.getString("message_json").toString() == "null") {

                                    if (getIn.has("message")) {
                                        val message: String = getIn.getString("message")

                                        if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                            .setTitle(message.toString())
                                            .setPositive(context.resources.getString(R.string.txt_dialog_close)) { dialog ->
                                                dialog?.dismiss()
                                            }.build()
                                            .show(
                                                supportFragmentManager,
                                                AlertDialog.javaClass.simpleName
                                            )
                                    }

                                } else {
                                    // message_json maps field names to arrays of messages. For
                                    // example, {"email":["already taken"]} leads to
                                    // checkEmail("already taken").
                                    val getIn: JSONObject = getIn.getJSONObject("message_json")

                                    // Only the first matching key in this order is reported, so if
                                    // the body names both firstname and email, only firstname gets
                                    // its message. Both "password" and "password_str" are shown on
                                    // the password field.
                                    if (getIn.has("firstname")) {
                                        val getData = getIn.getJSONArray("firstname")
                                        view.checkFirstName(getData.get(0).toString())
                                    } else if (getIn.has("lastname")) {
                                        val getData = getIn.getJSONArray("lastname")
                                        view.checkLastName(getData.get(0).toString())
                                    } else if (getIn.has("email")) {
                                        val getData = getIn.getJSONArray("email")
                                        view.checkEmail(getData.get(0).toString())
                                    } else if (getIn.has("password")) {
                                        val getData = getIn.getJSONArray("password")
                                        view.checkPassword(getData.get(0).toString())
                                    } else if (getIn.has("password_str")) {
                                        val getData = getIn.getJSONArray("password_str")
                                        view.checkPassword(getData.get(0).toString())
                                    } else if (getIn.has("mobile")) {
                                        val getData = getIn.getJSONArray("mobile")
                                        view.checkMobile(getData.get(0).toString())
                                    }else {
                                        if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                            .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                                dialog?.dismiss()
                                            }.build()
                                            .show(
                                                supportFragmentManager,
                                                AlertDialog.javaClass.simpleName
                                            )

                                    }
                                }

                            } catch (e: JSONException) {
                                // A malformed or unexpected error body is printed to the log and
                                // a default error alert is shown.
                                e.printStackTrace()
                                if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                    .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                        dialog?.dismiss()
                                    }.build()
                                    .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } else {
                            Toasty.error(context, e.message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    })
    }

    /**
     * Updates the signed-in user's profile with the form values, using a Bearer header built from
     * the stored user token instead of the public token. Its success path matches registerUser,
     * and the user it returns is also saved.
     */
    private fun updateUser(email: String, password: String,firstName: String,lastName: String,phone: String) {
            loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)
            // The last argument is the fixed text "profile,socialAccounts", passed on every
            // update.
            service.updateProfile(
                "YOUR_API_KEY",
                "Bearer " + SharePref.newInstance(context).getUserToken(),
                email,password,
                firstName,
                lastName,
                phone,
                "profile,socialAccounts"
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    // As in registerUser, the view is notified before the returned user is written
                    // to SharePref.
                    view.registerSuccess(email, password)
                    SharePref.newInstance(context).setUser(user)
                },
                    { e ->
                        if (loading.isAdded) {
                            loading.dismissAllowingStateLoss()
                        }

                        if (e is HttpException) {

                            //404 จาก server loading
                            if(e.code() == 404 && !supportFragmentManager.isStateSaved){

                               AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                        dialog?.dismiss()
                                    }.build()
                                    .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                            }


                            // The error body is parsed the same way as in registerUser, but a
                            // plain "message" is shown as a toast here rather than an alert
                            // dialog.
                            try {
                                val jObjError = e.response()?.errorBody()!!.string()
                                Log.e("updateProfile", "Error httpException: $jObjError")
                                val errors: JSONArray =
                                    JSONObject(jObjError).getJSONArray("errors")
                                val getIn: JSONObject = errors.getJSONObject(0)

                                if (getIn.getString("message_json").toString() == "null") {
                                    if (getIn.has("message")) {
                                        val message: String = getIn.getString("message")
                                        Toasty.error(
                                            context,
                                            message.toString(),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    val getIn: JSONObject = getIn.getJSONObject("message_json")

                                    // Keys are checked in a slightly different order from
                                    // registerUser: mobile comes before password and password_str.
                                    // When several fields are present, only the first one in this
                                    // order is reported.
                                    if (getIn.has("firstname")) {
                                        val getData = getIn.getJSONArray("firstname")
                                        view.checkFirstName(getData.get(0).toString())
                                    } else if (getIn.has("lastname")) {
                                        val getData = getIn.getJSONArray("lastname")
                                        view.checkLastName(getData.get(0).toString())
                                    } else if (getIn.has("email")) {
                                        val getData = getIn.getJSONArray("email")
                                        view.checkEmail(getData.get(0).toString())
                                    } else if (getIn.has("mobile")) {
                                        val getData = getIn.getJSONArray("mobile")
                                        view.checkMobile(getData.get(0).toString())
                                    } else if (getIn.has("password")) {
                                        val getData = getIn.getJSONArray("password")
                                        view.checkPassword(getData.get(0).toString())
                                    } else if (getIn.has("password_str")) {
                                        val getData = getIn.getJSONArray("password_str")
                                        view.checkPassword(getData.get(0).toString())
                                    }  else {
                                        if (!supportFragmentManager.isStateSaved) AlertDialog.Builder()
                                            .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                                dialog?.dismiss()
                                            }.build()
                                            .show(
                                                supportFragmentManager,
                                                AlertDialog.javaClass.simpleName
                                            )

                                    }
                                }

                            } catch (e: JSONException) {
                                // Unlike registerUser, an unparseable error body here is only
                                // printed, and no alert is shown.
                                e.printStackTrace()
                            }
                        } else {
                            Toasty.error(context, e.message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    })
    }

    /**
     * Exchanges an email and password for a user token, using the public token. The stream emits
     * Response objects, so non-2xx replies arrive in onNext with their code and error body.
     * onError receives only failures where no response was produced.
     */
    override fun getUserToken(email: String, password: String) {
        loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)

        service.loginEmail(
            "YOUR_API_KEY",
            SharePref.newInstance(context).getPublicToken(),
            email, password
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<Model.UserToken>> {
                // The loading dialog is closed on completion, not in onNext, so it stays open
                // while onNext shows any alert.
                override fun onComplete() {
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                }

                // With no HTTP response, there is no error body to parse, and the throwable's
                // message is shown as a toast.
                override fun onError(e: Throwable) {
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                        Toasty.error(context, e.message.toString(), Toast.LENGTH_SHORT).show()

                }

                // A successful reply tells the view and then stores the token body. Any other
                // reply is handled only while the fragment manager's state is not saved, because
                // showing a dialog after state is saved throws IllegalStateException; otherwise it
                // produces no UI.
                override fun onNext(response: Response<Model.UserToken>) {
                    if (response.isSuccessful) {
                        view.Success()
                        SharePref.newInstance(context).setUserToken(response.body()!!)
                    } else if (!supportFragmentManager.isStateSaved) {

                        //404 จาก server loading
                        if(response.code() == 404){

                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                    dialog?.dismiss()
                                }.build()
                                .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        // The same error-body shape is read as in the register paths.
                        try {
                            val jObjError = response.errorBody()!!.string()
                            Log.e("UserDetail", "Error httpException: $jObjError")
                            val errors: JSONArray =
                                JSONObject(jObjError).getJSONArray("errors")
                            val getIn: JSONObject = errors.getJSONObject(0)

                            // A JSON null message_json leads to the plain "message", shown as an
                            // alert, because this screen routes no field messages back to the view
                            // during login.
                            if (getIn.getString("message_json").toString() == "null") {

                                if (getIn.has("message")) {
                                    val message: String = getIn.getString("message")
                                    AlertDialog.Builder()
                                        .setTitle(message.toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog?.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                }

                            } else {
                                val getIn: JSONObject = getIn.getJSONObject("message_json")

                                // Only email and password keys are recognised here, email first.
                                // Any other field name in message_json falls through to the
                                // default error alert.
                                if (getIn.has("email")) {
                                    val getData = getIn.getJSONArray("email")
                                    // As in the register paths, only the first message of the
                                    // array is shown as the title.
                                    AlertDialog.Builder()
                                        .setTitle(getData.get(0).toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog?.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                } else if (getIn.has("password")) {
                                    val getData = getIn.getJSONArray("password")
                                    AlertDialog.Builder()
                                        .setTitle(getData.get(0).toString())
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog?.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )
                                }else {
                                    // This default alert covers a message_json object that has
                                    // neither an email nor a password key.
                                    AlertDialog.Builder()
                                        .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                            dialog?.dismiss()
                                        }.build()
                                        .show(
                                            supportFragmentManager,
                                            AlertDialog.javaClass.simpleName
                                        )

                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

            })

    }

}
