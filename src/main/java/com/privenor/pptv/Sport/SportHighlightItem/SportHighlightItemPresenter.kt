/*
 * Fetches one page of sport highlights on an IO thread and delivers the result to the view on the
 * main thread. Page 1 goes to SportHighlightSuccess together with the page total read from a
 * response header, and any other page goes to SportHighlightPagingSuccess. An error status or a
 * stream error shows a toast and calls SportHighlightFail. The page total is kept in the presenter
 * between calls.
 */
package com.privenor.pptv.Sport.SportHighlightItem

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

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

class SportHighlightItemPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SportHighlightItemContract.View,
    var fragment: SportHighlightItemFragment
) : SportHighlightItemContract.Presenter {
    val service: ApiService = RequestClient.getService()
    val loading: LoadingDialog
    /**
     * Last value read from the header; because it persists across requests, a response without the
     * header reuses the earlier total, or 0 if none has been seen.
     */
    var page_count=0

    init {
        loading = LoadingDialog.Builder().build()
    }

    override fun getSportHighlight(page:Int) {
        // The 20 passed here matches the 20 the fragment gives its scroll listener. The token is
        // read from shared preferences on every call.
        service.getSportHighlight("YOUR_API_KEY",SharePref.newInstance(context).getPublicToken(),"id,name,cover_img","",20, page)
            .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<Response<List<Model.SportHighlight>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Response<List<Model.SportHighlight>>) {
                    if (it.isSuccessful){
                        if (it.headers()["x-pagination-page-count"]!=null){
                            // The header arrives as text, so a value of "5" becomes a page total
                            // of 5.
                            page_count= it.headers()["x-pagination-page-count"]!!.toInt()
                        }
                        if (it.body()!=null){
                            // The branch follows the requested page rather than the header: page 1
                            // replaces the list and any later page is appended.
                            if (page==1){
                                view.SportHighlightSuccess(it.body()!!,page_count)
                            }
                            else{
                                view.SportHighlightPagingSuccess(it.body()!!)
                            }
                        }
                        else{
                            // A successful response without a body is only logged, and no view
                            // callback is made.
                            try {
                                // errorBody() may be null here; only JSONException is caught
                                // here.
                                Log.e("Drama", "Error httpException: "+it.errorBody()?.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // For an unsuccessful status, the toast is shown first and then the view
                        // is told, so the fragment can step its page counter back.
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.SportHighlightFail()
                    }
                }

                // Failures are logged, shown to the user and reported to the view, so the fragment
                // can ask for the failed page again.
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
