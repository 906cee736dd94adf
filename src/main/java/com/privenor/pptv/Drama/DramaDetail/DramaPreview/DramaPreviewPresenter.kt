/*
 * Fetches one page of program summaries for an id and passes the result to the view contract. The
 * request is subscribed on the io scheduler, and its callbacks run on the main thread. Each
 * subscription is disposed when the fragment's lifecycle reaches ON_DESTROY. Page 1 goes to
 * DramaPreviewSuccess together with the total page count read from a response header, and later
 * pages go to DramaPreviewPagingSuccess. HTTP errors and stream errors both show a toast and call
 * DramaPreviewFail.
 */
package com.privenor.pptv.Drama.DramaDetail.DramaPreview

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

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

import okhttp3.Headers

import org.json.JSONException

import retrofit2.Response

class DramaPreviewPresenter(var context: Context, val fragmentManager: FragmentManager, var view: DramaPreviewContract.View, var fragment: DramaPreviewFragment) : DramaPreviewContract.Presenter{

    val service: ApiService = RequestClient.service
    /**
     * This class never shows the dialog; onError and onComplete dismiss it only when it is added.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Holds the last parsed page count and is shared across calls. A response without the header
     * reuses the earlier value, or 0 on the first call.
     */
    var page_count = 0

    override fun getDramaPreview(id: Int, page: Int) {
        // Pages hold 20 items each, and page selects which one to fetch.
        service.getProgramSummary("YOUR_API_SECRET_KEY",
                SharePref.newInstance(context).getPublicToken(), id, 20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<List<Model.ProgramSummary>>> {
                    override fun onSubscribe(d: Disposable) {
                        // A new lifecycle observer is added for each request, so every in-flight
                        // call is disposed when the fragment is destroyed and never calls back
                        // into it.
                        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                if (event == Lifecycle.Event.ON_DESTROY)
                                    d.dispose()
                            }
                        })
                    }

                    override fun onNext(response: Response<List<Model.ProgramSummary>>) {
                        if (response.isSuccessful) {
                            // bind header
                            val headers: Headers = response.headers()
                            if (headers["x-pagination-page-count"] != null) {
                                // A header value of "5", for example, sets page_count to 5 before
                                // the view is notified.
                                page_count = Integer.parseInt(headers["x-pagination-page-count"]!!)
                            }

                            // bind data
                            if (response.body() != null) {
                                // Only page 1 passes page_count on. If a successful response has a
                                // null body, no view callback runs at all.
                                if (page == 1) {
                                    view.DramaPreviewSuccess(response.body()!!, page_count)
                                } else {
                                    view.DramaPreviewPagingSuccess(response.body()!!)
                                }
                            }
                        } else {
                            try {
                                val x = response.errorBody()
                                // The raw error body is logged before the toast and the fail
                                // callback.
                                Log.e("DramaPreview", "Error httpException: " + x!!.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                            view.DramaPreviewFail()

                        }
                    }

                    override fun onError(e: Throwable) {
                        // The state-loss variant is used because an error can arrive after the
                        // fragment's state has been saved.
                        if(loading.isAdded){
                            loading.dismissAllowingStateLoss()
                        }
                        e.printStackTrace()
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.DramaPreviewFail()
                    }

                    override fun onComplete() {
                        // On completion, the dialog is dismissed only while the fragment is
                        // visible.
                        if(fragment.isVisible){
                            if(loading.isAdded){
                                loading.dismissAllowingStateLoss()
                            }
                        }
                    }
                })
    }
}
