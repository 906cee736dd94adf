/*
 * Fetches one page of episodes for a drama program and reports it to the view, with the request
 * run on the IO scheduler and results delivered on the main thread. Page 1 goes to
 * DramaVideoSuccess together with the page count read from the response headers. Any later page
 * goes to DramaVideoPagingSuccess alone. An HTTP failure or a thrown error ends in the generic
 * error toast and DramaVideoFail.
 */
package com.privenor.pptv.Drama.DramaDetail.DramaRerun

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException

import retrofit2.Response

class DramaRerunPresenter(context: Context, fragmentManager: FragmentManager, view: DramaRerunContract.View,
                           fragment: DramaRerunFragment) : DramaRerunContract.Presenter {
    /**
     * Page count from the last response that carried the pagination header. It starts at 0 and
     * keeps its previous value when a response lacks the header.
     */
    var page_count: Int = 0
    var context: Context
    val fragmentManager: FragmentManager
    var view: DramaRerunContract.View
    var fragment: DramaRerunFragment
    val service = RequestClient.getService()
    val loading = LoadingDialog.Builder().build()

    init {
        this.context = context
        this.fragmentManager = fragmentManager
        this.view = view
        this.fragment = fragment
    }

    /**
     * Requests 20 episodes per page for program id, with "viewCount" as the final argument. A page
     * value of 1 marks the first load.
     */
    override fun getDramaVideo(id: Int, page: Int) {
        service.getProgramEpisode(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken, id, 20, page, "viewCount")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.ProgramEpisode>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: Response<List<Model.ProgramEpisode>>) {
                    if (response.isSuccessful) {
                        // Get pagination page_count
                        val headers = response.headers()
                        // For example, a header value of "5" sets page_count to 5, which is passed
                        // to the view with page 1. The value must parse as an integer, or toInt
                        // throws.
                        if (headers.get("x-pagination-page-count") != null) {
                            page_count = headers.get("x-pagination-page-count").toString().toInt()
                        }

                        if (response.body() != null) {
                            // Page 1 is reported together with the page count. Every other page
                            // number is reported as a paging result without it.
                            if(page == 1){
                                view.DramaVideoSuccess(response.body()!!, page_count)
                            }else{
                                view.DramaVideoPagingSuccess(response.body()!!)
                            }
                        } else {
                            try {
                                val httpException = response.errorBody()
                                Log.e("DramaRerun", "Error httpException: " + httpException?.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // A non-2xx status shows the toast and reports failure, and this path does
                        // not dismiss the loading dialog.
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.DramaVideoFail()
                    }
                }

                override fun onError(e: Throwable) {
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.DramaVideoFail()
                }

                // On success onComplete follows onNext, so this is where a fetch closes the
                // dialog, but only while the fragment is visible.
                override fun onComplete() {
                    if (fragment.isVisible && loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                }
            })

    }
}
