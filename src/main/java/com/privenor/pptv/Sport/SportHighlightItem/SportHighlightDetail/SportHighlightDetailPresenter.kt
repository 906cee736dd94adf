/*
 * Loads the detail of one sport highlight and passes it to the view, with a loading dialog shown
 * while it works. getSportHighlight shows the dialog, sends the request on an I/O thread and
 * handles the answer on the main thread. On success the view gets the result at once and the
 * dialog closes 1750 ms later. On failure the dialog closes at once, a 404 shows an alert, and the
 * error body is logged.
 */
package com.privenor.pptv.Sport.SportHighlightItem.SportHighlightDetail

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class SportHighlightDetailPresenter(
    context: Context,
    fragmentManager: FragmentManager,
    view: SportHightlightDetailContract.View,
    activity: SportHighlightDetailActivity
) : SportHightlightDetailContract.Presenter {


    val service: ApiService = RequestClient.getService()
    var context: Context = context
    var view: SportHightlightDetailContract.View = view
    val fragmentManager = fragmentManager
    var activity = activity


    override fun getSportHighlight(id: Int, mcc: String, mnc: String, iso: String) {

        try {

            val loading = LoadingDialog.Builder().build()
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)

            // The request runs on the I/O scheduler, while both callbacks below run on the main
            // thread so they can touch dialogs and the view.
            service.getSportHighlightDetail(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                id,
                mcc, mnc, iso,
                "videos,viewCount"
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->

                    Handler(Looper.getMainLooper()).postDelayed(java.lang.Runnable {
                        // The delayed runnable can fire after the dialog has already left the
                        // fragment manager, so dismissal is skipped in that case.
                        if (loading.isAdded) {
                            loading.dismissAllowingStateLoss()
                        }
                    },1750)

                    // The view is updated before the delayed dismissal runs, so the result sits
                    // behind the dialog for up to 1750 ms.
                    view.SportHighlightSuccess(res)
                } , { error ->

                    if(!activity.isFinishing) {
                        if(loading.isAdded) {
                            loading.dismissAllowingStateLoss()
                        }
                    }

                    // Only HTTP status failures carry a code and an error body; other failures,
                    // such as a lost connection, go to the else branch and are only logged.
                    if (error is HttpException) {
                        if (error.code() == 404) {

                            val dialog = AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                                .setPositive(
                                    context.resources.getString(R.string.txt_dialog_ok),
                                    { dialog ->
                                        dialog?.dismiss()
                                    }
                                ).build()
                            // Showing a dialog after the state is saved throws
                            // IllegalStateException, so the alert is dropped in that case.
                            if (!fragmentManager.isStateSaved && !activity.isFinishing) {
                                dialog.show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        }
                        try {
                            val error = error.response()?.errorBody()!!.string()
                            Log.e("SportHighlight", "Error httpException: $error")
                            val errorObj = JSONObject(error)
                            val errorArray = errorObj.getJSONArray("errors")
                            val messageObj = errorArray.getJSONObject(0)
                            if (messageObj.has("message")) {
                                val msg = messageObj.getString("message")
                            }
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    } else {
                        Log.e("SportHighlight", "Error: ${error.message}", error)
                    }
                })
        }catch (e: Exception){
            // Catches only failures while the dialog and request are being set up; errors from the
            // request itself arrive in the error callback above.
            e.printStackTrace()
        }
    }
}
