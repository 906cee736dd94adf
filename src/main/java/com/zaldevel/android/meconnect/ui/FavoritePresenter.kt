/*
 * Loads the user's favorites page by page and deletes a favorite through the service from
 * RequestClient, reporting results to the FavoriteContract view. Both requests send the user token
 * from SharePref as a bearer header, run on the io scheduler and deliver results on the main
 * thread. getFavorite stores the page count from a response header in page_count. Page 1 is also
 * saved as JSON in SharePref, while later pages go to FavoritePagingSuccess. DeleteFavorite shows
 * the shared loading dialog, and the callbacks of either request dismiss it.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

class FavoritePresenter(var context: Context,val fragmentManager: FragmentManager,var view: FavoriteContract.View): FavoriteContract.Presenter {

    /**
     * Holds the page count from the last successful response that carried the header. It starts at
     * 0 and keeps its old value when the header is missing.
     */
    var page_count: Int = 0
    val service = RequestClient.getService()
    /**
     * Both requests reuse this one dialog instance. Only DeleteFavorite shows it, while
     * getFavorite's callbacks dismiss it only if it is visible.
     */
    val loading: LoadingDialog = LoadingDialog.Builder().build()

    override fun getFavorite(page: Int) {
        service.getFavorite("YOUR_API_KEY",
            "Bearer ${SharePref.newInstance(context).userToken}",
                "program",
            20,
                page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<Response<List<Model.Favorite>>>{
                override fun onComplete() {
                    if (loading.isVisible) loading.dismissAllowingStateLoss()
                }

                override fun onNext(response: Response<List<Model.Favorite>>) {
                        if (response.isSuccessful) {
                            val headers = response.headers()
                            val pagnite = headers.get("x-pagination-page-count")
                            if (headers.get("x-pagination-page-count") != null) {
                                page_count = pagnite!!.toInt()
                            }
                            if (response.body() != null) {
                                // Page 1 goes to FavoriteSuccess together with the page count and
                                // is cached in SharePref as JSON. Every other page goes to
                                // FavoritePagingSuccess without the count.
                                if (page == 1){
                                    view.FavoriteSuccess(response.body()!!,page_count)
                                    SharePref.newInstance(context).setUserFavorite(Gson().toJson(response.body()))
                                } else {
                                    view.FavoritePagingSuccess(response.body()!!)
                                }
                            }
                        } else {
                            try {
                                Log.e("Favorite", "Error httpException: ${response.errorBody()!!.string()}")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // A non-success HTTP status gets the same server error toast and
                            // FavoriteFail call as a failed request in onError.
                            Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                            view.FavoriteFail()

                        }
                }

                // The Disposable is not kept, so the request cannot be cancelled from this
                // presenter.
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    // RxJava calls either onComplete or onError, never both, so the dialog is
                    // dismissed here as well.
                    if (loading.isVisible) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.FavoriteFail()
                }
            })
    }

    override fun DeleteFavorite(program_id: Int) {
        // The dialog is dismissed once the delete request returns or fails.
        loading.show(fragmentManager,
                LoadingDialog.javaClass.simpleName)
        service.deleteFavorite("YOUR_API_KEY",
            "Bearer ${SharePref.newInstance(context).userToken}",
                program_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status ->
                    loading.dismissAllowingStateLoss()
                    // isStatus must be non-null. When it is false, a toast is shown and the view
                    // is not notified.
                    if (status.isStatus!!){
                        view.DeleteFavoriteSuccess()
                    } else {
                        Toasty.error(context, "Could not delete favorite", Toasty.LENGTH_SHORT).show()
                    }
                },
                { e ->
                        loading.dismissAllowingStateLoss()
                        // Only HTTP errors are inspected. Other failures just dismiss the dialog
                        // without telling the user or the view.
                        if (e is HttpException) {
                            try {
                                val errorBody = e.response()?.errorBody()!!.string()
                                Log.e("DeleteFavorite", "Error httpException: $errorBody")
                                // The error body must be a JSON object holding an errors array.
                                // The first entry's message is shown as a toast unless the entry
                                // has a message_json value, in which case nothing is shown.
                                val jObjError = JSONObject(errorBody)
                                val errors = jObjError.getJSONArray("errors")
                                val error = errors.getJSONObject(0)
                                if (error.optString("message_json", "null") != "null"){
                                } else {
                                    if (error.has("message")) {
                                        val message = error.getString("message")
                                        Toasty.error(context, message.toString(), Toasty.LENGTH_SHORT).show()
                                    }
                                }
                            } catch (e1: JSONException) {
                                // Malformed JSON or a missing errors array ends up here, and only
                                // the stack trace is printed.
                                e1.printStackTrace()
                            }
                        }
                })
    }
}
