/*
 * Requests one page of news search results through the Retrofit service, running the call on the
 * io scheduler and delivering the result on the main thread. A successful first page goes to the
 * view together with the total page count read from the x-pagination-page-count header, and later
 * pages go to NewsPagingSuccess. An unsuccessful HTTP response may show a dialog for 404 and a
 * toast with the server's message, and then always ends in NewsFail. A transport failure reaches
 * onError, which also ends in NewsFail. The loading dialog is only dismissed here, on completion
 * or error, and only if it is visible.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class SearchNewsItemPresenter(var context: Context, val fragmentManager: FragmentManager, var view: SearchNewsItemContract.View) : SearchNewsItemContract.Presenter {

    val service = RequestClient.getService()
    val loading = LoadingDialog.Builder().build()
    /**
     * Kept between calls and starting at 0, so a response without the page-count header reuses the
     * last value read.
     */
    var page_count: Int = 0

    override fun getNews(word: String, page: Int) {
        service.getSearchNews("YOUR_API_KEY",
                SharePref.newInstance(context).publicToken, word, 20, page, "viewCount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<List<Model.SearchNews>>> {
                    override fun onComplete() {
                        if (loading.isVisible) {
                            loading.dismissAllowingStateLoss()
                        }
                    }

                    override fun onNext(it: Response<List<Model.SearchNews>>) {

                        if (it.isSuccessful()) {
                            val header = it.headers()
                            if (header.get("x-pagination-page-count") != null) {
                                page_count = Integer.parseInt(header.get("x-pagination-page-count")!!)
                            }
                            if (it.body() != null) {
                                // Page 1 goes to NewsSuccess with the page count and any other
                                // page to NewsPagingSuccess; a null body reaches neither.
                                if (page == 1)
                                    view.NewsSuccess(it.body()!!, page_count)
                                else
                                    view.NewsPagingSuccess(it.body()!!)
                            }
                        } else {
                            // isStateSaved is checked because showing a DialogFragment after the
                            // state is saved would commit a transaction that throws
                            // IllegalStateException.
                            if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                            it.dismiss()
                                        }.build()
                                        .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                            try {

                                val errorBody = it.errorBody()!!
                                // The error body can be read only once, so the string is kept for
                                // both the log and the JSON parse.
                                val errorString = errorBody.string()
                                Log.e("News", "Error httpException: $errorString")

                                val dataJsonArray = JSONObject(errorString).getJSONArray("errors")
                                val messageJsonArray = dataJsonArray.getJSONObject(0)

                                // org.json returns "null" for a JSON null, so the toast appears
                                // only when message_json is null and a plain message exists, e.g.
                                // {"errors":[{"message_json":null,"message":"..."}]}.
                                if (messageJsonArray.getString("message_json").toString() == "null" && messageJsonArray.has("message")) {
                                    val message = messageJsonArray.getString("message")
                                    Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            view.NewsFail()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Failures before a response arrives are logged and shown as an error toast.
                    override fun onError(e: Throwable) {
                        if (loading.isVisible) {
                            loading.dismissAllowingStateLoss()
                        }
                        e.printStackTrace()
                        Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                        view.NewsFail()
                    }

                })
    }

}
