/*
 * Checks the three password inputs and sends the View either a message or an empty string for each
 * field. Only when all three checks pass does it send the change request through the RequestClient
 * service. The call subscribes on the io scheduler and delivers results on the main thread, with a
 * shared loading dialog shown meanwhile. Server errors are turned into alert dialogs by reading
 * the JSON error body.
 */
package com.privenor.pptv.ChangePassword

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class ChangePasswordPresenter(var context: Context, val supportFragmentManager: FragmentManager, var view: ChangePasswordContract.View) : ChangePasswordContract.Presenter {
    /**
     * One loading dialog instance is reused across submissions; the isAdded checks skip dismissal
     * when it is not attached.
     */
    val loading = LoadingDialog.Builder().build()
    val service = RequestClient.getService()

    /**
     * All three checks run on every call, so each field's message is set or cleared on its own.
     * For example, old "", new "a" and confirm "b" set the old and confirm messages and clear the
     * new-password message.
     */
    override fun checkChangePassword(password_old: String, password_new: String, password_new_confirm: String) {

        if (TextUtils.isEmpty(password_old)){
            val text = context.resources.getString(R.string.txt_dialog_old_password)
            view.checkOldPassword(text)
        }else{
            view.checkOldPassword("")
        }
        if (TextUtils.isEmpty(password_new)){
            val text = context.resources.getString(R.string.txt_dialog_new_password)
            view.checkNewPassword(text)
        }else{
            view.checkNewPassword("")
        }
        // This is an exact comparison, and two empty strings are equal. So an empty new password
        // clears this message while the new-password message still shows.
        if (password_new != password_new_confirm){
            val text = context.resources.getString(R.string.txt_dialog_new_confirm_password)
            view.checkNewConfirmPassword(text)
        }else{
            view.checkNewConfirmPassword("")
        }

        // The same three conditions are repeated so the request is sent only when none of the
        // messages above was set.
        if (!TextUtils.isEmpty(password_old) && !TextUtils.isEmpty(password_new) && password_new == password_new_confirm){
            loading.show(supportFragmentManager, LoadingDialog.javaClass.simpleName)
            // The user token is read from SharePref at send time and passed as a Bearer
            // authorization value.
            service.changePassword("API_KEY_PLACEHOLDER", "Bearer " + SharePref.newInstance(context).userToken, password_old, password_new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Dismissing while allowing state loss lets this run even after the
                        // activity has saved its state. A response whose status is false only
                        // closes the loader and shows nothing.
                        if (loading.isAdded) loading.dismissAllowingStateLoss()
                        if (it.isStatus!!){
                            view.ChangePasswordSuccess()
                        }
                    }, {
                            if (loading.isAdded) loading.dismissAllowingStateLoss()
                            // Errors that are not HttpException, or that arrive after the fragment
                            // manager has saved state, only close the loader and show no dialog.
                            if (it is HttpException && !supportFragmentManager.isStateSaved) {

                                // A 404 shows the generic server message, and the body below is
                                // still parsed afterwards.
                                if (it.code() == 404) {
                                    val errorResponse = context.getString(R.string.server_error_message)
                                    AlertDialog.Builder().setTitle(errorResponse).setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                    {
                                        it?.dismiss()
                                    }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                }
                                try {
                                    // The raw body is logged before parsing. It is expected to be
                                    // an object whose errors array holds at least one entry with a
                                    // message_json key.
                                    val errorBody = it.response()?.errorBody()!!.string()
                                    Log.e("ChangePassword", "Error httpException: $errorBody")
                                    val jsonObject = JSONObject(errorBody)
                                    val jsonObject1 = jsonObject.getJSONArray("errors")
                                    val jsonObject2 = jsonObject1.getJSONObject(0)
                                    val json1 = jsonObject2.getString("message_json")
                                    // A JSON null under message_json reads back as the text null,
                                    // so this branch falls back to the plain message field and
                                    // shows nothing if that field is absent.
                                    if (json1.toString() == "null") {
                                        if (jsonObject2.has("message")) {
                                            val json_message = jsonObject2.getString("message")
                                            AlertDialog.Builder().setTitle(json_message.toString()).setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                            {
                                                it?.dismiss()
                                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        }
                                    } else {
                                        // For field errors, password shows its whole array as
                                        // text, e.g. ["too short"], while password_str shows only
                                        // its first entry; any other key gets the default error
                                        // text.
                                        val jsonObject3 = jsonObject2.getJSONObject("message_json")
                                        if (jsonObject3.has("password")) {
                                            val json_msg = jsonObject3.getJSONArray("password")
                                            AlertDialog.Builder().setTitle(json_msg.toString()).setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                            {
                                                it?.dismiss()
                                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)

                                        }else if( jsonObject3.has("password_str")){
                                            val json_msg = jsonObject3.getJSONArray("password_str")
                                            AlertDialog.Builder().setTitle(json_msg[0].toString()).setPositive(
                                                context.resources.getString(
                                                    R.string.txt_dialog_ok
                                                )
                                            )
                                            {
                                                it?.dismiss()
                                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        }else {
                                            val text = context.resources.getString(R.string.txt_dialog_error_default)
                                            AlertDialog.Builder().setTitle(text).setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                            {
                                                it?.dismiss()
                                            }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    val text = context.resources.getString(R.string.txt_dialog_error_default)
                                    AlertDialog.Builder().setTitle(text).setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                    {
                                        it?.dismiss()
                                    }.build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                                }
                            }
                    })

        }
    }
}
