/*
 * Drives the profile-editing screen. It loads the signed-in user and the province list, checks the
 * edited fields on the device, asks the server to validate an email or mobile that differs from
 * the stored one, and then submits the whole profile. It also uploads an avatar and links or
 * unlinks social accounts. Every request is an RxJava chain that runs on the io scheduler and
 * delivers to the main thread, where results go to the view and returned user objects are written
 * to SharePref. CheckEditeProfile copies the edited fields into members so that the password
 * dialog and the asynchronous check callbacks can pass the same values on to SaveEditProfile.
 * HttpException errors are read from a body shaped as errors[0] with message and message_json
 * keys, and are shown as toasts, dialogs or per-field messages on the view.
 */
package com.privenor.pptv.EditProfile

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.AlertPasswordDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref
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

// API key sent with every request
private const val publicToken = "YOUR_API_KEY"

/**
 * Reports results to the view and hosts every dialog on fragmentManager. The activity is used only
 * to hide the keyboard after the password dialog.
 */
class EditProfilePresenter(var activity: EditProfileActivity,
                           var context: Context,
                           val fragmentManager: FragmentManager,
                           var view: EditProfileContract.View):EditProfileContract.Presenter {
    /**
     * province_id and the string fields below hold the values from the latest CheckEditeProfile
     * call. They are overwritten on every call, even when validation then fails, and the check
     * callbacks read them back when they call SaveEditProfile.
     */
    var province_id: Int = 0
    /**
     * Every call sends publicToken as its first argument. Most calls also build a Bearer header
     * from the user token stored in SharePref at the moment the call is made, so a token saved
     * later is picked up by the next request.
     */
    val service = RequestClient.getService()
    /**
     * One dialog instance is shared by all requests. The check and save methods show it. Every
     * success and error handler dismisses it with dismissAllowingStateLoss, but only when isAdded,
     * so a handler whose call never showed it does nothing to it.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Rebuilt on each getProvince success. Index 0 is a fixed placeholder and index i + 1 holds
     * the name of provinceData[i], so a spinner position is one past the matching list index.
     */
    val provinceItem = arrayListOf<String>()
    /**
     * Set only from the password dialog, which appears when the email changed. Otherwise it keeps
     * its previous value, empty at first, and SaveEditProfile sends whatever it holds.
     */
    var password = ""
    var first_name = ""
    var last_name= ""
    var email = ""
    var mobile = ""
    var gender = ""
    var birth_date = ""
    var address = ""
    var zipcode = ""

    /**
     * Fetches the current user with the same "profile,socialAccounts" argument that the save and
     * social calls use. No loading dialog is shown here, so the dismiss guards only matter if
     * another call left it added.
     */
    override fun getUserDetail() {

        service.getUser(
            publicToken,
            "Bearer ${SharePref.newInstance(context).getUserToken()}",
            "profile,socialAccounts"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                    user ->

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

                // The view receives the user before the user is persisted, so the view sees the
                // server copy while SharePref may still hold the previous one.
                view.onSuccess(user)
                SharePref.newInstance(context).setUser(user)

            }, {
                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                // Errors that are not HttpException, such as a network failure, end here with no
                // message. For a 404 the server-error dialog is shown and then the body is still
                // parsed, so one failure can produce both a dialog and a toast.
                if (it is HttpException) {
                    // isStateSaved is checked so no dialog fragment is committed after the host
                    // has saved its state, which FragmentManager would reject with an
                    // IllegalStateException.
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        // The error body can be read only once, so it is kept as a string for both
                        // the log and the parse. Only a JSONException from parsing is caught
                        // below.
                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("UserDetail", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)
                        // Only the first entry of the errors array is used, and a toast appears
                        // only when that entry has a message key.
                        if (errors.has("message")) {
                            val msg = errors.getString("message")
                            Toasty.error(context, msg.toString(), Toast.LENGTH_SHORT).show()

                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })

    }

    /**
     * Sends the public token kept in SharePref as the second argument instead of a Bearer user
     * header. Neither path touches the loading dialog.
     */
    override fun getProvince() {
        service.getProvince(publicToken, SharePref.newInstance(context).getPublicToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    provinceData ->

                provinceItem.clear()
                // The placeholder goes first. For example, three provinces from the server give
                // provinceItem a size of 4, with the server names at positions 1 to 3.
                provinceItem.add("ไม่ระบุ")
                provinceData.forEach {
                    provinceItem.add(it.name.toString())
                }

                // The view gets both the raw list and the names so it can map a selected position
                // back to a province object, and from there to its id.
                view.getProvinceSuccess(provinceData, provinceItem)

            }, {
                if (it is HttpException) {
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("Drama", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)
                        if (errors.has("message")) {
                            val msg = errors.getString("message")
                            Toasty.error(context, msg.toString(), Toast.LENGTH_SHORT).show()

                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Validates the edited profile in a fixed order. The name fields show at most one dialog. The
     * email and mobile fields each send the view an error text, or an empty string to clear an
     * earlier one. When everything passes, the method picks a server check, or a direct save,
     * based on which contact fields differ from SharePref.
     */
    override fun CheckEditeProfile(
        first_name: String,
        last_name: String,
        email: String,
        mobile: String,
        gender: String,
        birth_date: String,
        province_id: Int,
        address: String,
        zipcode: String
    ) {
        // The copy happens before any check, so rejected input still replaces the previous member
        // values that a later save or check callback would use.
        this.first_name = first_name
        this.last_name = last_name
        this.email = email
        this.mobile = mobile
        this.gender = gender
        this.birth_date = birth_date
        this.province_id = province_id
        this.address = address
        this.zipcode = zipcode


        // First name is tested before last name. When both are empty, only the first-name dialog
        // appears.
        if (TextUtils.isEmpty(first_name)) {
            val dialogBuilder = AlertDialog.Builder()
            dialogBuilder.setTitle(context.resources.getString(R.string.txt_dialog_first_name))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {

                    it?.dismiss()

                }
                .build()
                .show(fragmentManager, AlertDialog.javaClass.simpleName)
        } else if (TextUtils.isEmpty(last_name)) {
            val dialogBuilder = AlertDialog.Builder()
            dialogBuilder.setTitle(context.resources.getString(R.string.txt_dialog_last_name))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {

                    it?.dismiss()

                }
                .build()
                .show(fragmentManager, AlertDialog.javaClass.simpleName)
        }

        // Email and mobile messages are always sent, even when a name dialog was shown, so every
        // field's error state on the view is refreshed on each attempt.
        if (TextUtils.isEmpty(email)) {
            this.view.checkEmail(context.resources.getString(R.string.txt_dialog_email))
        } else if (!Utils.isEmailValid(email)) {
            this.view.checkEmail(context.resources.getString(R.string.txt_dialog_email_format))
        } else {
            this.view.checkEmail("")
        }

        // An empty mobile and a badly formatted mobile get different texts, and a valid mobile
        // clears the message with an empty string.
        if (TextUtils.isEmpty(mobile)) {
            this.view.checkMobile(context.resources.getString(R.string.txt_dialog_phone))

        } else if (!Utils.isPhoneNumberValid(mobile)) {
            this.view.checkMobile(context.resources.getString(R.string.txt_dialog_phone_format))
        } else {
            this.view.checkMobile("")
        }


        // This gate repeats the name tests and the two Utils validators. When it fails, only the
        // messages above are shown and no request is made.
        if (!TextUtils.isEmpty(first_name) && !TextUtils.isEmpty(last_name) && Utils.isPhoneNumberValid(
                mobile
            ) && Utils.isEmailValid(email)
        ) {


            // Only the changed contact fields go to the server for checking. A changed email first
            // asks for the password, then checks the email, or both when the mobile changed too; a
            // changed mobile alone checks the mobile, and nothing changed saves directly.
            if (email != SharePref.newInstance(context).getUserEmail()) {
                // The dialog's OK button stores the typed password and then runs the server check.
                // Cancel only dismisses the dialog, so no check and no save take place.
                AlertPasswordDialog.Builder()

                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                        it?.dismiss()
                        password = it?.findViewById<EditText>(R.id.edt_password)?.text.toString()
                        Utils.hideKeyboard(activity)
                        // The mobile is compared with the stored mobile when OK is pressed. A
                        // changed mobile sends both checks through CheckMobileAndEmail, and an
                        // unchanged one sends only CheckEmail.
                        if (mobile != SharePref.newInstance(context).getUserMobile()) CheckMobileAndEmail(mobile, email) else CheckEmail(email)


                    }
                    .setNegative(context.resources.getString(R.string.txt_dialog_cancel)) {
                        it?.dismiss()

                    }
                    .build()
                    .show(fragmentManager, AlertPasswordDialog.javaClass.simpleName)
            } else if (email == SharePref.newInstance(context).getUserEmail() && mobile != SharePref.newInstance(
                    context
                ).getUserMobile()
            ) {

                // The email is unchanged and the mobile changed, so only the mobile is validated.
                // No password is asked for, and the password member keeps its current value.
                CheckMobile(mobile)

            } else {
                // Neither contact field differs from SharePref, so the profile is submitted
                // without any server check, together with whatever the password member currently
                // holds.
                SaveEditProfile(
                    first_name,
                    last_name,
                    email,
                    password,
                    mobile,
                    gender,
                    birth_date,
                    province_id,
                    address,
                    zipcode
                )

            }

        }

    }

    /**
     * Runs both checks at once with zip, which emits only after each source has produced its item.
     * If either source errors, the zip errors with that error and the success handler never runs.
     * The map turns a non-2xx mobile Response into an HttpException so it reaches the same error
     * handler as a failing email call.
     */
    private fun CheckMobileAndEmail(mobile: String, email: String) {
        // Shown before both requests start. Every success and error path below dismisses it.
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        val mobileObservable = service.validateMobile(
            publicToken, "Bearer ${SharePref.newInstance(context).getUserToken()}", mobile
        ).map { if (it.isSuccessful) it else throw HttpException(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val emailObservable = service.validateEmail(
            publicToken, "Bearer ${SharePref.newInstance(context).getUserToken()}", email
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The two sources have different shapes: the mobile check returns a Response wrapping the
        // status and the email check returns the status itself, which is why the mobile result is
        // read through body(). A refused mobile becomes the HttpException the error handler reads.
        Observable.zip(mobileObservable, emailObservable,
            BiFunction<Response<Model.Status>, Model.Status, Model.ZipCheckMobileAndEmail>
            { t1, t2 ->
                return@BiFunction Model.ZipCheckMobileAndEmail(t1, t2)

            })
            .subscribe({ it ->

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

                // Both statuses must be true. If either is false, the flow ends after the dialog
                // is dismissed, with no save and no message.
                if (it.email.isStatus == true && it.mobile.body()!!.isStatus == true) {
                   // Inside this lambda, email and mobile are this method's parameters and shadow
                   // the members. The other fields come from the members set by CheckEditeProfile.
                   SaveEditProfile(first_name,
                       last_name,
                       email,
                       password ,
                       mobile,
                       gender,
                       birth_date,
                       province_id,
                       address,
                       zipcode)


                }

            }, {

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                // A missing message_json key makes getString throw a JSONException, which is
                // caught, so nothing is shown. A JSON null reads back as the text "null" with
                // Android's org.json, and that selects the plain-message toast.
                if (it is HttpException) {
                    try {

                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("refreshToken", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)

                        var message_json = errors.getString("message_json").toString()


                        if (message_json == "null") {
                            if (errors.has("message")) {
                                val msg = errors.getString("message")
                                Toasty.error(context, msg.toString(), Toast.LENGTH_SHORT).show()

                            }
                        }else{
                            // Otherwise message_json is an object keyed by field name, each key
                            // holding an array of texts. The first text per field goes to the
                            // view, and an absent field clears its message. For example,
                            // {"mobile":["taken"]} gives checkMobile("taken") and checkEmail("").
                            val errors =
                                errors.getJSONObject("message_json")
                            Log.e("mobile", "Error message_json: ${errors}")

                            if (errors.has("mobile")) {
                                val msg = errors.getJSONArray("mobile")
                                view.checkMobile(msg.get(0).toString())
                            }else{
                                view.checkMobile("")
                            }
                            if (errors.has("email")) {
                                val msg = errors.getJSONArray("email")
                                view.checkEmail(msg.get(0).toString() )
                            }else{
                                view.checkEmail("")
                            }
                        }





                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })}

    /**
     * Validates only the email. The call yields the status body rather than a Response, so
     * Retrofit's Rx adapter already reports a non-2xx reply as an HttpException without a map
     * step.
     */
    private fun CheckEmail(email: String) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.validateEmail(
            publicToken, "Bearer ${SharePref.newInstance(context).getUserToken()}", email
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

               // A false status ends the flow after the dialog is dismissed, with no save and no
               // message.
               if (it.isStatus!!){
                   SaveEditProfile(first_name,
                       last_name,
                       email,
                       password,
                       mobile,
                       gender,
                       birth_date,
                       province_id,
                       address,
                       zipcode)


                }
            }, {

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                if (it is HttpException) {
                    try {

                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("CheckEmail", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)

                        var message_json = errors.getString("message_json").toString()


                        // Here the plain message is shown in a dialog with a close button, not in
                        // a toast, and only while the fragment state is not saved.
                        if (message_json == "null") {
                            if (errors.has("message")) {
                                val msg = errors.getString("message")
                                if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                    .setTitle(msg.toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_close)){
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager,AlertDialog.javaClass.simpleName)

                            }
                        }else{
                            // Only the email key of message_json is read. Any other field reported
                            // by the server is ignored, and the email message is cleared.
                            val errors =
                                errors.getJSONObject("message_json")
                            Log.e("CheckEmail", "Error message_json: ${errors}")

                            if (errors.has("email")) {
                                val msg = errors.getJSONArray("email")
                                view.checkEmail(msg.get(0).toString())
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
     * Validates only the mobile. The call returns a Response, so the map turns a non-2xx reply
     * into an HttpException before it reaches the error handler.
     */
    private fun CheckMobile(mobile: String) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.validateMobile(
            publicToken,"Bearer ${SharePref.newInstance(context).getUserToken()}",mobile)
            .map { if (it.isSuccessful) it else throw HttpException(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

                // The status is read from the Response body. A false value ends the flow with no
                // save and no message.
                if (it.body()!!.isStatus!!){
                    SaveEditProfile(first_name,
                        last_name,
                        email,
                        password,
                        mobile,
                        gender,
                        birth_date,
                        province_id,
                        address,
                        zipcode)


                }
            }, {

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                if (it is HttpException) {
                    // A 404 shows the server-error dialog first. The body is then parsed as well
                    // and may add a second dialog or a field message.
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {

                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("CheckMobile", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)

                        var message_json = errors.getString("message_json").toString()


                        if (message_json == "null") {
                            if (errors.has("message")) {
                                val msg = errors.getString("message")
                                if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                    .setTitle(msg.toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager,AlertDialog.javaClass.simpleName)

                            }
                        }else{
                            // Only the mobile key of message_json is used. When it is absent, the
                            // mobile message is cleared.
                            val errors =
                                errors.getJSONObject("message_json")
                            Log.e("mobile", "Error message_json: ${errors}")

                            if (errors.has("mobile")) {
                                val msg = errors.getJSONArray("mobile")
                                view.checkMobile(msg.get(0).toString())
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
     * Submits the full profile, including the password member. The service receives email and
     * password before the names, an order that differs from this method's parameter list. It also
     * receives the same "profile,socialAccounts" argument as getUserDetail.
     */
    private fun SaveEditProfile(
        first_name: String,
        last_name: String,
        email: String,
        password: String,
        mobile: String,
        gender: String,
        birth_date: String,
        province_id: Int,
        address: String,
        zipcode: String
    ) {

        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.EditProfile(
            publicToken,
            "Bearer ${SharePref.newInstance(context).getUserToken()}",
            email,
            password,
            first_name,
            last_name,
            mobile,
            gender,
            birth_date,
            province_id,
            address,
            zipcode,
            "profile,socialAccounts"

        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }

                    // The response is not passed on or written to SharePref. The view is only told
                    // that the save succeeded.
                    view.editProfileSuccess()

                }, {

                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                    // Unlike the other handlers, this one shows a default error toast for failures
                    // that are not HttpException.
                    if (it is HttpException) {
                        if (it.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                    it?.dismiss()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {

                            var responseBody = it.response()?.errorBody()!!.string()
                            Log.e("EditProfile", "Error httpException: ${responseBody}")
                            var jObjError = JSONObject(responseBody)
                            val errors =
                                jObjError.getJSONArray("errors").getJSONObject(0)

                            var message_json = errors.getString("message_json").toString()


                            // A JSON null message_json selects the plain message toast. A
                            // message_json object is matched field by field below.
                            if (message_json == "null") {
                                if (errors.has("message")) {
                                    val msg = errors.getString("message")
                                    Toasty.error(context, msg.toString(), Toast.LENGTH_SHORT).show()

                                }
                            } else {
                                // Only the first key found reaches the view, checked in this
                                // order: firstname, lastname, email, birth_date, mobile, address,
                                // province_id, gender, zip_code. For example, a body naming both
                                // email and mobile shows only the email message. A message_json
                                // with none of these keys shows the default error dialog.
                                val errors =
                                    errors.getJSONObject("message_json")

                                if (errors.has("firstname")) {
                                    val msg = errors.getJSONArray("firstname")
                                    view.checkFirstName(msg.get(0).toString())

                                } else if (errors.has("lastname")) {
                                    val msg = errors.getJSONArray("lastname")
                                    view.checkLastName(msg.get(0).toString())

                                } else if (errors.has("email")) {
                                    val msg = errors.getJSONArray("email")
                                    view.checkEmail(msg.get(0).toString())

                                } else if (errors.has("birth_date")) {
                                    val msg = errors.getJSONArray("birth_date")
                                    view.checkBirthDay(msg.get(0).toString())

                                } else if (errors.has("mobile")) {
                                    val msg = errors.getJSONArray("mobile")
                                    view.checkMobile(msg.get(0).toString())

                                } else if (errors.has("address")) {
                                    val msg = errors.getJSONArray("address")
                                    view.checkAddress(msg.get(0).toString())

                                } else if (errors.has("province_id")) {
                                    val msg = errors.getJSONArray("province_id")
                                    view.checkAddress(msg.get(0).toString())

                                } else if (errors.has("gender")) {
                                    val msg = errors.getJSONArray("gender")
                                    view.checkAddress(msg.get(0).toString())

                                } else if (errors.has("zip_code")) {
                                    val msg = errors.getJSONArray("zip_code")
                                    view.checkZipCode(msg.get(0).toString())

                                } else {
                                    if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                        .setTitle(context.resources.getString(R.string.txt_dialog_error_default))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                            it?.dismiss()
                                        }
                                        .build()
                                        .show(fragmentManager, AlertDialog.javaClass.simpleName)

                                }


                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        Toasty.error(context, context.resources.getString(R.string.txt_dialog_error_default), Toast.LENGTH_SHORT).show()
                    }


                })


    }

    /**
     * Sends the image string with the Bearer header. This method never shows the loading dialog,
     * but it dismisses it if another call left it added. Success reports nothing to the view.
     */
    override fun uploadAvatar(image: String) {

        service.uploadAvatar(publicToken,
            "Bearer ${SharePref.newInstance(context).getUserToken()}",image)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }


            }, {
                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                if (it is HttpException) {
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {

                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("uploadAvatar", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)

                        var message_json = errors.getString("message_json").toString()


                        // Only the plain message case is handled. A message_json object produces
                        // no feedback on this path.
                        if (message_json == "null") {
                            if (errors.has("message")) {
                                val msg = errors.getString("message")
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
     * Unlinks the social account named by type. On success the view and SharePref get the returned
     * user, in the same order as getUserDetail.
     */
    override fun DisconnectSocial(type: String) {
        service.disconnectSocial(publicToken,
            "Bearer ${SharePref.newInstance(context).getUserToken()}",
            type,
            "profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                user ->

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

                view.onSuccess(user)
                SharePref.newInstance(context).setUser(user)

            }, {
                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                // isStateSaved guards the whole branch here. While state is saved, an HTTP error
                // produces no dialog and no parse.
                if (it is HttpException && !fragmentManager.isStateSaved) {
                    if (it.code() == 404) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {

                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("LoginSocial", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)

                        var message_json = errors.getString("message_json").toString()


                        // Both branches show the server message in a dialog whenever a message key
                        // exists, so the content of message_json is never read here.
                        if (message_json.equals("null")) {
                            if (errors.has("message")) {
                                val msg = errors.getString("message")
                                AlertDialog.Builder()
                                    .setTitle(msg.toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager,AlertDialog.javaClass.simpleName)

                            }
                        }else if(errors.has("message")){
                            val msg = errors.getString("message")
                            AlertDialog.Builder()
                                .setTitle(msg.toString())
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                    it?.dismiss()
                                }
                                .build()
                                .show(fragmentManager,AlertDialog.javaClass.simpleName)
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })

    }

    /**
     * Links a social account by sending its token, secret and type. A success updates the view and
     * SharePref exactly as DisconnectSocial does.
     */
    override fun ConnectSocial(token: String, secret: String, type: String) {

        service.connectSocial(publicToken,
            "Bearer ${SharePref.newInstance(context).getUserToken()}",
            token,secret,type,"profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                user ->

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

                view.onSuccess(user)
                SharePref.newInstance(context).setUser(user)

            }, {
                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                if (it is HttpException && !fragmentManager.isStateSaved) {
                    if (it.code() == 404) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {

                        var responseBody = it.response()?.errorBody()!!.string()
                        Log.e("LoginSocial", "Error httpException: ${responseBody}")
                        var jObjError = JSONObject(responseBody)
                        val errors =
                            jObjError.getJSONArray("errors").getJSONObject(0)

                        var message_json = errors.getString("message_json").toString()


                        // A JSON null message_json shows the plain message in a dialog, as in
                        // DisconnectSocial.
                        if (message_json == "null") {
                            if (errors.has("message")) {
                                val msg = errors.getString("message")
                                AlertDialog.Builder()
                                    .setTitle(msg.toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager,AlertDialog.javaClass.simpleName)

                            }
                        }else{
                            // When message_json holds an email array, its first text is shown and
                            // takes precedence over the general message. Otherwise the general
                            // message is shown if one is present.
                            val messageJson = errors.getJSONObject("message_json")
                            if(messageJson.has("email")){
                                val msg = messageJson.getJSONArray("email")
                                AlertDialog.Builder()
                                    .setTitle(msg.get(0).toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager,AlertDialog.javaClass.simpleName)
                            }
                            else if(errors.has("message")){
                                val msg = errors.getString("message")
                                AlertDialog.Builder()
                                    .setTitle(msg.toString())
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager,AlertDialog.javaClass.simpleName)
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })

    }


}
