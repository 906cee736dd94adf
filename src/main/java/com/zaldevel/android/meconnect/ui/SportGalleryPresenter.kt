/*
 * Fetches one page of images for the gallery `id`, 40 per page, on the IO scheduler and delivers
 * the result to the view on the main thread. Page 1 goes to SportGalleryImgSuccess together with
 * the header page count, and later pages go to SportGalleryImgPagingSuccess. Failed requests raise
 * alert dialogs through showAlert and then call SportGalleryImgFail. The loading dialog is
 * dismissed at the end of a request, but only if it is visible.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class SportGalleryPresenter(
    context: Context,
    val fragmentManager: FragmentManager,
    view: SportGalleryContract.View,
    activity: SportGalleryActivity
) : SportGalleryContract.Presenter {

    var context = context
    var view = view
    var activity = activity
    val service = RequestClient.getService()
    /**
     * Keeps the last parsed page count. It stays unchanged when the header is absent and starts at
     * 0.
     */
    var page_count = 0
    val loading = LoadingDialog.Builder().build()

    override fun getSportGalleryImg(id: Int, page: Int) {
        this.service.getSportGalleryIMG(
            "YOUR_APP_ID",
            SharePref.newInstance(context).publicToken,
            id,
            40,
            page
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SportGalleryIMG>>> {
                // Because the stream emits Retrofit's Response wrapper, HTTP error codes also
                // arrive through onNext and then reach onComplete. The loading dialog is therefore
                // dismissed after both successful and non-2xx responses, unless the activity is
                // finishing.
                override fun onComplete() {
                    if (!this@SportGalleryPresenter.activity.isFinishing &&
                        this@SportGalleryPresenter.loading.isVisible
                    ) {
                        this@SportGalleryPresenter.loading.dismissAllowingStateLoss()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: Response<List<Model.SportGalleryIMG>>) {
                    if (response.isSuccessful) {
                        // Total page count comes from the pagination header
                        if (response.headers()["x-pagination-page-count"] != null)
                            page_count =
                                Integer.parseInt(response.headers()["x-pagination-page-count"]!!)
                        if (response.body() != null) {
                            // Example: page 1 with header "3" calls SportGalleryImgSuccess(list,
                            // 3), and page 2 calls SportGalleryImgPagingSuccess(list).
                            if (page == 1)
                                this@SportGalleryPresenter.view.SportGalleryImgSuccess(
                                    response.body()!!,
                                    page_count
                                )
                            else
                                this@SportGalleryPresenter.view.SportGalleryImgPagingSuccess(
                                    response.body()!!
                                )


                        }
                    } else {

                        // A 404 shows the server error dialog. Every other non-2xx code is logged,
                        // and its message is shown when present.
                        if (response.code() == 404) {
                            // A 404 always gets the generic server error alert, whatever its body
                            // contains.
                            showAlert(this@SportGalleryPresenter.context.getString(R.string.server_error_message))
                        }

                        var httpException: String? = null
                        try {
                            httpException = response.errorBody()!!.string()
                            Log.e("News", "Error httpException: $httpException")
                            // The body is read as {"errors":[{"message":...}]} and only the first
                            // entry's message is used. For a 400 with
                            // {"errors":[{"message":"Invalid id"}]}, the alert title is "Invalid
                            // id". A malformed body or an empty array throws JSONException, which
                            // is caught and printed, and no message alert appears.
                            val obj = JSONObject(httpException)
                            val errors = obj.getJSONArray("errors")
                            val jsonObject = errors.getJSONObject(0)
                            if (jsonObject.has("message")) {
                                val exception = jsonObject.getString("message")
                                if (response.code() != 404 && exception.isNotEmpty()) {
                                    showAlert(exception)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The failure callback runs whether or not the error body could be parsed
                        // or shown.
                        this@SportGalleryPresenter.view.SportGalleryImgFail()
                    }
                }

                // Transport failures, such as a network error, land here rather than in onNext.
                // The dialog is dismissed if visible, and the alert is skipped while the activity
                // is finishing.
                override fun onError(e: Throwable) {
                    if (this@SportGalleryPresenter.loading.isVisible)
                        this@SportGalleryPresenter.loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    if (!this@SportGalleryPresenter.activity.isFinishing) {
                        showAlert(this@SportGalleryPresenter.context.getString(R.string.server_error_message))
                    }
                    this@SportGalleryPresenter.view.SportGalleryImgFail()
                }
            })
    }

    // An alert with an OK button; skipped once the state is saved, when showing it would throw.
    private fun showAlert(title: String) {
        if (!fragmentManager.isStateSaved) {
            AlertDialog.Builder()
                .setTitle(title)
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                    it.dismiss()
                }
                .build()
                .show(fragmentManager, AlertDialog.javaClass.simpleName)
        }
    }
}
