/*
 * Fetches one page of sport gallery albums (id, name, cover image and short URL, 20 per page) on
 * the IO scheduler and hands the result to the view on the main thread. Page 1 goes to
 * SportGallerySuccess together with the total page count, and any later page goes to
 * SportGalleryPagingSuccess so the view can append it. Non-2xx responses and transport errors show
 * an error toast and call SportGalleryFail.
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

class SportGalleryItemPresenter(
    context: Context,
    val fragmentManager: FragmentManager,
    view: SportGalleryItemContract.View
) : SportGalleryItemContract.Presenter {

    var context = context
    var view = view
    val service = RequestClient.getService()
    /**
     * Holds the last page count parsed from the header. It keeps its previous value when a
     * response lacks the header, and it is still 0 if no response has carried one.
     */
    var page_count = 0
    val loading = LoadingDialog.Builder().build()

    override fun getSportGallery(page: Int) {
        this.service.getSportGallery(
            "YOUR_APP_ID",
            SharePref.newInstance(context).publicToken,
            "id,name,cover_img,short_url",
            20,
            page
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.SportGallery>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: Response<List<Model.SportGallery>>) {
                    // Responses that are not 2xx log the error body and report failure to the
                    // view.
                    if (response.isSuccessful) {
                        // Total page count comes from the pagination header
                        if (response.headers()["x-pagination-page-count"] != null)
                            page_count = Integer.parseInt(response.headers()["x-pagination-page-count"]!!)
                        // A 2xx response with no body triggers neither a success nor a failure
                        // callback, so the view hears nothing.
                        if (response.body() != null) {
                            // The page number alone picks the callback: page 1 with header "5"
                            // calls SportGallerySuccess(list, 5), while page 2 calls
                            // SportGalleryPagingSuccess(list) and passes no count.
                            if (page == 1)
                                this@SportGalleryItemPresenter.view.SportGallerySuccess(
                                    response.body()!!,
                                    page_count
                                )
                            else
                                this@SportGalleryItemPresenter.view.SportGalleryPagingSuccess(
                                    response.body()!!
                                )


                        }
                    } else {
                        var httpException: String? = null
                        try {
                            // The error body is only logged under the "SportGallery" tag and is
                            // never parsed, so every non-2xx code produces the same generic toast.
                            httpException = response.errorBody()!!.string()
                            Log.e("SportGallery", "Error httpException: $httpException")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        this@SportGalleryItemPresenter.view.SportGalleryFail()
                    }
                }

                // Transport failures are printed, shown as an error toast and reported to the view.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    this@SportGalleryItemPresenter.view.SportGalleryFail()
                }
            })
    }
}
