/*
 * Fetches the user's favorite programs page by page and deletes single favorites through the REST
 * service, reporting each outcome to the FavoriteContract.View. Each request runs on the IO
 * scheduler and delivers its result on the Android main thread, so the view callbacks and toasts
 * run on the UI thread. A result for page 1 replaces the list and is cached as JSON in SharePref,
 * while any later page goes to the paging callback. Both flows share one loading dialog: only
 * DeleteFavorite shows it, but either flow may dismiss it.
 */
package com.privenor.pptv.Home.Favorite

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class FavoritePresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: FavoriteContract.View
) : FavoriteContract.Presenter {
    /**
     * Taken from the shared RequestClient when the presenter is built, so every call on this
     * instance goes through that same service.
     */
    val service: ApiService = RequestClient.service
    /**
     * One dialog instance is reused for every request, so showing it again is safe only after a
     * previous dismissal.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Holds the last page count reported by the server; if a response lacks the header, the
     * previous value (initially 0) is passed on.
     */
    var page_count = 0

    /**
     * Requests 20 "program" favorites for the given 1-based page, sending the stored user token as
     * a Bearer credential.
     */
    override fun getFavorite(page: Int) {
        service.getFavorite(
            "YOUR_CLIENT_ID",
            "Bearer " + SharePref.newInstance(context).userToken,
            "program", 20, page
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<retrofit2.Response<List<Model.Favorite>>> {
                // Dismisses only when the dialog is attached, since getFavorite itself never shows
                // it.
                override fun onComplete() {
                    if (loading.isAdded)
                        loading.dismissAllowingStateLoss()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: retrofit2.Response<List<Model.Favorite>>) {
                    if (it.isSuccessful) {
                        val headers = it.headers()
                        // total number of pages reported by the server
                        if (headers["x-pagination-page-count"] != null) {
                            page_count = headers["x-pagination-page-count"]!!.toInt()
                        }
                        if (it.body() != null) {
                            // For example, page 1 with a page-count header of 3 calls
                            // FavoriteSuccess(items, 3) and caches the list; page 2 only appends
                            // through FavoritePagingSuccess.
                            if (page == 1) {
                                view.FavoriteSuccess(it.body()!!, page_count)
                                SharePref.newInstance(context)
                                    .setUserFavorite(Gson().toJson(it.body()))
                            } else {
                                view.FavoritePagingSuccess(it.body()!!)
                            }
                        }
                    } else {
                        // A non-2xx response still arrives in onNext, so its error body is logged
                        // here before the generic failure toast.
                        try {
                            Log.e(
                                "Favorite",
                                "Error httpException: " + it.errorBody()!!.string()
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.FavoriteFail()
                    }
                }

                // Reached for transport or parsing failures, not for HTTP error statuses, which
                // are handled in onNext.
                override fun onError(e: Throwable) {
                    if (loading.isAdded)
                        loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.FavoriteFail()
                }
            })
    }

    /**
     * Shows the loading dialog, sends the delete request, and reports success to the view or shows
     * an error toast.
     */
    override fun DeleteFavorite(program_id: Int) {
        // Shown before the request starts and dismissed once the request returns or fails.
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.deleteFavorite(
            "YOUR_CLIENT_ID",
            "Bearer " + SharePref.newInstance(context).userToken, program_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading.dismissAllowingStateLoss()
                // Throws if isStatus is null; a false status shows an error toast.
                if (it.isStatus!!) {
                    view.DeleteFavoriteSuccess()
                } else {
                    Toasty.error(context, "Could not delete favorite", Toast.LENGTH_SHORT).show()
                }
            }, {
                loading.dismissAllowingStateLoss()
                // Only HTTP errors have a body to parse; any other failure just closes the dialog
                // without a message.
                if (it is HttpException) {
                    try {
                        val errorBody = it.response()?.errorBody()!!.string()
                        Log.e("DeleteFavorite", "Error httpException: " + errorBody)
                        // Reads the first entry of the "errors" array in the JSON error body.
                        val jsonObject: JSONObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        // getString returns "null" for a JSON null, so the server message is shown
                        // only when message_json is null and a message field exists.
                        if (jsonObject.getString("message_json").toString() == "null")
                            if (jsonObject.has("message")) {
                                Toasty.error(context, jsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show()
                            }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }
}
