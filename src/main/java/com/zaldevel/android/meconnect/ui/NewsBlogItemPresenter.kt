/*
 * Loads news-blog posts one page at a time from the REST service and hands them to the view.
 * getNewsBlog runs the request on the IO scheduler and delivers the result on the main thread, so
 * every view callback and toast happens there. Page 1 goes to NewsBlogSuccess together with the
 * total page count read from a response header, and later pages go to NewsBlogPagingSuccess. HTTP
 * errors and thrown failures show an error toast and call NewsBlogFail.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException

import retrofit2.Response

class NewsBlogItemPresenter(context: Context, fragmentManager: FragmentManager, view: NewsBlogItemContract.View) : NewsBlogItemContract.Presenter {

    /**
     * Starts at 0 and lives across calls. It keeps its last value when a response lacks the
     * page-count header.
     */
    var page_count = 0

    val service = RequestClient.getService()
    var view: NewsBlogItemContract.View = view
    var context: Context = context
    val fragmentManager: FragmentManager = fragmentManager

    override fun getNewsBlog(page: Int) {
        // Asks for 20 posts per page, with the public token read from SharePref on each call.
        service.getNewsBlog("YOUR_API_KEY", SharePref.newInstance(context).publicToken, 20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<List<Model.NewsBlog>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: Response<List<Model.NewsBlog>>) {
                        if (response.isSuccessful()) {
                            if (response.headers().get("x-pagination-page-count") != null) {
                                // A header value that is not a number makes parseInt throw
                                // NumberFormatException.
                                page_count = Integer.parseInt(response.headers().get("x-pagination-page-count")
                                        .toString())
                            }
                            // A successful response with no body reaches neither view callback.
                            if (response.body() != null) {
                                if (page == 1) {
                                    view.NewsBlogSuccess(response.body() as List<Model.NewsBlog>, page_count)
                                } else {
                                    view.NewsBlogPagingSuccess(response.body() as List<Model.NewsBlog>)
                                }
                            }

                        } else {
                            try {
                                // errorBody must be non-null or the !! throws, and only
                                // JSONException is caught here.
                                Log.e("NewsBlog", "Error httpException: " + response.errorBody()!!.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                            view.NewsBlogFail()
                        }
                    }

                    // Network and parse failures are printed, shown as an error toast and reported
                    // to the view.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.NewsBlogFail()
                    }
                })
    }
}
