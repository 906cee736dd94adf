/*
 * Loads one page of special tags and reports it to the view, following the same pattern as the
 * id-based list loader but without an id or sort argument. The request runs on the io scheduler
 * with 20 items per page, and results are observed on the main thread. A successful response
 * refreshes `page_count` from the page-count header, then routes page 1 to `SpecialSuccess` with
 * that count and any later page to `SpecialPagingSuccess`. Every non-success status and every
 * stream error ends in an error toast and `SpecialFail`.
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
import okhttp3.Headers
import org.json.JSONException
import retrofit2.Response

class SpecialPresenter(context: Context, val fragmentManager: FragmentManager, view: SpecialContract.View) : SpecialContract.Presenter {

    var context: Context
    var view: SpecialContract.View
    val service: ApiService
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * Keeps the last page count seen in a header. It is reused unchanged when a response omits the
     * header, and it is passed to the view only for page 1.
     */
    var page_count: Int = 0

    init {
        this.context = context
        this.view = view
        this.service = RequestClient.getService()
    }

    override fun getSpecial(page: Int) {
        // The page size is fixed at 20, and the page number is sent exactly as given by the
        // caller.
        service.getSpecial("YOUR_API_KEY", SharePref.newInstance(context).publicToken, 20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Observer<Response<List<Model.SpecialTag>>> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(response: Response<List<Model.SpecialTag>>) {
                                // Unlike the list presenter, there is no fragment-destroyed check,
                                // so the view callbacks run whenever a response arrives.
                                if (response.isSuccessful) {
                                    val headers: Headers = response.headers()
                                    if (headers.get("x-pagination-page-count") != null) {
                                        page_count = headers.get("x-pagination-page-count")!!.toInt()
                                    }
                                    val getResponse = response.body()
                                    // When the body is null, neither success callback nor
                                    // `SpecialFail` is called.
                                    if (getResponse != null) {
                                        if (page == 1) {
                                            view.SpecialSuccess(getResponse, page_count)
                                        } else {
                                            view.SpecialPagingSuccess(getResponse)
                                        }


                                    }

                                } else {
                                    try {
                                        // Failures are logged, then reported to the view.
                                        Log.e("Special", "Error httpException: ${response.errorBody()!!.string()}")


                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    // The toast is shown for any unsuccessful status code, with no
                                    // special case for 404.
                                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                                    view.SpecialFail()
                                }
                            }

                            override fun onComplete() {
                                // The loading dialog is dismissed only if it is currently visible.
                                if (loading.isVisible) {
                                    loading.dismissAllowingStateLoss()
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (loading.isVisible) {
                                    loading.dismissAllowingStateLoss()
                                }
                                e.printStackTrace()
                                // Errors raised before any response arrives are reported the same
                                // way as HTTP failures: a toast, then `SpecialFail`.
                                Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                                view.SpecialFail()
                            }
                        }
                )

    }
}
