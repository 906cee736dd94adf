/*
 * Fetches one page of the sport gallery list from the REST service and hands it to the view. The
 * request runs on the IO scheduler, and the result is delivered on the main thread. The page count
 * comes from a response header and is kept in page_count. The page number decides which view
 * callback gets the body. Server errors and transport errors both show a toast and report failure
 * to the view.
 */
package com.privenor.pptv.Sport.SportGalleryItem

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

class SportGalleryItemPresenter(context: Context, val fragmentManager: FragmentManager, view: SportGalleryItemContract.View) : SportGalleryItemContract.Presenter {

    var context = context
    var view = view
    val service: ApiService = RequestClient.getService()
    /**
     * Keeps the last value read from the header; a response without the header leaves it
     * unchanged.
     */
    var page_count : Int = 0
    val loading = LoadingDialog.Builder().build()

    override fun getSportGallery(page: Int) {
        // Asks only for the id, name, cover_img and short_url fields, 20 items per page.
        service.getSportGallery("YOUR_API_KEY",SharePref.newInstance(context).publicToken,"id,name,cover_img,short_url" ,20, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SportGallery>>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(it: Response<List<Model.SportGallery>>) {
                    if (it.isSuccessful){
                        val headers = it.headers()
                        // Example: a header value of "5" sets page_count to 5, which is passed to
                        // the view with page 1.
                        if (headers["x-pagination-page-count"] != null) {
                            val pageCountHeader = headers["x-pagination-page-count"]
                            page_count = Integer.parseInt(pageCountHeader!!)
                        }
                        if (it.body() != null){
                            // Page 1 replaces the list and also carries the page count; any later
                            // page is appended. A null body calls no callback at all.
                            if (page == 1){
                                view.SportGallerySuccess(it.body()!!,page_count)
                            }else{
                                view.SportGalleryPagingSuccess(it.body()!!)
                            }
                        }
                    }else{
                        // The error body is only logged; the user sees the generic server error
                        // toast.
                        try {
                            Log.e("SportGallery", "Error httpException: " + it.errorBody()!!.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.SportGalleryFail()

                    }
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.SportGalleryFail()
                }
                override fun onComplete() {}

            })
    }

}
