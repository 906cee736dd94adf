/*
 * Fetches one page of blog entries, 20 per request, on an IO thread and hands the result to the
 * view on the main thread. A successful page 1 goes to NewsBlogSuccess together with the total
 * page count read from a response header. Any later page goes to NewsBlogPagingSuccess without the
 * count. HTTP error responses and transport failures both show an error toast and call
 * NewsBlogFail. page_count is kept between calls, so a response without the header reuses the last
 * known count.
 */
package com.privenor.pptv.News.NewsBlogItem

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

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

class NewsBlogItemPresenter(var context: Context, val fragmentManager: FragmentManager, var view: NewsBlogItemContract.View):
    NewsBlogItemContract.Presenter {
    val service: ApiService = RequestClient.getService()
    /**
     * Total page count from the most recent response that carried the pagination header; it stays
     * 0 until such a response arrives.
     */
    var page_count = 0

    override fun getNewsBlog(page: Int) {
        // Page size is fixed at 20. Pages are counted from 1, since page 1 is treated as the first
        // load.
        service.getNewsBlog("YOUR_API_KEY",SharePref.newInstance(context).publicToken, 20, page).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : Observer<Response<List<Model.NewsBlog>>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(it: Response<List<Model.NewsBlog>>) {
                if (it.isSuccessful) {
                    val headers = it.headers()
                    // If the header is missing, page_count keeps its previous value.
                    if (headers["x-pagination-page-count"] != null) {
                        page_count = Integer.parseInt(headers["x-pagination-page-count"]!!)
                    }
                    // A successful response with a null body produces no callback to the view at
                    // all.
                    if (it.body() != null) {
                        // For example, page 1 with header "5" calls NewsBlogSuccess(list, 5),
                        // while page 2 calls only NewsBlogPagingSuccess(list).
                        if (page == 1) {
                            view.NewsBlogSuccess(it.body()!!, page_count)
                        } else {
                            view.NewsBlogPagingSuccess(it.body()!!)
                        }
                    }
                } else {
                    try {
                        Log.e("NewsBlog", "Error httpException: " + it.errorBody()!!.string())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.NewsBlogFail()
                }
            }

            // Network and parse failures are printed, shown to the user, and reported to the view
            // through NewsBlogFail.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                view.NewsBlogFail()
            }

        })
    }
}
