/*
 * Fetches one page of news for a tab path and hands it to the view. getNews runs the request on
 * the IO scheduler and delivers the result on the main thread, where the fragment updates its
 * list. A successful page 1 goes to NewsSuccess with the page count, later pages go to
 * NewsPagingSuccess, and HTTP errors or thrown errors show a toast and call NewsFail. page_count
 * is kept across calls.
 */
package com.privenor.pptv.News.NewsItem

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

class NewsItemPresenter(var context: Context, val fragmentManager: FragmentManager, var view: NewsItemContract.View) : NewsItemContract.Presenter {

    val service: ApiService = RequestClient.service
    /**
     * Changed only when a response carries the page count header; otherwise the previous value
     * stays, so a first page without the header reports 0.
     */
    var page_count: Int = 0

    override fun getNews(api: String, slug: String, page: Int) {
        // The path joins api and slug, for example api news and slug sport give news/sport, and
        // only the listed fields are asked for.
        val data = service.getNews("YOUR_API_KEY", SharePref.newInstance(context).publicToken, "$api/$slug", "id,title,publish_at,cover_img",20, page)
        data.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.News>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Response<List<Model.News>>) {
                    if (it.isSuccessful) {
                        if (it.headers()["x-pagination-page-count"] != null) {
                            page_count = it.headers()["x-pagination-page-count"]!!.toInt()
                        }
                        // A successful response with a null body calls no view method at all.
                        if (it.body() != null) {
                            // The requested page, not anything in the response, decides which view
                            // method runs.
                            if (page == 1) {
                                view.NewsSuccess(it.body()!!, page_count)
                            } else {
                                view.NewsPagingSuccess(it.body()!!)
                            }
                        }
                    } else {
                        try {
                            // The error body is only logged; the user sees the generic server
                            // error toast below.
                            Log.e("News", "Error httpException: " + it.errorBody()!!.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.NewsFail()
                    }
                }

                // Covers failures with no usable HTTP response, such as a network failure, with
                // the same toast and NewsFail as an HTTP error.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.NewsFail()
                }

                override fun onComplete() {}
            })
    }
}
