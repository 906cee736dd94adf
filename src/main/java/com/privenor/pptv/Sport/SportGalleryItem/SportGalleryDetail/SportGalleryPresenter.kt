/*
 * Fetches one page of a sport gallery's images from the REST service and passes the result to the
 * view. Each request runs on the IO scheduler and delivers on the main thread. Page 1 goes to the
 * first-load callback together with the total page count taken from a response header, and later
 * pages go to the paging callback. Failed responses and transport errors may show an alert through
 * the fragment manager, and they always report failure to the view.
 */
package com.privenor.pptv.Sport.SportGalleryItem.SportGalleryDetail

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class SportGalleryPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SportGalleryContract.View,
    var activity: SportGalleryActivity
) : SportGalleryContract.Presenter {

    val service: ApiService = RequestClient.getService()
    /**
     * Holds the total page count from the last response that carried the pagination header; it
     * stays 0 until one does and keeps its old value when the header is missing.
     */
    var page_count = 0
    val loading = LoadingDialog.Builder()
        .build()

    override fun getSportGalleryImg(id: Int, page: Int) {

        // Asks for 40 images per page, and the caller's page number is passed through unchanged.
        service.getSportGalleryIMG(
            "YOUR_CONSUMER_KEY", SharePref.newInstance(context).publicToken,id,40,page
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SportGalleryIMG>>> {
                override fun onComplete() {
                    // Skips the dismiss while the activity is finishing or when the dialog was
                    // never added.
                    if (!activity.isFinishing && loading.isAdded)
                    loading.dismissAllowingStateLoss()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Response<List<Model.SportGalleryIMG>>) {
                    if (it.isSuccessful) {
                        if (it.headers().get("x-pagination-page-count") != null) {
                            page_count =
                                it.headers().get("x-pagination-page-count")!!.toInt()
                        }
                        if (it.body() != null) {
                            // Only the first page passes page_count, so the view knows the number
                            // of pages before it starts paging.
                            if (page ==1)
                            view.SportGalleryImgSuccess(it.body()!!, page_count)
                            else
                            view.SportGalleryImgPagingSuccess(it.body()!!)
                        }
                    } else {
                        // A 404 shows the generic server error dialog. Other error codes are logged
                        // and parsed below, and their message is shown when present.
                        if (it.code() == 404)
                            showAlert(context.getString(R.string.server_error_message))
                        try {
                            val errorString = it.errorBody()!!.string()
                            Log.e("News", "Error httpException: $errorString")
                            val jo = JSONObject(errorString)
                            // Expects a body such as {"errors":[{"message":"..."}]} and reads only
                            // the first entry. A missing or empty array raises JSONException,
                            // which is caught and printed.
                            val jErrors: JSONArray = jo.getJSONArray("errors")
                            val jError=jErrors.getJSONObject(0)
                            var message = ""
                            if (jError.has("message")) {
                                message = jError.getString("message")
                            }
                            // A 404 already showed the generic alert above, so its parsed message
                            // is not shown a second time.
                            if (it.code() != 404 && message.isNotEmpty())
                                showAlert(message)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Reached for every unsuccessful response, whether or not an alert was
                        // shown.
                        view.SportGalleryImgFail()
                    }
                }

                override fun onError(e: Throwable) {
                    // RxJava ends a stream with either onError or onComplete, never both, so only
                    // one of the two dismiss paths runs for each request.
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    if (!activity.isFinishing)
                        showAlert(context.getString(R.string.server_error_message))
                    view.SportGalleryImgFail()
                }

            })
    }

    // An alert with an OK button; skipped once the state is saved, when showing it would throw.
    private fun showAlert(title: String) {
        if (!fragmentManager.isStateSaved)
            AlertDialog.Builder().setTitle(
                title
            ).setPositive(
                context.resources.getString(R.string.txt_dialog_ok)
            ) { dialog -> dialog?.dismiss() }
                .build()
                .show(fragmentManager, AlertDialog.javaClass.simpleName)
    }
}
