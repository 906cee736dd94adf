/*
 * Loads the detail of one sport highlight, with videos and view count included, for the given id
 * and the mcc, mnc and iso values. A loading dialog is shown for the length of the request. On
 * success the view gets the result immediately and the dialog is dismissed 1750 ms later. On
 * failure the dialog is dismissed and a 404 raises an alert, but the view receives no failure
 * callback.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Handler
import android.util.Log

import androidx.fragment.app.FragmentManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class SportHighlightDetailPresenter(
    context: Context,
    val fragmentManager: FragmentManager,
    view: SportHightlightDetailContract.View,
    activity: SportHighlightDetailActivity
) : SportHightlightDetailContract.Presenter {

    var context = context
    var view = view
    var activity = activity
    val service = RequestClient.getService()

    override fun getSportHighlight(id: Int, mcc: String, mnc: String, iso: String) {
        try {
            // A new dialog is created on each call, so concurrent calls each show and dismiss
            // their own dialog.
            val loading = LoadingDialog.Builder().build()

            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)

            this.service.getSportHighlightDetail(
                "YOUR_APP_ID",
                SharePref.newInstance(context).publicToken,
                id,
                mcc,
                mnc,
                iso,
                "videos,viewCount"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Handler() binds to the current thread's Looper, which is the main thread
                    // here because of observeOn. The dialog therefore stays up for 1750 ms after
                    // the result arrives and is then dismissed only if it is still visible.
                    val handler = Handler()
                    handler.postDelayed({
                        if (loading.isVisible) {
                            loading.dismissAllowingStateLoss()
                        }
                    }, 1750)
                    // The view receives the detail while the loading dialog is still showing.
                    this.view.SportHighlightSuccess(it!!)
                }, { t: Throwable ->
                    if (!this.activity.isFinishing == true && loading.isVisible == true) {
                        loading.dismissAllowingStateLoss()
                    }

                    // Non-HTTP failures such as network errors only dismiss the dialog and are
                    // logged.
                    if (t is HttpException) {

                        // The alert needs a 404, an activity that is not finishing and a
                        // FragmentManager whose state is not yet saved, because showing a dialog
                        // after the state is saved would throw.
                        if (t.code() == 404 && !this.activity.isFinishing && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(this.context.getString(R.string.server_error_message))
                                .setPositive(this.context.resources.getString(R.string.txt_dialog_ok)) {
                                    it.dismiss()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        var httpException: String? = null
                        try {
                            // The error body is logged under the "SportHighlight" tag and parsed
                            // as an errors array. A JSONException from a malformed or empty body
                            // is caught and printed.
                            httpException = t.response()?.errorBody()!!.string()
                            Log.e("SportHighlight", "Error httpException: $httpException")
                            val obj = JSONObject(httpException)
                            val errors = obj.getJSONArray("errors")
                            val jsonObject = errors.getJSONObject(0)
                            if (jsonObject.has("message")) {
                                val exception = jsonObject.getString("message")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Failures that are not HTTP errors, such as network errors, only dismiss
                        // the dialog and are logged with their stack trace.
                        Log.e("SportHighlight", "Error: ${t.message}", t)
                    }

                })

        } catch (e: Exception) {
            // Only exceptions thrown synchronously, while showing the dialog or subscribing, are
            // caught here. Errors from the stream go to the error lambda above.
            e.printStackTrace()
        }
    }
}
