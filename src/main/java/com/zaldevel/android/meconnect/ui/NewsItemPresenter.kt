/*
 * Fetches one page of news for a menu section and passes the result to the contract view. The
 * request runs on the IO scheduler and results come back on the main thread. Page 1 goes to
 * NewsSuccess together with the total page count read from the response header, and later pages go
 * to NewsPagingSuccess. HTTP errors and thrown errors both show a toast and call NewsFail.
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

class NewsItemPresenter (var context: Context,val fragmentManager: FragmentManager,var view : NewsItemContract.View) :NewsItemContract.Presenter {

    val service = RequestClient.getService()

    /**
     * Keeps the last page count read from the header; if a response lacks the header, the earlier
     * value is kept.
     */
    var page_count = 0

    override fun getNews(api: String, slug: String, page : Int) {
        // Asks for 20 items per page and limits the response to the fields the list adapter reads;
        // the path is formed as api/slug.
        service.getNews(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,
            "$api/$slug","id,title,publish_at,cover_img", 20, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Response<List<Model.News>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Response<List<Model.News>>) {
                    // A successful response with a null body calls neither success nor failure on
                    // the view.
                    if(t.isSuccessful){
                        val headers = t.headers()
                        if (headers.get("x-pagination-page-count") != null) {
                            page_count = headers.get("x-pagination-page-count").toString().toInt()
                        }
                        if(t.body()!=null){
                            // Only page 1 carries the page count, so the view can set paging
                            // limits once and then append the later pages.
                            if(page == 1){
                                view.NewsSuccess(t.body()!!, page_count)
                            }else{
                                view.NewsPagingSuccess(t.body()!!)
                            }

                        }
                    }else{
                        try {
                            // Logs the raw error body before the user is notified.
                            Log.e("News", "Error httpException: "+t.errorBody()!!.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.NewsFail()

                    }
                }

                // Network and parsing errors reach this method instead of onNext, and are reported
                // to the user the same way.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.NewsFail()
                }

                override fun onComplete() {

                }

            })
    }
}
