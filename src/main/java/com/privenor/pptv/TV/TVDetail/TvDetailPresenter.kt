/*
 * Drives a TV program detail screen by making three REST calls: load the program detail, add a
 * favourite and delete one. Each call uses the shared service and shows a blocking loading dialog
 * while it runs. Every request runs on the RxJava io scheduler and delivers its result on the
 * Android main thread, where the loading dialog is dismissed before the view is told. The
 * favourite calls send the user token as a Bearer header, while the detail call sends the public
 * token. A favourite change that succeeds is followed by getFavorite, which rewrites the
 * favourites JSON kept in SharePref.
 */
package com.privenor.pptv.TV.TVDetail

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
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

class TvDetailPresenter(
    var context: Context,
    fragmentManager: FragmentManager,
    var view: TvDetailContract.View,
    var activity: TvDetailActivity
) : TvDetailContract.Presenter {

    /**
     * Fetched once at construction and reused by every request method of this presenter.
     */
    val service = RequestClient.getService()

    /**
     * Kept as a property so the subscribe callbacks can show and check dialogs on this manager
     * after the calling method has returned.
     */
    val fragmentManager = fragmentManager

    override fun getProgramTv(id: Int) {

        // Show Loading
        var dialog = LoadingDialog.Builder()
            .build()
        // The loading dialog is shown before the request starts, so each callback below must
        // dismiss it itself; the error path does so before any alert is shown.
        dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)

        val sharePref = SharePref.newInstance(context)
        // The detail request sends the public token as it stands, while the favourite calls send
        // the user token with a Bearer prefix.
        val RequestObservable = service
            .getProgramDetail(
                "YOUR_API_KEY",
                sharePref.publicToken,
                id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The success callback dismisses only when the activity is not finishing and the dialog is
        // still attached, while the error callback checks only attachment.
        // dismissAllowingStateLoss lets either one run after the state has been saved.
        RequestObservable.subscribe(
            { response ->
                if (!activity.isFinishing && dialog.isAdded) {
                    // remove loading
                    dialog.dismissAllowingStateLoss()
                }
                // The view is told even when the dismissal was skipped because the activity is
                // finishing.
                view.ProgramTvSuccess(response)
            },
            { e ->
                if (dialog.isAdded) {
                    // remove loading
                    dialog.dismissAllowingStateLoss()
                }
                // Only HTTP errors get further handling; any other failure, such as a network
                // exception, ends once the dialog is dismissed.
                if (e is HttpException) {
                    // 404 not found
                    if (e.code() == 404) {
                        // This alert dialog shadows the loading dialog of the same name for the
                        // rest of this block.
                        val dialog = AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }
                            .build()
                        // Showing a dialog after the manager has saved its state or been destroyed
                        // would throw, so in that case the 404 alert is not shown.
                        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                            dialog.show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                    }
                    try {
                        // Runs for every HTTP error code, including 404 after the alert. The error
                        // body is logged and then parsed for an errors array whose first entry may
                        // hold a message.
                        val responseBody = e.response()?.errorBody()!!.string()
                        Log.e("TV", "Error httpException: " + responseBody)
                        val jsonObject = JSONObject(responseBody)
                        val error = jsonObject.getJSONArray("errors").getJSONObject(0)
                        if (error.has("message")) {
                            error.getString("message")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun AddFavorite(program_id: Int) {
        // Show Loading
        var dialog = LoadingDialog.Builder()
            .build()
        dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)

        val sharePref = SharePref.newInstance(context)
        val RequestObservable = service
            .addFavorite(
                "YOUR_API_KEY",
                "Bearer " + sharePref.userToken,
                program_id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        RequestObservable.subscribe(
            { response ->
                if (dialog.isAdded) {
                    // remove loading
                    dialog.dismissAllowingStateLoss()
                }
                // The favourite counts as added only when the response status is true; a false
                // status just closes the loading dialog without telling the view.
                if (response.isStatus!!){
                    view.AddFavoriteSuccess()
                    // Refreshes the stored favourites so they include the program just added.
                    getFavorite()
                    Log.i("AddFavorite","isStatus: "+response.isStatus!!)
                }
            },
            { e ->
                if (dialog.isAdded) {
                    // remove loading
                    dialog.dismissAllowingStateLoss()
                }
                if (e is HttpException) {
                    try {
                        val responseBody = e.response()?.errorBody()!!.string()
                        Log.e("AddFavorite", "Error httpException: " + responseBody)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun DeleteFavorite(program_id: Int) {
        // Show Loading
        var dialog = LoadingDialog.Builder()
            .build()
        dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)

        val sharePref = SharePref.newInstance(context)
        val RequestObservable = service
            .deleteFavorite(
                "YOUR_API_KEY",
                "Bearer " + sharePref.userToken,
                program_id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        RequestObservable.subscribe(
            { response ->
                if (dialog.isAdded) {
                    // remove loading
                    dialog.dismissAllowingStateLoss()
                }
                // Same status rule as AddFavorite: a false status leaves the view untold and the
                // stored favourites unchanged.
                if (response.isStatus!!){
                    view.DeleteFavoriteSuccess()
                    getFavorite()
                }
            },
            { e ->
                if (dialog.isAdded) {
                    // remove loading
                    dialog.dismissAllowingStateLoss()
                }
                if (e is HttpException) {
                    try {
                        val responseBody = e.response()?.errorBody()!!.string()
                        Log.e("DeleteFavorite", "Error httpException: " + responseBody)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /** Refreshes the cached favourites that TvDetailActivity reads its heart from, as DramaDetailPresenter does. */
    fun getFavorite() {
        // Nothing waits for this request. On a successful response the body is turned into JSON
        // with Gson and saved through setUserFavorite. An unsuccessful response leaves the stored
        // value unchanged, and an error only prints its stack trace.
        service.getFavorite("YOUR_API_KEY", "Bearer " + SharePref.newInstance(context).userToken, "", 20, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isSuccessful) SharePref.newInstance(context).setUserFavorite(Gson().toJson(it.body())) }, { it.printStackTrace() })
    }
}
