/*
 * Fetches one page of sport news for a slug on an IO thread and delivers the result to the view on
 * the main thread. Page 1 shows a loading dialog and goes to SportNewsSuccess together with the
 * page count read from a response header; later pages go to SportNewsPagingSuccess. HTTP error
 * responses and stream errors are reported through SportNewsFail, after a dialog or toast. Each
 * subscription is added to one CompositeDisposable, which is cleared when the activity is
 * destroyed.
 */
package com.privenor.pptv.Sport.SportNews.SportNewsList

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class SportNewsListPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SportNewsListContract.View,
    var activity: SportNewsListActivity
) : SportNewsListContract.Presenter {
    /**
     * Kept between calls: if a response lacks the page-count header, the last parsed value is
     * used, and 0 if none has been parsed yet.
     */
    var page_count = 0
    val service: ApiService = RequestClient.getService()
    val loading = LoadingDialog.Builder().build()
    private val disposables = CompositeDisposable()

    /**
     * Clearing the disposables on ON_DESTROY disposes pending requests, so no callback reaches a
     * destroyed activity.
     */
    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                disposables.clear()
            }
        })
    }

    override fun getSportNews(slug: String, page: Int) {
        // Only the first page blocks the screen with the loading dialog, so paging while scrolling
        // stays silent.
        if (page == 1)
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.SportNewsList(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,
            slug, 20, page
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Response<List<Model.SportNews>>> {
                // Each request's disposable goes into the shared container so that the lifecycle
                // observer can cancel it.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(response: Response<List<Model.SportNews>>) {
                    if (response.isSuccessful) {
                        val headers = response.headers()
                        // The header value is parsed as a decimal integer, for example "5" gives
                        // page_count 5.
                        if (headers["x-pagination-page-count"] != null)
                            page_count = Integer.parseInt(headers["x-pagination-page-count"]!!)
                        if (response.body() != null) {
                            // The page argument, not the response, decides the callback: page 1
                            // replaces the list and any other page appends to it.
                            if (page == 1) {
                                view.SportNewsSuccess(response.body()!!, page_count)
                            } else {
                                view.SportNewsPagingSuccess(response.body()!!)
                            }
                        }
                    } else {
                        // The dialog is only shown while the fragment manager's state is not yet
                        // saved, because showing a dialog fragment after the state is saved
                        // throws.
                        if (response.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                                .build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        // Expects an error body of the form {"errors":[{"message":...}]}; only the
                        // first error's message is toasted, and a body of any other shape is
                        // logged and skipped.
                        try {
                            val errorBody = response.errorBody()!!.string()
                            Log.e("SportNewsList", "Error httpException: $errorBody")
                            val jsonObj = JSONObject(errorBody)
                            val eror_arr = jsonObj.getJSONArray("errors")
                            val error_obj = eror_arr.getJSONObject(0)
                            if (error_obj.has("message")) {
                                val message = error_obj.getString("message")
                                Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        view.SportNewsFail()
                    }
                }

                override fun onComplete() {
                    // The dialog is not dismissed once the activity is finishing; onError below
                    // dismisses it without that check.
                    if (!activity.isFinishing)
                        if (loading.isAdded) loading.dismissAllowingStateLoss()
                }

                // Covers network and conversion failures, where no Response exists; the dialog is
                // closed and the view is told, so it can roll back page.
                override fun onError(e: Throwable) {
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.SportNewsFail()
                }
            })
    }
}
