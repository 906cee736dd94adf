/*
 * Sends a password reset request for an email after checking it locally, running the call on an io
 * thread and handling its result on the main thread. The loading dialog is shown before the call
 * and dismissed in both the success and the error branch. A true status calls view.onSuccess,
 * while a false one ends quietly. Errors become alert dialogs: HTTP errors may show the server's
 * message from the response body, and other failures show a generic server message. The error path
 * skips its dialogs while the fragment manager's state is saved.
 */
package com.privenor.pptv.ForgotPassActivity

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class ForgotPassPresenter(var context: Context, val fragmentManager: FragmentManager, var view: ForgotPassContract.View)
    : ForgotPassContract.Presenter {
    /**
     * One loading dialog serves every submission; the isAdded checks keep it from being shown
     * twice or dismissed when it is not showing.
     */
    val loading = LoadingDialog.Builder().build()
    val service: ApiService = RequestClient.getService()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null

    override fun forgetPassword(email: String) {
        // The empty check comes first, so "" gets the enter-email message rather than the format
        // message.
        if (TextUtils.isEmpty(email)) {
            (AlertDialog.Builder().setTitle(context.resources.getString(R.string.txt_dialog_email))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                .build().show(fragmentManager, AlertDialog.javaClass.simpleName))
        } else if (!Utils.isEmailValid(email)) {
            (AlertDialog.Builder().setTitle(context.resources.getString(R.string.txt_dialog_email_format))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                .build().show(fragmentManager, AlertDialog.javaClass.simpleName))
        } else {
            val com_key = "YOUR_API_KEY"
            if (!loading.isAdded)
                loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            // The key, the public token from shared preferences and the email are sent; the result
            // is delivered on the main thread because it touches dialogs and the view.
            request = service.forgotPassword(com_key, SharePref.newInstance(context).publicToken, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        if (loading.isAdded)
                            // Dismissing with state loss allowed works even after state is saved,
                            // unlike the dialog show calls, which are guarded.
                            loading.dismissAllowingStateLoss()

                        val successful = status.isStatus!!

                        if (successful) {
                            // Only a true status reaches the view; a false one leaves the screen
                            // as it was, with the loading dialog already gone.
                            view.onSuccess()
                        }
                    },
                    { error ->
                        if (loading.isAdded)
                            loading.dismissAllowingStateLoss()
                        if (error is HttpException) {
                            // A 404 shows the generic message, and its body is still parsed below,
                            // so it can also show a dialog with the server's message.
                            if (error.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                                    .build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                            try {
                                val errorBody = error.response()?.errorBody()!!.string()
                                Log.e("forgotPassword", "Error httpException: $errorBody")
                                // Expected shape, for example
                                // {"errors":[{"message_json":null,"message":"Email not found"}]},
                                // gives the dialog title "Email not found".
                                val jsonObject =
                                    JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                                // A JSON null reads back as the string "null", so the plain
                                // message is shown only when message_json is null; any other value
                                // shows nothing here.
                                if (jsonObject.getString("message_json").toString() == "null") {
                                    if (jsonObject.has("message")) {
                                        val errorMessage = jsonObject.getString("message")
                                        if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                            .setTitle(errorMessage.toString())
                                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                                            .build()
                                            .show(
                                                fragmentManager,
                                                AlertDialog.javaClass.simpleName
                                            )
                                    }
                                }
                            } catch (e: JSONException) {
                                // A body that is not JSON, lacks "errors" or "message_json", or
                                // has an empty errors array ends here with only a stack trace.
                                e.printStackTrace()
                            }
                        } else if (!fragmentManager.isStateSaved) {
                            // Failures that are not HTTP responses, such as a lost connection, get
                            // the generic server message.
                            AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                                .build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                    }
                )
        }
    }
}
