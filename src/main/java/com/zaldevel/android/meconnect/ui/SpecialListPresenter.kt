/*
 * Loads one page of specials for a given id and hands the result to the view on the main thread.
 * The request asks for 20 items per page for the given page number and passes "viewCount" as its
 * last argument; the work runs on the io scheduler. On success, `page_count` is updated from the
 * response header, and the list goes to `SpecialSuccess` for page 1 or to `SpecialPagingSuccess`
 * for later pages. On an HTTP error, the error body is logged, a dialog is shown for 404 only, and
 * `SpecialFail` follows. On a transport error, a toast is shown and `SpecialFail` follows.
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

class SpecialListPresenter(context: Context, val fragmentManager: FragmentManager, view: SpecialListContract.View) : SpecialListContract.Presenter {

    var context: Context
    var view: SpecialListContract.View
    val service: ApiService
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * Holds the total page count from the most recent header that had one; if a later response
     * lacks the header, the earlier value stays. Only page-1 results pass it on to the view.
     */
    var page_count: Int = 0

    init {
        this.context = context
        this.view = view
        this.service = RequestClient.getService()
    }

    override fun getSpecial(id: Int, page: Int) {
        // The token is read from `SharePref` on each call, so a token change is picked up on the
        // next request.
        service.getSpecialNews("YOUR_API_KEY", SharePref.newInstance(context).publicToken, id, 20, page, "viewCount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Observer<Response<List<Model.Special>>> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(response: Response<List<Model.Special>>) {
                                // Returns without touching the view or showing a dialog once the
                                // fragment manager is destroyed, which also means `SpecialFail` is
                                // skipped.
                                if (fragmentManager.isDestroyed) return
                                if (response.isSuccessful) {
                                    val headers: Headers = response.headers()
                                    if (headers.get("x-pagination-page-count") != null) {
                                        // The `toInt()` call throws `NumberFormatException` if the
                                        // header value is not a plain integer.
                                        page_count = headers.get("x-pagination-page-count")!!.toInt()
                                    }
                                    val getResponse = response.body()
                                    if (getResponse != null) {
                                        // For example, page 1 with 12 items and header "5" calls
                                        // `SpecialSuccess(list, 5)`, while page 3 calls
                                        // `SpecialPagingSuccess(list)`. A null body calls neither.
                                        if (page == 1) {
                                            view.SpecialSuccess(getResponse, page_count)
                                        } else {
                                            view.SpecialPagingSuccess(getResponse)
                                        }


                                    }

                                } else {
                                    try {
                                        Log.e("Special", "Error httpException: ${response.errorBody()!!.string()}")
                                        // Only 404 is shown to the user; other error codes are
                                        // logged.
                                        if (response.code() == 404 && !fragmentManager.isStateSaved) {
                                            AlertDialog.Builder()
                                                    .setTitle(context.getString(R.string.server_error_message))
                                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok))
                                                    {
                                                        it.dismiss()
                                                    }
                                                    .build()
                                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    // Runs for every unsuccessful status, whether or not a dialog
                                    // was shown.
                                    view.SpecialFail()
                                }
                            }

                            override fun onComplete() {
                                // The loading dialog is dismissed only if it is visible; the
                                // state-loss variant lets this happen after the state is saved.
                                if (loading.isVisible) {
                                    loading.dismissAllowingStateLoss()
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (loading.isVisible) {
                                    loading.dismissAllowingStateLoss()
                                }
                                e.printStackTrace()
                                // This path covers failures where no HTTP response was delivered,
                                // so the user gets a toast here rather than the 404 dialog.
                                Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                                view.SpecialFail()
                            }
                        }
                )

    }
}
