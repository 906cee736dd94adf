/*
 * Fetches one page of sport news for a category slug and reports the outcome to the view.
 * getSportNews requests 20 items on an IO thread and handles the reply on the main thread. Page 1
 * shows a loading dialog and goes to SportNewsSuccess with the page count, while later pages go to
 * SportNewsPagingSuccess. HTTP errors and transport failures both end in SportNewsFail. Every
 * subscription is kept in disposables, which is cleared when the activity is destroyed.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import es.dmoral.toasty.Toasty
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class SportNewsListPresenter(var context: Context, val fragmentManager: FragmentManager,
                             var view: SportNewsListContract.View,var activity: SportNewsListActivity)
    : SportNewsListContract.Presenter {
    /**
     * Set from the x-pagination-page-count header of each successful reply; if the header is
     * missing, the previous value stays.
     */
    var page_count = 0
    val service = RequestClient.getService()
    val loading = LoadingDialog.Builder().build()
    private val disposables = CompositeDisposable()

    init {
        // Clearing on ON_DESTROY disposes any request still in flight, so no callback reaches a
        // destroyed activity.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                disposables.clear()
            }
        })
    }

    override fun getSportNews(slug:String, page:Int) {
        // Only the first page blocks the screen; later pages load behind the list.
        if (page == 1) {
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        }

        service.SportNewsList(
                "YOUR_API_KEY",
                SharePref.newInstance(context).getPublicToken(),
                slug,
                20,
                page
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<List<Model.SportNews>>> {

                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription here is what lets ON_DESTROY cancel it.
                        disposables.add(d)
                    }

                    override fun onNext(response: Response<List<Model.SportNews>>) {

                        // With a Response wrapper, non-2xx replies arrive here rather than in
                        // onError, which sees only transport or parsing failures.
                        if (response.isSuccessful) {
                            val headers = response.headers()
                            if(headers.get("x-pagination-page-count")!= null){
                                page_count = (headers.get("x-pagination-page-count")!!).toInt()
                            }
                            // A successful reply with no body calls none of the view methods.
                            if (response.body() != null) {
                                if (page == 1) {
                                    this@SportNewsListPresenter.view.SportNewsSuccess(response.body()!!,page_count)
                                } else {
                                    this@SportNewsListPresenter.view.SportNewsPagingSuccess(response.body()!!)
                                }
                            }

                        }else  {
                            // Showing a dialog after the state is saved would throw, so the 404
                            // dialog is skipped in that case.
                            if(response.code() == 404 && !fragmentManager.isStateSaved){

                                AlertDialog.Builder()
                                        .setTitle(context.getString(R.string.server_error_message))
                                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                            it.dismiss()
                                        }
                                        .build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }

                            try {
                                val body = response.errorBody()
                                val error = body!!.string()
                                Log.e("SportNewsList", "Error httpException: $error")

                                // Expects an error body shaped like {"errors":[{"message":...}]}
                                // and toasts the first message; a body that is not such JSON only
                                // prints the JSONException.
                                val jsonObject = JSONObject(error).getJSONArray("errors").getJSONObject(0)
                                if (jsonObject.has("message")) {
                                    val errorMessage = jsonObject.getString("message")
                                    Toasty.error(context, errorMessage.toString(), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            this@SportNewsListPresenter.view.SportNewsFail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (loading.isVisible)
                            loading.dismissAllowingStateLoss()
                        e.printStackTrace()
                        // Any exception, for example no network, gets the same generic server
                        // error toast.
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        this@SportNewsListPresenter.view.SportNewsFail()
                    }

                    override fun onComplete() {
                        // onComplete follows onNext, so the loader opened for page 1 is closed
                        // here for both successful and error replies. State loss is allowed
                        // because the dismissal may come after the activity saved its state.
                        if (!activity.isFinishing) {
                            if (loading.isVisible)
                                loading.dismissAllowingStateLoss()
                        }
                    }
                })
    }

}
