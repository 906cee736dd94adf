/*
 * Fetches one page of special items for an id on an IO thread and delivers the result to the view
 * on the main thread. A successful page 1 goes to SpecialSuccess along with the page count from a
 * response header. Later pages go to SpecialPagingSuccess. HTTP error statuses and stream errors
 * both end in SpecialFail. Each call starts its own subscription, while page_count is kept across
 * calls.
 */
package com.privenor.pptv.Home.Special.SpecialList

import android.app.Dialog
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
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

class SpecialListPresenter( var context: Context,
                            val fragmentManager: FragmentManager,
                            var view: SpecialListContract.View
):
    SpecialListContract.Presenter {
    val service : ApiService = RequestClient.getService()
    /**
     * Dismissed here only when it is attached, on completion or on error.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Last value of the x-pagination-page-count header; if a response lacks the header, the
     * previous value is passed on.
     */
    var page_count:Int = 0
    override fun getSpecial(id: Int, page: Int) {
        // Sends the public token from shared preferences with the id and page; the disposable from
        // onSubscribe is not kept, so the request runs to its end even if the screen closes.
        service.getSpecialNews(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,
            id,
            20,
            page,
            "viewCount"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Special>>> {
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(response: Response<List<Model.Special>>) {
                    // Responses that arrive after the activity's fragment manager is destroyed are
                    // dropped, so the view is not called.
                    if (fragmentManager.isDestroyed) return
                    if (response.isSuccessful) {
                        // For example, a header value of "5" makes page_count 5, which is then
                        // handed to SpecialSuccess for page 1.
                        if (response.headers().get("x-pagination-page-count") != null) {
                            page_count =
                                response.headers().get("x-pagination-page-count")!!.toInt()
                        }
                        // A successful response with no body calls neither success method nor
                        // SpecialFail.
                        if (response.body() != null) {
                            if (page == 1) {
                                view.SpecialSuccess(response.body()!!, page_count)
                            } else {
                                view.SpecialPagingSuccess(response.body()!!)
                            }
                        }
                    } else {
                        try {
                            Log.e("Special", "Error httpException: " + response.errorBody()!!.string())
                            // Only a 404 shows a dialog; other error codes are logged.
                            if (response.code() == 404 && !fragmentManager.isStateSaved) {
                                // Showing a dialog after state is saved would make the fragment
                                // transaction throw, so the state check above skips it then.
                                AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog: Dialog? ->
                                        dialog?.dismiss()
                                    }.build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Reached for every unsuccessful HTTP status, so the view can roll back
                        // its page.
                        view.SpecialFail()
                    }
                }
                override fun onComplete() {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                }
                // Covers network failures and exceptions in the stream: shows a toast, then lets
                // the view ask for the same page again.
                override fun onError(e: Throwable) {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.SpecialFail()
                }
            })
    }

}
