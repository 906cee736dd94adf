/*
 * Drives the profile editing screen. It loads the current user and the province list, validates
 * edited profile fields and saves them, and links or unlinks social accounts and uploads an
 * avatar, all through one ApiService. Every request runs on the RxJava io scheduler and is
 * delivered on the Android main thread. Each callback then either hands the result to
 * EditProfileContract.View or reads the JSON error body and shows a toast, a dialog or an inline
 * field message. Saving is staged: CheckEditeProfile stores the input in fields and decides
 * whether email, mobile or both must be validated by the server first. The validation callbacks
 * later read those stored fields to call SaveEditProfile.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.zaldevel.android.meconnect.ui.databinding.ActivityLoginBinding
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * Holds the activity (used to hide the keyboard) and a Context (used for string resources and
 * SharePref). It also holds the FragmentManager that shows every dialog and the view that receives
 * results; all of them are used from main-thread callbacks.
 */
class EditProfilePresenter(
    var activity: EditProfileActivity,
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: EditProfileContract.View
) : EditProfileContract.Presenter{
    /**
     * One API client is shared by every request here. User-specific calls pass an Authorization
     * value built as "Bearer " plus the token read from SharePref at call time, so a token
     * refreshed elsewhere is picked up on the next call.
     */
    val service: ApiService = RequestClient.service
    private var _binding: ActivityLoginBinding? = null
    private val binding get() = _binding!!
    /**
     * One loading dialog instance is shared by all requests. The validation and save methods show
     * it, and the callbacks dismiss it only when it is visible, with dismissAllowingStateLoss so
     * dismissal does not fail after the activity has saved its state.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Spinner labels are rebuilt by getProvince. The list is cleared and refilled rather than
     * replaced, so anyone holding this reference sees the refreshed contents.
     */
    val provinceItem = ArrayList<String>()

    /**
     * These fields hold the last input given to CheckEditeProfile, so asynchronous validation
     * callbacks can pass the same values to SaveEditProfile after the network round trip. The
     * password field is written only by the password dialog but is sent with every save, including
     * saves that never show that dialog.
     */
    var province_id :Int = 0
    var password :String =""
    var first_name : String = ""
    var last_name : String = ""
    var email : String = ""
    var mobile : String = ""
    var gender : String = ""
    var birth_date : String = ""
    var address : String = ""
    var zipcode : String = ""

    /**
     * Fetches the signed-in user with the profile,socialAccounts include. On success the view is
     * updated first and the user is then written to SharePref. The email and mobile stored there
     * are what CheckEditeProfile later compares the edited values against.
     */
    override fun getUserDetail() {
        service.getUser (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(), "profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user: Model.User ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                view.onSuccess(user)
                SharePref.newInstance(context).setUser(user)
            },{ error ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                // Only HttpException is handled in this callback; other failures, such as no
                // connection, produce no feedback beyond closing the loading dialog.
                if (error is HttpException) {
                    // A 404 shows a generic server-error dialog unless the FragmentManager has
                    // already saved state, where showing a DialogFragment would throw. Parsing
                    // continues afterwards, so a 404 with a readable body can also raise a toast.
                    if (error.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                            {
                                it.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val body = error.response()?.errorBody()
                        // Error bodies are read as an object whose "errors" array holds at least
                        // one object; only the first element is used. string() consumes the body
                        // stream, so it is read once and kept in errorBody.
                        val errorBody = body!!.string()
                        Log.e("UserDetail", "Error httpException: $errorBody")
                        val jsonArray = JSONObject(errorBody)
                        val errors = jsonArray.getJSONArray("errors")
                        val errorObject = errors.getJSONObject(0)
                        if(errorObject.has("message")) {
                            val message = errorObject.getString("message")
                            Toasty.error(
                                context,
                                message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })
    }
    /**
     * Loads provinces with the public token, which is passed without the "Bearer " prefix, so it
     * does not depend on a signed-in user. Unlike the other requests, it never shows or dismisses
     * the loading dialog.
     */
    override fun getProvince() {
        service.getProvince (
            "YOUR_API_KEY", SharePref.newInstance(context).getPublicToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ provincesResponse->
                provinceItem.clear()
                // The fixed first label shifts every province by one. With three provinces the
                // list has four labels, and label index i+1 matches provincesResponse[i], so the
                // view receives both lists to map a selection back to a province.
                provinceItem.add("ไม่ระบุ")
                // Inside the loop the name provincesResponse refers to a single element, shadowing
                // the list; the list itself is used again after the loop.
                for(provincesResponse in provincesResponse){
                    provinceItem.add(provincesResponse.name.toString())
                }
                view.getProvinceSuccess(provincesResponse,provinceItem)
            },{ error ->
                if (error is HttpException) {
                    if (error.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                            {
                                it.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val body = error.response()?.errorBody()
                        val errorBody = body!!.string()
                        Log.e("Drama", "Error httpException: $errorBody")
                        val jsonArray = JSONObject(errorBody)
                        val errors = jsonArray.getJSONArray("errors")
                        val errorObject = errors.getJSONObject(0)
                        if(errorObject.has("message")) {
                            val message = errorObject.getString("message")
                            Toasty.error(
                                context,
                                message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            )
    }
    /**
     * Validates the edited profile and chooses how to save it. The values are stored in fields
     * first so later callbacks can reuse them. Names are reported through dialogs and email and
     * mobile through inline view messages; no request starts unless both names are non-empty and
     * both email and mobile pass the Utils validators.
     */
    override fun CheckEditeProfile(
        first_name: String,
        last_name: String,
        email: String,
        mobile: String,
        gender: String,
        birth_date: String,
        province_id : Int,
        address: String,
        zipcode: String
    ) {
        this.first_name = first_name
        this.last_name = last_name
        this.email = email
        this.mobile = mobile
        this.gender = gender
        this.birth_date = birth_date
        this.province_id = province_id
        this.address =address
        this.zipcode = zipcode

        // when stops at its first match, so with both names empty only the first-name dialog
        // appears. The email and mobile checks below run regardless, so several problems can be
        // reported at once.
        when {
            TextUtils.isEmpty(first_name) -> {
                AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_first_name))
                    .setPositive(
                        context.resources.getString(R.string.txt_dialog_ok)
                    ) {
                        it.dismiss()
                    }
                    .build()
                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
            }
            TextUtils.isEmpty(last_name) -> {
                AlertDialog.Builder()
                    .setTitle(context.resources.getString(R.string.txt_dialog_last_name))
                    .setPositive(
                        context.resources.getString(R.string.txt_dialog_ok)
                    ) {
                        it.dismiss()
                    }
                    .build()
                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
            }
        }
        // Empty is tested before format so the user sees the more specific message. Passing an
        // empty string to checkEmail or checkMobile clears an earlier error for that input.
        if (TextUtils.isEmpty(email)) {
            view.checkEmail(context.resources.getString(R.string.txt_dialog_email))
        } else if (!Utils.isEmailValid(email) ){
            view.checkEmail(context.resources.getString(R.string.txt_dialog_email_format))
        } else {
            view.checkEmail("")
        }
        if (TextUtils.isEmpty(mobile)) {
            view.checkMobile(context.resources.getString(R.string.txt_dialog_phone))
        } else if (!Utils.isPhoneNumberValid(mobile)) {
            view.checkMobile(context.resources.getString(R.string.txt_dialog_phone_format))
        } else {
            view.checkMobile("")
        }
        // Only inside this block does any request start; otherwise the dialogs and inline messages
        // above are the whole outcome. The branches compare against the email and mobile cached in
        // SharePref by getUserDetail and the social calls.
        if (!TextUtils.isEmpty(first_name) && ! TextUtils.isEmpty(last_name) && Utils.isPhoneNumberValid(mobile) &&Utils.isEmailValid(email)){
            // Changing only the e-mail asks for the password first
            if(email != SharePref.newInstance(context).getUserEmail() && mobile == SharePref.newInstance(context).getUserMobile() ){
                // Cancel only dismisses the dialog, so no validation or save happens and the
                // stored fields keep the rejected input until the next call.
                AlertPasswordDialog.Builder()
                    .setPositive(
                        context.resources.getString(R.string.txt_dialog_ok)
                    ) {
                        it.dismiss()
                        // The password is read from the dialog's own layout when OK is tapped and
                        // kept in the field. CheckEmail's success callback then sends it through
                        // SaveEditProfile.
                        password = it.findViewById<EditText>(R.id.edt_password).text.toString()
                        // The keyboard is hidden through the activity before CheckEmail shows the
                        // loading dialog.
                        Utils.hideKeyboard(activity)
                        CheckEmail(email)
                    }
                    .setNegative(context.resources.getString(R.string.txt_dialog_cancel)) {
                        it.dismiss()
                    }
                    .build()
                    .show(fragmentManager, AlertPasswordDialog.javaClass.simpleName)
            }
            else if(email == SharePref.newInstance(context).getUserEmail()  && mobile != SharePref.newInstance(context).getUserMobile()){
                // Mobile changed, email unchanged: only the mobile number is validated, with no
                // password prompt, and the save sends whatever the password field already holds.
                CheckMobile(mobile)
            }
            else if(email != SharePref.newInstance(context).getUserEmail()  && mobile != SharePref.newInstance(context).getUserMobile()){
                // Both changed: both are validated in parallel, and the save runs only if both
                // pass; no password prompt is shown on this path.
                CheckMobileAndEmail(mobile,email)
            }else{
                // Neither value differs from the cached user, for example an edit that only
                // changes the address, so the profile is saved directly without server-side
                // validation.
                SaveEditProfile(first_name,last_name,email,password,mobile,gender,birth_date,province_id,address,zipcode)
            }
        }
    }

    /**
     * Validates mobile and email at the same time. Each request subscribes on its own io thread,
     * and zip waits for one result from each before combining them, or fails as soon as either one
     * fails.
     */
    private fun CheckMobileAndEmail(
        mobile: String,
        email: String
    ) {
        // The loading dialog is shown before both requests start and is dismissed once, in
        // whichever zip callback runs.
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        val checkMobileResult = service.validateMobile (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val checkEmailResult = service.validateEmail (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // validateMobile yields a raw Response, so an HTTP error status arrives as a normal value.
        // Throwing HttpException(t1) here routes it into the error callback, the same path a
        // failed validateEmail takes directly.
        Observable.zip(checkMobileResult,checkEmailResult, BiFunction { t1: Response<Model.Status>, t2: Model.Status ->
            if (!t1.isSuccessful) throw HttpException(t1)
            return@BiFunction Model.ZipCheckMobileAndEmail(t1,t2)
        }).subscribe({ zip->
            if (loading.isVisible) {
                loading.dismissAllowingStateLoss()
            }
            // The save starts only when both status flags are true. If either is false or null,
            // the loading dialog is closed and nothing else happens.
            if (zip.email.isStatus() == true) {
                if (zip.mobile.body()!!.isStatus() == true){
                    SaveEditProfile(first_name,last_name,email,password,mobile,gender,birth_date,province_id,address,zipcode)
                }
            }
        },
            { error ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                if (error is HttpException) {
                    try {
                        val body = error.response()?.errorBody()
                        val errorBody = body!!.string()
                        Log.e("refreshToken", "Error httpException: $errorBody")
                        val jsonArray = JSONObject(errorBody)
                        val errors = jsonArray.getJSONArray("errors")
                        val errorObject = errors.getJSONObject(0)
                        // getString returns the text "null" when message_json holds JSON null,
                        // which selects the general-message branch. A missing key throws
                        // JSONException and ends in the catch below.
                        val message_json = errorObject.getString("message_json").toString()
                        if (message_json == "null"){
                            if(errorObject.has("message")) {
                                val message = errorObject.getString("message")
                                Toasty.error(
                                    context,
                                    message.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }else{
                            // Here message_json is an object mapping field names to arrays of
                            // messages, and the first entry of each array is shown. For example,
                            // {"mobile":["x"]} leads to checkMobile("x") and checkEmail(""),
                            // clearing any stale email error.
                            val message_json = errorObject.getJSONObject("message_json")
                            Log.e("mobile", "Error message_json: $message_json")
                            if(message_json.has("mobile")){
                                val mobilesArray = message_json.getJSONArray("mobile")
                                view.checkMobile(mobilesArray.get(0).toString())
                            }else{
                                view.checkMobile("")
                            }
                            if (message_json.has("email")){
                                val emailsArray = message_json.getJSONArray("email")
                                view.checkEmail(emailsArray.get(0).toString())
                            }else{
                                view.checkEmail("")
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Validates a new email after the password prompt. A true status saves with the stored fields
     * and the password the dialog just set; a false status only closes the loading dialog.
     */
    private fun CheckEmail(email: String) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.validateEmail (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { user: Model.Status ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    // isStatus() is forced non-null here, so a response without a status ends in
                    // an exception rather than in either branch.
                    val status = user.isStatus()!!
                    if (status){
                        SaveEditProfile(first_name,last_name,email,password,mobile,gender,birth_date,province_id,address,zipcode)
                    }

                },
                { error ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    if (error is HttpException) {
                        try {
                            val body = error.response()?.errorBody()
                            val errorBody = body!!.string()
                            Log.e("CheckEmail", "Error httpException: $errorBody")
                            val jsonArray = JSONObject(errorBody)
                            val errors = jsonArray.getJSONArray("errors")
                            val errorObject = errors.getJSONObject(0)
                            val message_json = errorObject.getString("message_json").toString()
                            // General errors appear in a dialog with a close button, skipped once
                            // the FragmentManager state is saved. Field errors only update the
                            // email message, and an object without an "email" key clears it.
                            if (message_json == "null"){
                                if(errorObject.has("message")) {
                                    val message = errorObject.getString("message")
                                    if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                        .setTitle(message.toString())
                                        .setPositive(
                                            context.resources.getString(R.string.txt_dialog_close)
                                        ) {
                                            it.dismiss()
                                        }
                                        .build()
                                        .show(fragmentManager, AlertDialog.javaClass.simpleName)
                                }
                            }else{
                                val message_json = errorObject.getJSONObject("message_json")
                                Log.e("CheckEmail", "Error message_json: $message_json")
                                if (message_json.has("email")){
                                    val emailsArray = message_json.getJSONArray("email")
                                    view.checkEmail(emailsArray.get(0).toString())
                                }else{
                                    view.checkEmail("")
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }
    /**
     * Same flow as CheckEmail, for the mobile number. Because validateMobile returns a raw
     * Response, doOnNext turns a non-successful status into HttpException to reach the error
     * callback; it runs after observeOn, so on the main thread.
     */
    private fun CheckMobile(mobile: String) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.validateMobile (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (!it.isSuccessful) throw HttpException(it) }
            .subscribe(
                { user: Response<Model.Status> ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    // Reached only for successful responses; both the body and its status are
                    // forced non-null, and a true status starts the save with the stored fields.
                    val status = user.body()!!.isStatus()!!
                    if (status){
                        SaveEditProfile(first_name,last_name,email,password,mobile,gender,birth_date,province_id,address,zipcode)
                    }
                },
                { error ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    if (error is HttpException) {
                        // As in getUserDetail, a 404 dialog can be followed by a second dialog
                        // built from the parsed body.
                        if (error.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                {
                                    it.dismiss()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {
                            val body = error.response()?.errorBody()
                            val errorBody = body!!.string()
                            Log.e("CheckMobile", "Error httpException: $errorBody")
                            val jsonArray = JSONObject(errorBody)
                            val errors = jsonArray.getJSONArray("errors")
                            val errorObject = errors.getJSONObject(0)
                            val message_json = errorObject.getString("message_json").toString()
                            if (message_json == "null"){
                                if(errorObject.has("message")) {
                                    val message = errorObject.getString("message")
                                    if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                        .setTitle(message.toString())
                                        .setPositive(
                                            context.resources.getString(R.string.txt_dialog_ok)
                                        ) {
                                            it.dismiss()
                                        }
                                        .build()
                                        .show(fragmentManager, AlertDialog.javaClass.simpleName)
                                }
                            }else{
                                val message_json = errorObject.getJSONObject("message_json")
                                Log.e("mobile", "Error message_json: $message_json")
                                if(message_json.has("mobile")){
                                    val mobilesArray = message_json.getJSONArray("mobile")
                                    view.checkMobile(mobilesArray.get(0).toString())
                                }else{
                                    view.checkMobile("")
                                }
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }
    /**
     * Sends the complete profile, including the password, in one request and reports success to
     * the view. All values arrive as parameters, so callers pass either their own arguments or the
     * stored fields. The returned user is not written to SharePref here.
     */
    private fun SaveEditProfile(
        first_name: String,
        last_name: String,
        email: String,
        password: String,
        mobile: String,
        gender: String,
        birth_date: String,
        province_id : Int,
        address: String,
        zipcode: String

    ) {
        // Shown for the save and dismissed in both callbacks before the view is notified or an
        // error is parsed.
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.EditProfile (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),email,password,first_name,last_name,mobile,gender,birth_date,province_id,address,zipcode,"profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { user: Model.User ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    view.editProfileSuccess()
                },
                { error ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    if (error is HttpException) {
                        if (error.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                {
                                    it.dismiss()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {
                            val body = error.response()?.errorBody()
                            val errorBody = body!!.string()
                            Log.e("EditProfile", "Error httpException: $errorBody")
                            val jsonArray = JSONObject(errorBody)
                            val errors = jsonArray.getJSONArray("errors")
                            val errorObject = errors.getJSONObject(0)
                            val message_json = errorObject.getString("message_json").toString()
                            if (message_json == "null"){
                                if(errorObject.has("message")) {
                                    val message = errorObject.getString("message")
                                    Toasty.error(
                                        context,
                                        message.toString(),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }else{
                                // Only the first key found is reported, checked in the order
                                // firstname, lastname, email, birth_date, mobile, address,
                                // province_id, gender, zip_code. A body naming both email and
                                // mobile therefore shows only the email message. Messages for
                                // province_id and gender go through checkAddress, and an object
                                // with none of these keys falls back to a generic dialog.
                                val message_json = errorObject.getJSONObject("message_json")
                                if(message_json.has("firstname")){
                                    val firstNameJsonArray = message_json.getJSONArray("firstname")
                                    view.checkFirstName(firstNameJsonArray.get(0).toString())
                                }
                                else if(message_json.has("lastname")){
                                    val lastNameJsonArray = message_json.getJSONArray("lastname")
                                    view.checkLastName(lastNameJsonArray.get(0).toString())
                                }
                                else if(message_json.has("email")){
                                    val emailJsonArray = message_json.getJSONArray("email")
                                    view.checkEmail(emailJsonArray.get(0).toString())
                                }
                                else if(message_json.has("birth_date")){
                                    val birth_dateJsonArray = message_json.getJSONArray("birth_date")
                                    view.checkBirthDay(birth_dateJsonArray.get(0).toString())
                                }
                                else if(message_json.has("mobile")){
                                    val mobileJsonArray = message_json.getJSONArray("mobile")
                                    view.checkMobile(mobileJsonArray.get(0).toString())
                                }
                                else if(message_json.has("address")){
                                    val addressJsonArray = message_json.getJSONArray("address")
                                    view.checkAddress(addressJsonArray.get(0).toString())
                                }
                                else if(message_json.has("province_id")){
                                    val provinceJsonArray = message_json.getJSONArray("province_id")
                                    view.checkAddress(provinceJsonArray.get(0).toString())
                                }
                                else if(message_json.has("gender")){
                                    val genderJsonArray = message_json.getJSONArray("gender")
                                    view.checkAddress(genderJsonArray.get(0).toString())
                                }
                                else if(message_json.has("zip_code")){
                                    val codeJsonArray = message_json.getJSONArray("zip_code")
                                    view.checkZipCode(codeJsonArray.get(0).toString())
                                }else{
                                    if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                        .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                        .setPositive(
                                            context.resources.getString(R.string.txt_dialog_ok)
                                        ) {
                                            it.dismiss()
                                        }
                                        .build()
                                        .show(fragmentManager, AlertDialog.javaClass.simpleName)
                                }

                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else {
                        // Non-HTTP failures get a generic toast; this is the only request in this
                        // class that gives feedback for them.
                        Toasty.error(context, context.resources.getString(R.string.txt_dialog_error_default), Toast.LENGTH_SHORT).show()
                    }
                })
    }
    /**
     * Uploads the image string as given. Success only closes the loading dialog and tells the view
     * nothing. For HTTP errors, only a top-level message with a null message_json produces a
     * toast; field-level errors are logged with the raw body and otherwise ignored.
     */
    override fun uploadAvatar(image: String) {
        service.uploadAvatar (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(), image)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ image ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
            },{ error ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                if (error is HttpException) {
                    if (error.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                            {
                                it.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val body = error.response()?.errorBody()
                        val errorBody = body!!.string()
                        Log.e("uploadAvatar", "Error httpException: $errorBody")
                        val jsonArray = JSONObject(errorBody)
                        val errors = jsonArray.getJSONArray("errors")
                        val errorObject = errors.getJSONObject(0)
                        val message_json = errorObject.getString("message_json").toString()
                        if (message_json == "null"){
                            if(errorObject.has("message")) {
                                val message = errorObject.getString("message")
                                Toasty.error(
                                    context,
                                    message.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
    /**
     * Unlinks the social account of the given type. Like getUserDetail, it passes the returned
     * user to the view and then stores it in SharePref, which refreshes the cached email and
     * mobile.
     */
    override fun DisconnectSocial(type: String) {
        service.disconnectSocial (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),type,"profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user: Model.User ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                view.onSuccess(user)
                SharePref.newInstance(context).setUser(user)
            },{ error ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                // Here the saved-state check guards the whole error branch, so after
                // onSaveInstanceState no dialog is shown and no parsing happens. That is why the
                // dialogs inside need no check of their own.
                if (error is HttpException && !fragmentManager.isStateSaved) {
                    if (error.code() == 404) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                            {
                                it.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val body = error.response()?.errorBody()
                        val errorBody = body!!.string()
                        Log.e("LoginSocial", "Error httpException: $errorBody")
                        val jsonArray = JSONObject(errorBody)
                        val errors = jsonArray.getJSONArray("errors")
                        val errorObject = errors.getJSONObject(0)
                        val message_json = errorObject.getString("message_json").toString()
                        if (message_json == "null"){
                            if(errorObject.has("message")) {
                                val message = errorObject.getString("message")
                                AlertDialog.Builder()
                                    .setTitle(message.toString())
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) {
                                        it.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }else{
                            // When message_json is present its field details are ignored and the
                            // top-level message is shown, the same outcome as the other branch.
                            if(errorObject.has("message")){
                                val message = errorObject.getString("message")
                                AlertDialog.Builder()
                                    .setTitle(message.toString())
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) {
                                        it.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
    /**
     * Links a social account using the token and secret it is given, then refreshes the view and
     * SharePref with the returned user, as DisconnectSocial does.
     */
    override fun ConnectSocial(
        token: String,
        secret: String,
        type: String
    ) {
        service.connectSocial (
            "YOUR_API_KEY","Bearer "+ SharePref.newInstance(context).getUserToken(),token,secret,type,"profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user: Model.User ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                view.onSuccess(user)
                SharePref.newInstance(context).setUser(user)
            },{ error ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
                if (error is HttpException && !fragmentManager.isStateSaved) {
                    if (error.code() == 404) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                            {
                                it.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val body = error.response()?.errorBody()
                        val errorBody = body!!.string()
                        Log.e("LoginSocial", "Error httpException: $errorBody")
                        val jsonArray = JSONObject(errorBody)
                        val errors = jsonArray.getJSONArray("errors")
                        val errorObject = errors.getJSONObject(0)
                        val message_json = errorObject.getString("message_json").toString()
                        if (message_json == "null"){
                            if(errorObject.has("message")) {
                                val message = errorObject.getString("message")
                                AlertDialog.Builder()
                                    .setTitle(message.toString())
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) {
                                        it.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }else{
                            // The first email error is shown as a dialog title rather than through
                            // view.checkEmail. Without an email entry, the top-level message is
                            // shown if there is one.
                            val message_json = errorObject.getJSONObject("message_json")
                            if(message_json.has("email")){
                                val emailJsonArray = message_json.getJSONArray("email")
                                AlertDialog.Builder()
                                    .setTitle(emailJsonArray.get(0).toString())
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) {
                                        it.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }else{
                                if(errorObject.has("message")){
                                    val message = errorObject.getString("message")
                                    AlertDialog.Builder()
                                        .setTitle(message.toString())
                                        .setPositive(
                                            context.resources.getString(R.string.txt_dialog_ok)
                                        ) {
                                            it.dismiss()
                                        }
                                        .build()
                                        .show(fragmentManager, AlertDialog.javaClass.simpleName)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
