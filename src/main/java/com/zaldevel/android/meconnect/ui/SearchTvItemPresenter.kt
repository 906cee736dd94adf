/*
 * Fetches one page of TV program search results through the API service and hands them to the
 * view. Each call subscribes on the IO scheduler and delivers on the main thread, and the
 * subscription is disposed when the fragment reaches ON_DESTROY. The first page is reported
 * together with the total page count read from a response header, while later pages are reported
 * on their own. HTTP errors and stream failures show an error toast and call ProgramTVFail. The
 * loading dialog is only ever dismissed here, and only when it is showing.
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

class SearchTvItemPresenter : SearchTvItemContract.Presenter {

    var context: Context
    var view : SearchTvItemContract.View
    var fragment : SearchTvItemFragment
    val fragmentManager : FragmentManager
    /**
     * Holds the total page count from the last response that carried the pagination header. It
     * stays 0 until such a response arrives and keeps its old value when a later response lacks
     * the header.
     */
    var page_count : Int = 0
    val service : ApiService = RequestClient.service
    /**
     * Built once per presenter; onError and onComplete both dismiss it with state loss allowed.
     */
    val loading = LoadingDialog.Builder().build()

    constructor(context: Context,fragmentManager: FragmentManager ,view: SearchTvItemContract.View, fragment: SearchTvItemFragment) {
        this.context = context
        this.view = view
        this.fragmentManager = fragmentManager
        this.fragment = fragment
    }

    override fun getProgramTV(word: String, page: Int) {
        // Requests 20 results of type program for the given word and page, passing the public
        // token stored in shared preferences.
        service.getSearchTv("YOUR_CLIENT_SECRET" , SharePref.newInstance(context).publicToken,word,20,page,"program")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<List<Model.SearchProgram>>> {
                    override fun onSubscribe(d: Disposable) {
                        // Each call adds a new observer to the fragment lifecycle, and that
                        // observer disposes only this request's subscription on ON_DESTROY.
                        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                if (event == Lifecycle.Event.ON_DESTROY) d.dispose()
                            }
                        })
                    }

                    override fun onNext(response: Response<List<Model.SearchProgram>>) {
                        if (response.isSuccessful) {
                            if (response.headers().get("x-pagination-page-count") != null) {
                                page_count = Integer.parseInt(response.headers().get("x-pagination-page-count")!!)
                            }
                            // A successful response with a null body reports nothing to the view.
                            if (response.body() != null) {
                                // Only page 1 passes page_count, so the view learns the page total
                                // from the first response.
                                if (page == 1) {
                                    view.ProgramTVSuccess(response.body()!!, page_count)
                                } else {
                                    view.ProgramTVPagingSuccess(response.body()!!)
                                }
                            }
                        } else {
                            try {
                                // An error body is logged, and the loading dialog is left as
                                // it is. A null errorBody throws here, and JSONException does not
                                // catch that.
                                Log.e("TV", "Error httpException: " +response.errorBody()!!.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                            view.ProgramTVFail()

                        }
                    }

                    override fun onError(e: Throwable) {
                        // Dismissing with state loss allowed avoids an exception if the fragment's
                        // state has already been saved.
                        if (loading.isVisible) {
                            loading.dismissAllowingStateLoss()
                        }
                        e.printStackTrace()
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.ProgramTVFail()
                    }

                    override fun onComplete() {
                        // Unlike onError, completion dismisses the dialog only while the fragment
                        // is visible.
                        if (fragment.isVisible) {
                            if (loading.isVisible) {
                                loading.dismissAllowingStateLoss()
                            }
                        }
                    }
                })
    }
}
