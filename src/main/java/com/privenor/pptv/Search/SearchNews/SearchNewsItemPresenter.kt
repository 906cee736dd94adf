/*
 * Runs a news search for a word and page on an IO thread, handles the reply on the main thread,
 * and reports back to the view. Page 1 goes to NewsSuccess along with the page count read from a
 * response header, later pages go to NewsPagingSuccess, and failures go to NewsFail. A non-success
 * HTTP reply can also show an alert dialog for 404 and a toast with the server's own error
 * message, while a transport error shows a generic toast. The page_count field keeps the header
 * value across calls.
 */
package com.privenor.pptv.Search.SearchNews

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
import org.json.JSONObject

import retrofit2.Response

class SearchNewsItemPresenter(var context: Context, val fragmentManager: FragmentManager,var view: SearchNewsItemContract.View) : SearchNewsItemContract.Presenter {

    /**
     * Holds the last x-pagination-page-count header value. It stays 0 until a reply carries the
     * header and keeps its old value when a later reply lacks it.
     */
    var page_count = 0
    val service: ApiService = RequestClient.service
    val loading: LoadingDialog = LoadingDialog.Builder().build()



    override fun getNews(word: String,page: Int) {

        // Asks for 20 results per page, ordered by "viewCount". The page number passes straight
        // through, so a fresh search must use page 1 to reach NewsSuccess.
        service.getSearchNews("YOUR_API_KEY", SharePref.newInstance(context).publicToken, word,
                20, page, "viewCount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<List<Model.SearchNews>>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(it: Response<List<Model.SearchNews>>) {
                        if (it.isSuccessful) {
                            if (it.headers().get("x-pagination-page-count") != null) {
                                // For example, a header of "5" sets page_count to 5 before the
                                // view is told.
                                page_count = Integer.parseInt(it.headers().get("x-pagination-page-count")!!)
                            }
                            // A successful reply with no body calls no view method at all.
                            if (it.body() != null) {
                                // Only page 1 hands the page count to the view; any other page
                                // number is treated as an append.
                                if (page == 1) {
                                    view.NewsSuccess(it.body()!!,page_count)
                                }
                                else{
                                    view.NewsPagingSuccess(it.body()!!)
                                }
                            }

                        } else {
                            // Showing a dialog after the FragmentManager has saved its state
                            // throws IllegalStateException, so the dialog is skipped then. The
                            // toast and NewsFail below still run.
                            if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))

                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok),
                                        callback = { dialog -> dialog?.dismiss() })

                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }

                            try {
                                val errorBody = it.errorBody()!!.string()
                                Log.e("News", "Error httpException: $errorBody")
                                val error_json = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                                // With org.json, getString on a JSON null returns the text "null".
                                // So {"errors":[{"message_json":null,"message":"Not found"}]}
                                // toasts "Not found". A missing message_json key throws
                                // JSONException, which is only printed.
                                if (error_json.getString("message_json").toString() == "null" && error_json.has("message")) {

                                    val error = error_json.getString("message").toString()
                                    Toasty.error(context, error, Toasty.LENGTH_SHORT).show()

                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()

                            }
                            // Runs for every non-success reply, after any dialog or toast.
                            view.NewsFail()
                        }
                    }

                    override fun onError(e: Throwable) {

                        // isAdded guards against dismissing a dialog that was never shown; the
                        // state-loss variant avoids a crash when the fragment state is already
                        // saved.
                        if (loading.isAdded) loading.dismissAllowingStateLoss()

                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        e.printStackTrace()
                        view.NewsFail()
                    }

                    override fun onComplete() {
                        if (loading.isAdded) loading.dismissAllowingStateLoss()
                    }

                })

    }
}
