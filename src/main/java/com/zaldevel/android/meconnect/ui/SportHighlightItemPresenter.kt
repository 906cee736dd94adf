/*
 * Fetches one page of sport highlights and reports the outcome to the contract view. The request
 * runs on the io scheduler and its reply is handled on the main thread. Each reply may update
 * page_count from a header, then a successful body goes to SportHighlightSuccess for page 1 or to
 * SportHighlightPagingSuccess for later pages. An HTTP error status or a stream error shows a
 * toast and calls SportHighlightFail.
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

class SportHighlightItemPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SportHighlightItemContract.View,
    var fragment: SportHighlightItemFragment
) : SportHighlightItemContract.Presenter {
    /**
     * Shared network service used for each request.
     */
    val service = RequestClient.service
    val loading = LoadingDialog.Builder().build()
    /**
     * Kept across calls, so a reply without the page-count header reuses the last value, which
     * starts at 0.
     */
    var page_count = 0



    override fun getSportHighlight(page : Int) {

        // Asks for only id, name and cover_img, twenty items per page, authorised with the stored
        // public token.
        service.getSportHighlight("YOUR_API_KEY", SharePref.newInstance(context).publicToken, "id,name,cover_img", 20, page )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SportHighlight>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(it: Response<List<Model.SportHighlight>>) {
                    if (it.isSuccessful) {
                        if (it.headers()["x-pagination-page-count"] != null) {
                            page_count = it.headers()["x-pagination-page-count"]!!.toInt()
                        }
                        if (it.body() != null) {
                            // Page 1 hands over the page count so the view can size its paging;
                            // later pages only append.
                            if (page == 1) {
                                view.SportHighlightSuccess(it.body()!!, page_count)
                            }else{
                                view.SportHighlightPagingSuccess(it.body()!!)
                            }
                        } else try {
                            Log.e("Drama", "Error httpException: " + it.errorBody()?.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        Log.e("Drama", "Error httpException: " + it.code() + " " + it.errorBody()?.string())
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.SportHighlightFail()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.SportHighlightFail()
                }

                override fun onComplete() {
                }
            })
    }
}
