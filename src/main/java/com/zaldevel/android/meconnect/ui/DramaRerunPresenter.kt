/*
 * Fetches one page of a program's episodes on an IO thread and hands the result to the contract
 * view on the main thread. Page 1 goes to DramaVideoSuccess along with the total page count from
 * the response headers. Later pages go to DramaVideoPagingSuccess. HTTP failures and transport
 * errors show an error toast and call DramaVideoFail.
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

class DramaRerunPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: DramaRerunContract.View,
    var fragment: DramaRerunFragment
) : DramaRerunContract.Presenter {

    val service: ApiService = RequestClient.service
    /**
     * Total pages from the last response that carried the pagination header. It keeps its value
     * when a later response omits the header.
     */
    var page_count: Int = 0
    val loading = LoadingDialog.Builder().build()

    override fun getDramaVideo(id: Int, page: Int) {
        // Asks for 20 episodes per page for the given id, passing the public token stored in
        // SharePref.
        service.getProgramEpisode(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,
            id,
            20,
            page,
            "viewCount"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.ProgramEpisode>>> {

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: Response<List<Model.ProgramEpisode>>) {
                    if (it.isSuccessful) {
                        val headers = it.headers()
                        // Without the header, page_count keeps its earlier value, which is 0
                        // before any response carried it.
                        if (headers.get("x-pagination-page-count") != null) {
                            page_count = headers.get("x-pagination-page-count")!!.toInt()
                        }

                        // A successful response with a null body only logs errorBody, which is
                        // logged as null when it is also absent.
                        if (it.body() != null) {
                            // Only page 1 passes page_count along; any other page number,
                            // including 0, goes to the paging callback.
                            when (page) {
                                1 -> {
                                    view.DramaVideoSuccess(
                                        it.body() as List<Model.ProgramEpisode>,
                                        page_count
                                    )
                                }
                                else -> {
                                    view.DramaVideoPagingSuccess(it.body() as List<Model.ProgramEpisode>)
                                }
                            }

                        } else {
                            try {
                                val errorBody = it.errorBody()
                                var sb = errorBody?.string()
                                Log.e("DramaRerun", "Error httpException: $sb")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    } else {
                        // Non-2xx responses end here and never reach the null-body branch.
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.DramaVideoFail()
                    }

                }

                override fun onError(e: Throwable) {
                    // onError is terminal and onComplete will not follow, so the dialog has to be
                    // closed here.
                    if (loading.isVisible)
                        loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.DramaVideoFail()
                }

                override fun onComplete() {
                    // When the fragment is not visible, the dialog is left as it is.
                    if (fragment.isVisible && loading.isVisible)
                        loading.dismissAllowingStateLoss()
                }

            })
    }
}
