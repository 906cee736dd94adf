/*
 * Runs a paged search for TV programs against the REST service and passes the outcome to the view.
 * getProgramTV sends the request on the IO scheduler and handles the response on the main thread.
 * It reads the total page count from a response header, reports page 1 as a fresh result with that
 * count, and reports later pages as appended results. HTTP error responses and stream errors both
 * show a toast and call the view's failure method, and the subscription is disposed when the
 * fragment's lifecycle reaches ON_DESTROY.
 */
package com.privenor.pptv.Search.SearchTvItem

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

import org.json.JSONException

import retrofit2.Response

class SearchTvItemPresenter: SearchTvItemContract.Presenter {

    var context: Context
    val fragmentManager: FragmentManager
    var view: SearchTvItemContract.View
    var fragment: SearchTvItemFragment

    val service: ApiService = RequestClient.service
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * Page count from the most recent response that carried the pagination header; it persists
     * across calls, so a response without the header keeps the earlier value.
     */
    var page_count = 0

    constructor(
        context: Context,
        fragmentManager: FragmentManager,
        view: SearchTvItemContract.View,
        fragment: SearchTvItemFragment
    ) {
        this.context = context
        this.fragmentManager = fragmentManager
        this.view = view
        this.fragment = fragment
    }

    /**
     * Asks for up to 20 results of type "program" for the word and page; only page 1 hands
     * page_count to the view, so a new search should start there.
     */
    override fun getProgramTV(word: String, page: Int) {
        val result = service.getSearchTv(
            "YOUR_API_TOKEN",
            SharePref.newInstance(context).publicToken,
            word,
            20,
            page,
            "program"
            )

            result.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SearchProgram>>>{
                override fun onSubscribe(d: Disposable) {
                    // When the fragment reaches ON_DESTROY the disposable is disposed, which stops
                    // further callbacks from reaching the view.
                    fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_DESTROY) d.dispose()
                        }
                    })
                }

                override fun onNext(t: Response<List<Model.SearchProgram>>) {
                    if (t.isSuccessful) {
                        val headers = t.headers()
                        if (headers.get("x-pagination-page-count") != null) {
                            // For example, a header value of "5" sets page_count to 5, which page
                            // 1 then passes to ProgramTVSuccess.
                            page_count = headers.get("x-pagination-page-count")!!.toInt()
                        }

                        if (t.body() != null) {
                            // A successful response with a null body reaches neither view method.
                            if (page == 1) {
                                view.ProgramTVSuccess(t.body()!!, page_count)
                            } else {
                                view.ProgramTVPagingSuccess(t.body()!!)
                            }
                        }
                    } else {
                        // Non-2xx replies arrive here in onNext rather than onError, because the
                        // stream emits Retrofit's Response object itself.
                        try {
                            Log.e("TV", "Error httpException: "+t.errorBody()!!.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.ProgramTVFail()
                    }
                }

                override fun onComplete() {
                    // dismissAllowingStateLoss lets the dialog close even after the fragment's
                    // state has been saved.
                    if (fragment.isVisible && loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                }

                // Failures that produced no Response at all, such as network errors, end here;
                // unlike onComplete, the dismissal does not check fragment visibility.
                override fun onError(e: Throwable) {
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }

                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.ProgramTVFail()
                }

            })
    }
}
