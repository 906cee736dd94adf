/*
 * Fetches one page of program summaries over the network and hands the result to the view, telling
 * the first page from later ones by its page number. The request runs on the io scheduler and
 * callbacks arrive on the main thread. The subscription is disposed when the fragment is
 * destroyed. page_count keeps the last total read from a response header and goes to the view only
 * with the first page.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException

import retrofit2.Response

class DramaPreviewPresenter : DramaPreviewContract.Presenter {

    var context: Context
    val fragmentManager: FragmentManager
    var view: DramaPreviewContract.View
    /**
     * Starts at 0 and keeps its last value when a response lacks the page-count header.
     */
    var page_count: Int = 0
    val service = RequestClient.getService()
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    var fragment: DramaPreviewFragment


    constructor(context: Context, fragmentManager: FragmentManager, view: DramaPreviewContract.View, fragment: DramaPreviewFragment) : super() {
        this.context = context
        this.fragmentManager = fragmentManager
        this.view = view
        this.fragment = fragment
    }

    override fun getDramaPreview(id: Int, page: Int) {
        // Asks for 20 summaries per page for the given id, passing the public token stored in
        // SharePref.
        service
            .getProgramSummary("YOUR_API_KEY", SharePref.newInstance(context).publicToken, id, 20, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.ProgramSummary>>> {
                override fun onComplete() {
                    // The loading dialog is dismissed only while the fragment is visible, and
                    // state loss is allowed because this may run after the state has been saved.
                    if (fragment.isVisible) {
                        if (loading.isVisible)
                            loading.dismissAllowingStateLoss()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Disposing on ON_DESTROY stops later callbacks from reaching the view after
                    // the fragment is gone.
                    fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_DESTROY)
                                d.dispose()
                        }
                    })
                }

                override fun onNext(it: Response<List<Model.ProgramSummary>>) {
                    if (it.isSuccessful) {
                        if (it.headers().get("x-pagination-page-count") != null)
                            page_count = it.headers().get("x-pagination-page-count")!!.toInt()
                        if (it.body() != null) {
                            // Only page 1 carries page_count, so the view learns the total once,
                            // from the first response.
                            if (page == 1)
                                view.DramaPreviewSuccess(it.body()!!, page_count)
                            else
                                view.DramaPreviewPagingSuccess(it.body()!!)
                        }
                    } else {
                        // A non-2xx response arrives here rather than in onError, so it is handled
                        // in this branch: the error body is logged, then a toast is shown and the
                        // view is told the request failed.
                        try {
                            val errorBody = it.errorBody()!!
                            Log.e("DramaPreview", "Error httpException: ${errorBody.string()}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.DramaPreviewFail()
                    }
                }

                override fun onError(e: Throwable) {
                    if (loading?.isVisible!!)
                        loading?.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.DramaPreviewFail()
                }

            })
    }

}
