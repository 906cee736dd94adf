/*
 * Shows a loading dialog, requests a feature list with the stored public token, and passes the
 * result to the view. The request runs on an IO thread and its callbacks run on the main thread.
 * Success hands the list over at once and closes the dialog later. Failure closes the dialog at
 * once, shows an alert for a 404, and logs the error body.
 */
package com.privenor.pptv.Sport

import android.content.Context
import android.os.Handler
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

class SportPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SportContract.View,
    var fragment: SportFragment
) : SportContract.Presenter {
    val service = RequestClient.service

    override fun getHighlight() {
        try {
            val loading = LoadingDialog.Builder().build()
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)

            // observeOn puts both callbacks on the main thread, which the dialog calls and the
            // Handler below rely on; Handler() binds to the looper of the thread it is created on.
            val single = service.getSportFeature(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                5
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            single.subscribe({
                // The view gets the list at once, but the dialog stays up 1700 ms longer. The
                // delayed dismissal is skipped if the fragment is no longer visible or the dialog
                // is not attached.
                Handler().postDelayed({
                    if (fragment.isVisible) {
                        if (loading.isAdded) {
                            loading.dismissAllowingStateLoss()
                        }
                    }
                }, 1700)

                view.HighlightSuccess(it)

            }, { it ->

                if (loading.isAdded) {
                    loading.dismissAllowingStateLoss()
                }

                if (it is HttpException) {
                    // Only a 404 shows an alert, and only while state is not yet saved, because
                    // showing a dialog fragment after that throws IllegalStateException.
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog?.dismiss()
                            }
                            .build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val errorBody = it.response()?.errorBody()!!.string()
                        Log.e("Sport", "Error httpException: $errorBody")

                        // The body must be JSON with an "errors" array holding at least one
                        // object; anything else throws JSONException, which is only printed.
                        val jsonError = JSONObject(errorBody)
                        val jsonArray = jsonError.getJSONArray("errors")
                        val showError = jsonArray.getJSONObject(0)

                        if (showError.has("message")) {
                            showError.getString("message")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })
        } catch (e: Exception) {

            // This catches only what is thrown while setting up the request; failures inside the
            // callbacks happen later and never reach it.
            e.printStackTrace()
        }
    }

}
