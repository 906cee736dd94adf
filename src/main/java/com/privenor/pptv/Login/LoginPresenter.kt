/*
 * Signs a person in and loads their data. It first checks the email and password, or takes a token
 * from a social sign-in, and asks the API for an access token. It then fetches the user record and
 * the favourites list, and finally tells the view either that login succeeded or that registration
 * is needed. Every call runs on the io scheduler and reports back on the main thread, where one
 * shared loading dialog is shown at the start and dismissed by whichever step ends the chain.
 * Error bodies are read as a JSON "errors" array and shown as dialogs or toasts; dialogs are only
 * shown while the fragment manager has not saved its state.
 */
package com.privenor.pptv.Login

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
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
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * The activity is passed both as a Context and as a LoginActivity; the LoginActivity is only read
 * for isFinishing before the loader is dismissed.
 */
class LoginPresenter(var context: Context,
                     val supportFragmentManager: FragmentManager,
                     var view: LoginContract.View,
                     var activity: LoginActivity
                     ): LoginContract.Presenter {

    val service: ApiService = RequestClient.service
    /**
     * One loader instance is shared by every request in the chain, so each dismissal checks
     * isAdded first and does nothing if another step already closed it.
     */
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when the person leaves the screen, so no
     * reply opens the main screen or a dialog after that.
     */
    var request: Disposable? = null

    /**
     * Each social entry point only chooses the provider string sent as loginSocial's type. Only
     * Twitter supplies a second secret; the others pass an empty string.
     */
    override fun loginFacebook(accessToken: String) {
        checkLoginSocial("facebook", accessToken,"")
    }

    override fun loginTwitter(accessToken: String, secretToken: String) {
        checkLoginSocial("twitter", accessToken,secretToken)
    }

    override fun loginGoogle(idToken: String) {
        // Google passes an ID token rather than an access token, in the same slot the other
        // providers use.
        checkLoginSocial("google-jwt-web", idToken,"")
    }

    override fun loginLine(accessToken: String) {
        checkLoginSocial("line", accessToken,"")
    }

    override fun loginHuawei(accessToken: String) {
        checkLoginSocial("huawei-jwt", accessToken,"")
    }

    /**
     * The checks run in order and stop at the first failure, and no request is sent after a
     * failure. For example, an empty email and an empty password together show only the
     * missing-email dialog.
     */
    override fun checkLoginEmail(email: String, password: String) {
        if(TextUtils.isEmpty(email)){
            AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_login_email))
                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                        it?.dismiss()
                    }
                    .build()
                    .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
        }else if(!Utils.isEmailValid(email)){
            AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_email_format))
                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                        it?.dismiss()
                    }
                    .build()
                    .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
        }else if(TextUtils.isEmpty(password)){
            AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_login_password))
                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                        it?.dismiss()
                    }
                    .build()
                    .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
        }else{

            // The loader appears only after every check has passed.
            loading.show(supportFragmentManager,LoadingDialog.javaClass.simpleName)

            // The call yields a Retrofit Response wrapper, so HTTP error statuses arrive in
            // onNext; onError is reached only when no response is produced at all. The public
            // token read from SharePref goes along with the credentials.
            service.loginEmail("YOUR_API_KEY",SharePref.newInstance(context).publicToken, email, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<Model.UserToken>> {
                        // onComplete follows onNext, so this is where the loader closes after an
                        // error response.
                        override fun onComplete() {
                            if(!activity.isFinishing&&loading.isAdded){
                                loading.dismissAllowingStateLoss()
                            }
                        }
                        // The handle is stored so the activity can dispose the call.
                        override fun onSubscribe(d: Disposable) {
                            request = d
                        }
                        override fun onNext(it: Response<Model.UserToken>) {
                            // isLoginSocial is false, so getUserDetail skips the new-user checks
                            // and goes straight to favourites. The `!!` relies on a 2xx response
                            // always having a body.
                            if(it.isSuccessful){
                                getUserDetail(it.body()!!.access_token,false)
                                // The token is saved after getUserDetail has started but before
                                // its reply runs on a later main-thread pass, so getFavorite later
                                // finds it in SharePref.
                                SharePref.newInstance(context).setUserToken(it.body()!!)
                            }else if(!supportFragmentManager.isStateSaved){
                                // After the 404 dialog, parsing still goes on, so a 404 with a
                                // readable error body can stack a second dialog on top.
                                if(it.code() == 404){
                                    AlertDialog.Builder()
                                            .setTitle(context.getString(R.string.server_error_message))
                                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                it?.dismiss()
                                            }
                                            .build()
                                            .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                                }
                                try {
                                    // The error body can only be read once; the same text is then
                                    // used for the log and for parsing.
                                    val errorString = it.errorBody()!!.string()
                                    Log.e("loginEmail","Error httpException: $errorString")
                                    // Only the first entry of "errors" is shown. A body that is
                                    // not JSON, or that has no "errors" array, throws
                                    // JSONException, which is caught below and shows the default
                                    // error dialog unless the 404 dialog was already shown.
                                    val jsonObject = JSONObject(errorString).getJSONArray("errors").getJSONObject(0)
                                    // org.json returns the text "null" for a JSON null value, so
                                    // this branch handles an explicit null or missing
                                    // "message_json".
                                    if(jsonObject.optString("message_json", "null").toString() == "null"){
                                        // When neither "message_json" nor "message" is present, no
                                        // dialog is shown.
                                        if(jsonObject.has("message")){
                                            val message = jsonObject.getString("message")
                                            AlertDialog.Builder()
                                                    .setTitle(message.toString())
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                        it?.dismiss()
                                                    }
                                                    .build()
                                                    .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                                        }

                                    }else{
                                        // For example,
                                        // {"errors":[{"message_json":{"email":["taken"]}}]} leads
                                        // to a dialog titled "taken".
                                        val jsonObjectmes = jsonObject.getJSONObject("message_json")

                                        // "email" is checked first, so when both "email" and
                                        // "password" are present only the email message is shown.
                                        if(jsonObjectmes.has("email")){
                                            val email = jsonObjectmes.getJSONArray("email")
                                            // Only the first element of the email array is used as
                                            // the title, as in the password branch.
                                            AlertDialog.Builder()
                                                    .setTitle(email.get(0).toString())
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                        it?.dismiss()
                                                    }
                                                    .build()
                                                    .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                                        }else if(jsonObjectmes.has("password")){
                                            val pass = jsonObjectmes.getJSONArray("password")
                                            AlertDialog.Builder()
                                                    .setTitle(pass.get(0).toString())
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                        it?.dismiss()
                                                    }
                                                    .build()
                                                    .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                                        }else{
                                            showDefaultErrorAlert()
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    // The 404 dialog has already been shown, so the default alert
                                    // is kept for other statuses.
                                    if(it.code() != 404){
                                        showDefaultErrorAlert()
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Unlike onComplete, this path checks only isAdded and not
                            // isFinishing.
                            if(loading.isAdded){
                                loading.dismissAllowingStateLoss()
                            }
                            e.printStackTrace()
                            if(!supportFragmentManager.isStateSaved) showDefaultErrorAlert()
                        }
                    })
        }
    }



    // The generic error alert, for a failure that brings no message of its own.
    private fun showDefaultErrorAlert() {
        AlertDialog.Builder()
                .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                    it?.dismiss()
                }
                .build()
                .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
    }

    /**
     * This path runs no input checks and always shows the loader. The plain subscribe lambdas get
     * the body directly, so HTTP error statuses arrive here as HttpException.
     */
    private fun checkLoginSocial(type : String,accessToken: String, secret: String){
        loading.show(supportFragmentManager,LoadingDialog.javaClass.simpleName)


            // Unlike email login, no public token is sent.
            request = service.loginSocial("YOUR_API_KEY",accessToken, secret, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // isLoginSocial is true, so new or not-yet-registered users are sent to
                        // registration.
                        getUserDetail(it.access_token,true)
                        SharePref.newInstance(context).setUserToken(it)
                    },{
                        if(!activity.isFinishing&&loading.isAdded){
                            loading.dismissAllowingStateLoss()
                        }
                        // Any failure wipes SharePref, and this runs before the state-saved check,
                        // so it happens even when no dialog can be shown.
                        SharePref.newInstance(context).clear()
                        // Failures that are not HTTP errors, such as network errors, only close
                        // the loader and clear storage, with no message.
                        if(it is HttpException && !supportFragmentManager.isStateSaved){
                            if(it.code() == 404){
                                AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                            it?.dismiss()
                                        }
                                        .build()
                                        .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                            }
                            try {
                                val errorString = it.response()?.errorBody()!!.string()
                                Log.e("LoginSocial","Error httpException: $errorString")
                                val jsonObject = JSONObject(errorString).getJSONArray("errors").getJSONObject(0)
                                if(jsonObject.optString("message_json", "null").toString() == "null"){
                                    if(jsonObject.has("message")){
                                        val message = jsonObject.getString("message")
                                        AlertDialog.Builder()
                                                .setTitle(message.toString())
                                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                    it?.dismiss()
                                                }
                                                .build()
                                                .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                                    }

                                }else{
                                    val jsonObjectmes = jsonObject.getJSONObject("message_json")
                                    // Unlike the email path there is no "password" branch. Without
                                    // "email", the entry's top-level "message" is used, if
                                    // present.
                                    if(jsonObjectmes.has("email")){
                                        val email = jsonObjectmes.getJSONArray("email")
                                        AlertDialog.Builder()
                                                .setTitle(email.get(0).toString())
                                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                    it?.dismiss()
                                                }
                                                .build()
                                                .show(supportFragmentManager,AlertDialog.javaClass.simpleName)

                                    }else if(jsonObject.has("message")){
                                        val message = jsonObject.getString("message")
                                        AlertDialog.Builder()
                                                .setTitle(message.toString())
                                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                                    it?.dismiss()
                                                }
                                                .build()
                                                .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                                    }
                                }
                            } catch (e: JSONException) {
                                // Unlike the email path, a body that cannot be parsed shows no
                                // default alert.
                                e.printStackTrace()
                            }
                        }
                    })

    }

    /**
     * The Bearer header is built from the token just received rather than from SharePref.
     * "profile,socialAccounts" asks for the profile fields that the registration branches read
     * below.
     */
    private fun getUserDetail(access_token: String,isLoginSocial : Boolean){

            request = service.getUser("YOUR_API_KEY", "Bearer $access_token","profile,socialAccounts")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        // The loader closes here even when getFavorite follows. getFavorite's own
                        // dismissal then finds it no longer added and does nothing.
                        if(!activity.isFinishing&&loading.isAdded){
                            loading.dismissAllowingStateLoss()
                        }
                        if(isLoginSocial){
                            // For social login there are three outcomes. A new user and an
                            // existing user whose registration is incomplete are handled the same
                            // way: their known details are stored as temporary values and the view
                            // opens registration. Only a user whose registration is complete goes
                            // on to favourites.
                            if(it.is_new_user!!){
                                var firstName = ""
                                var lastName = ""
                                var phone = ""
                                if(it.profile!=null){
                                    // orEmpty turns missing profile fields into empty strings, so
                                    // setUsertemp never receives null.
                                    firstName = it.profile!!.firstname.orEmpty()
                                    lastName = it.profile!!.lastname.orEmpty()
                                    phone = it.profile!!.mobile.orEmpty()
                                }
                                val emailuser = it.email.orEmpty()

                                SharePref.newInstance(context).setUsertemp(firstName,lastName,emailuser,phone)
                                view.onRegister(true)
                            }else{
                                if(it.is_register_completed!!){
                                    // getFavorite reads only the saved token, not the user, so
                                    // calling it before setUser is fine.
                                    getFavorite()
                                    SharePref.newInstance(context).setUser(it)
                                }else{
                                    var firstName = ""
                                    var lastName = ""
                                    var phone = ""
                                    if(it.profile!=null){
                                        firstName = it.profile!!.firstname.orEmpty()
                                        lastName = it.profile!!.lastname.orEmpty()
                                        phone = it.profile!!.mobile.orEmpty()
                                    }
                                    val emailuser = it.email.orEmpty()

                                    SharePref.newInstance(context).setUsertemp(firstName,lastName,emailuser,phone)
                                    view.onRegister(true)
                                }
                            }
                        }else{
                            // Email login always counts as registered and skips straight to
                            // favourites.
                            getFavorite()
                            SharePref.newInstance(context).setUser(it)
                        }

                    },{
                        if(loading.isAdded){
                            loading.dismissAllowingStateLoss()
                        }
                        if(it is HttpException){
                            // Only the 404 dialog needs the state check. The toasts below do not
                            // go through the fragment manager.
                            if(it.code() == 404 && !supportFragmentManager.isStateSaved){
                                AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                            it?.dismiss()
                                        }
                                        .build()
                                        .show(supportFragmentManager,AlertDialog.javaClass.simpleName)
                            }
                            try {
                                val errorString = it.response()?.errorBody()!!.string()
                                Log.e("UserDetail","Error httpException: $errorString")
                                val jsonObject = JSONObject(errorString).getJSONArray("errors").getJSONObject(0)
                                // Errors here appear as toasts rather than dialogs. Only the first
                                // entry's "message" is used.
                                if(jsonObject.has("message")){
                                    val error = jsonObject.getString("message")
                                    Toasty.error(context,error.toString(),Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // A 404 already produced its dialog, so the default toast covers
                                // only other statuses.
                                if(it.code() != 404){
                                    Toasty.error(context,context.resources.getString(R.string.txt_dialog_error_default),Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    })
    }

    /**
     * This is the last step of every successful login. Whatever the server returns for the fixed
     * arguments "", 20 and 1 is stored whole. The token comes from SharePref, so setUserToken must
     * already have run.
     */
    fun getFavorite() {
            service.getFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}", "",20,1 )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<List<Model.Favorite>>>{
                        override fun onComplete() {
                            // The loader is normally closed already by getUserDetail; this check
                            // keeps a second dismissal from running.
                            if(!activity.isFinishing&&loading.isAdded){
                                loading.dismissAllowingStateLoss()
                            }
                        }

                        override fun onNext(it: Response<List<Model.Favorite>>) {
                            try {
                                if(it.isSuccessful){
                                    // The list is kept in SharePref as a Gson JSON string, and the
                                    // view is only told of success after it is stored.
                                    SharePref.newInstance(context).userFavorite = Gson().toJson(it.body())
                                    view.loginSuccess()
                                }else{
                                    // A failed favourites response still completes the login. The
                                    // error body is only logged, after the view has been notified.
                                    view.loginSuccess()
                                    Log.e("Favorite","Error httpException: ${it.errorBody()!!.string()}")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Storing the handle here replaces the getUserDetail handle, so the
                            // activity disposes this call instead.
                            request = d
                        }

                        // Transport failures dismiss the loader and, as with a failed response,
                        // login still counts as successful.
                        override fun onError(e: Throwable) {
                            if(loading.isAdded){
                                loading.dismissAllowingStateLoss()
                            }
                            e.printStackTrace()
                            view.loginSuccess()
                        }
                    })
    }
}
