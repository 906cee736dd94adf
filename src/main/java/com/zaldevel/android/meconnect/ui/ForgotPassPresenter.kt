/*
 * Validates a forgot-password email, sends it to the server, and shows dialogs on the caller's
 * fragment manager. Empty or badly formatted input shows a dialog and stops there. Otherwise a
 * loading dialog appears, the call runs on an I/O thread, and the result comes back on the main
 * thread. A true status calls the view's onSuccess. Errors become dialogs, which are skipped when
 * the fragment state is already saved.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class ForgotPassPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view : ForgotPassContract.View): ForgotPassContract.Presenter {
    /**
     * There is one loading dialog per presenter; the isAdded checks keep it from being shown twice
     * or dismissed when it is absent.
     */
    val loading = LoadingDialog.Builder().build()
    val service: ApiService = RequestClient.getService()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null

    override fun forgetPassword(email: String) {
        // Empty input shows a prompt dialog and returns before any network call.
        if (TextUtils.isEmpty(email)) {

            AlertDialog.Builder()
                .setTitle(context.resources.getString(R.string.txt_dialog_email))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                    it.dismiss()
                }
                .build()
                .show(
                    fragmentManager,
                    AlertDialog.javaClass.simpleName
                )
            return
        } else if (!Utils.isEmailValid(email)) {

            // Reached only for a non-empty address that fails the format check.
            AlertDialog.Builder()
                .setTitle(context.resources.getString(R.string.txt_dialog_email_format))
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                    it.dismiss()
                }
                .build()
                .show(
                    fragmentManager,
                    AlertDialog.javaClass.simpleName
                )

            return
        }

        // Guards against adding the loader a second time if submit is pressed while a request is
        // still loading.
        if (!loading.isAdded)
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        val observable = service.forgotPassword("YOUR_API_KEY", SharePref.newInstance(context).publicToken, email)
        // Network work runs on the I/O scheduler, and both callbacks run on the main thread so
        // they can touch dialogs. The Disposable is kept so the activity can cancel it.
        request = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                if (loading.isAdded) {
                    // dismissAllowingStateLoss avoids a crash if the reply arrives after the
                    // activity's state was saved.
                    loading.dismissAllowingStateLoss()
                }
                   // A false status only dismisses the loader and shows nothing.
                   if (status.isStatus!!){
                       view.onSuccess()
                   }
            }) { e ->
                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }
                // HTTP errors are parsed for the server's message; any other failure shows the
                // server-error dialog.
                if (e is HttpException) {
                    // A 404 shows the generic server-error dialog, but the body below is still
                    // parsed, so a second dialog may follow.
                    if (e.code() == 404 && !fragmentManager.isStateSaved) {
                        val message = context.getString(R.string.server_error_message)
                        AlertDialog.Builder()
                            .setTitle(message)
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it.dismiss()
                            }
                            .build()
                            .show(
                                fragmentManager,
                                AlertDialog.javaClass.simpleName
                            )
                    }
                    try {
                        val errorBody = e.response()?.errorBody()!!.string()
                        Log.e("forgotPassword", "Error httpException: $errorBody")
                        val mJsonObject = JSONObject(errorBody)
                        // Expects an errors array and reads only its first entry. A missing or
                        // empty array throws a JSONException, which is only logged.
                        val data = mJsonObject.getJSONArray("errors")
                        val mJsonObjectError = data.getJSONObject(0)
                        // getString turns a JSON null into the text null, so this branch runs when
                        // message_json is null. For example,
                        // {"errors":[{"message_json":null,"message":"Not found"}]} shows a dialog
                        // titled Not found. A missing message_json key throws and is logged.
                        if (mJsonObjectError.getString("message_json").toString() == "null") {
                            if (mJsonObjectError.has("message")) {
                                val message = mJsonObjectError.getString("message")
                                if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                                    .setTitle(message)
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                        it.dismiss()
                                    }
                                    .build()
                                    .show(
                                        fragmentManager,
                                        AlertDialog.javaClass.simpleName
                                    )
                            }
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                } else if (!fragmentManager.isStateSaved) {
                    AlertDialog.Builder()
                        .setTitle(context.getString(R.string.server_error_message))
                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                            it.dismiss()
                        }
                        .build()
                        .show(
                            fragmentManager,
                            AlertDialog.javaClass.simpleName
                        )
                }
            }
    }
}
