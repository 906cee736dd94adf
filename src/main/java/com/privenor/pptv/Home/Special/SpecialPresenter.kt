/*
 * Fetches one page of special tags from the API and hands it to the fragment's view callbacks.
 * getSpecial runs the request on an IO thread and delivers the result on the main thread, where
 * the callbacks touch views. A successful page 1 goes to SpecialSuccess with the page count from
 * the response header, and later pages go to SpecialPagingSuccess. An HTTP error or a thrown error
 * shows a toast and calls SpecialFail. page_count is kept between calls, so a response without the
 * header reuses the last count.
 */
package com.privenor.pptv.Home.Special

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

class SpecialPresenter (
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SpecialContract.View
) : SpecialContract.Presenter {

    val service: ApiService = RequestClient.getService()
    /**
     * The dialog is dismissed on completion or error if it has been added, and this class itself
     * never shows it.
     */
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    var page_count = 0

    override fun getSpecial(page : Int) {

        // Asks for 20 items per page, authenticated with the stored public token.
        service.getSpecial(
            "YOUR_CLIENT_ID",
            SharePref.newInstance(context).getPublicToken(), 20,
            page
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SpecialTag>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(it: Response<List<Model.SpecialTag>>) {
                    if (it.isSuccessful) {
                        // total page count comes from the pagination header
                        it.headers().apply {
                            if(this["x-pagination-page-count"] != null)
                                // toInt throws if the header is not a whole number.
                                page_count = this["x-pagination-page-count"]!!.toInt()
                        }
                        // A successful reply with a null body calls neither view method, so the
                        // fragment's isLoading stays as it was.
                        it.body()?.let {
                            // page is the argument passed to getSpecial, so a request for page 1
                            // always replaces the list rather than appending to it.
                            if(page == 1) {
                                view.SpecialSuccess(it,page_count)
                            }else
                                view.SpecialPagingSuccess(it)
                        }
                    } else {
                        try {
                            // errorBody()!! assumes that an error response carries a body.
                            Log.e("Special", "Error httpException: ${it.errorBody()!!.string()}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        // SpecialFail lets the fragment step page back and clear isLoading.
                        view.SpecialFail()
                    }

                }

                override fun onComplete() {
                    // The isAdded check keeps dismiss from running on a dialog that is not
                    // attached.
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                }

                // Network failures and other errors thrown by the call end here and are handled
                // the same way as an HTTP error.
                override fun onError(e: Throwable) {
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.SpecialFail()
                }
            })
    }
}
