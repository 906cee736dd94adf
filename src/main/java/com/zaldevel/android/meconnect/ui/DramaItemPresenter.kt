/*
 * Loads pages of TV programs for a slug and adds or removes a program from the user's favorites,
 * reporting each outcome to a DramaItemContract.View. Every request runs on the io scheduler and
 * delivers its result on the Android main thread. Page 1 goes to ProgramDramaSuccess with the page
 * count read from a response header, and later pages go to ProgramDramaPagingSuccess. AddFavorite
 * and DeleteFavorite show the shared loading dialog and, when the server reports success, call
 * getFavorite, which reloads the favorites, caches them in SharePref, tells the view which action
 * finished and closes the dialog.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.Headers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

class DramaItemPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: DramaItemContract.View,
    var fragment: DramaItemFragment
) :DramaItemContract.Presenter{
    val service = RequestClient.service
    /**
     * One dialog instance is shared by AddFavorite, DeleteFavorite and getFavorite, so whichever
     * call finishes the chain is the one that dismisses it.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Holds the last x-pagination-page-count value; it starts at 0 and keeps its previous value
     * when a response lacks the header.
     */
    var page_count = 0

    /**
     * Requests page `page` with 20 items per page, using the public token rather than the user
     * token.
     */
    override fun getProgramDrama(slug:String, page: Int) {
        val call = service.getProgram(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,
            slug,
            20,
            page
        )
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.TvProgram>>> {
                override fun onComplete() {

                }
                override fun onNext(response: Response<List<Model.TvProgram>>) {
                    if (response.isSuccessful){
                        val headers: Headers = response.headers()
                        if (headers.get("x-pagination-page-count") != null) {
                            // For example, a header value of "7" sets page_count to 7, which is
                            // passed to the view only with page 1.
                            page_count = headers.get("x-pagination-page-count")!!.toInt()
                        }
                        // A successful response with a null body reaches neither callback, so the
                        // view is left waiting.
                        if(response.body()!=null){
                            // Page 1 means a fresh list that carries the page count; any other
                            // page number, such as 3, is treated as more items for the list
                            // already shown.
                            if(page==1){
                                view.ProgramDramaSuccess(response.body()!!, page_count)
                            }
                            else{
                                view.ProgramDramaPagingSuccess(response.body()!!)
                            }
                        }
                    }
                    else {
                        try {
                            Log.e("Drama", "Error httpException: " + response.errorBody()!!.string())
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        // Unsuccessful HTTP responses arrive here in onNext, not in onError, so
                        // they get the same toast and failure callback here.
                        view.ProgramDramaFail()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Covers network failures and exceptions thrown while the call runs.
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.ProgramDramaFail()
                }
            })
    }

    /**
     * Uses the user token as a Bearer credential, unlike getProgramDrama.
     */
    override fun AddFavorite(program_id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.addFavorite(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).userToken,
            program_id
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (t.isStatus!!) {
                    // The dialog stays up until getFavorite finishes; when isStatus is false,
                    // it is dismissed here.
                    getFavorite("add")
                } else {
                    loading.dismissAllowingStateLoss()
                }
            }, { e ->
                loading.dismissAllowingStateLoss()
                // Only HTTP errors have their body parsed; any other error only closes the dialog.
                if (e is HttpException) {

                    try {
                        val errorBody = e.response()?.errorBody()!!.string()
                        Log.e("AddFavorite", "Error httpException: " + errorBody)

                        // Expects a body shaped like
                        // {"errors":[{"message_json":null,"message":"..."}]}; getString turns a
                        // JSON null into the text "null", which the check below relies on.
                        val jsonArray = JSONObject(errorBody).getJSONArray("errors")
                        val jsonObject = jsonArray.getJSONObject(0)
                        // A missing message_json key throws JSONException, which is caught below,
                        // and no toast is shown.
                        val message_json = jsonObject.getString("message_json")
                        if (message_json.toString() == "null" && jsonObject.has("message")) {
                            val message = jsonObject.getString("message")
                            Toasty.error(
                                context,
                                message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
            })
    }

    /**
     * Same flow as AddFavorite, but tags the follow-up reload with "delete".
     */
    override fun DeleteFavorite(program_id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.deleteFavorite(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).userToken,
            program_id
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if(t.isStatus!!){
                    getFavorite("delete")
                } else {
                    loading.dismissAllowingStateLoss()
                }
            }, { e ->
                loading.dismissAllowingStateLoss()
                if (e is HttpException) {

                    try {
                        val errorBody = e.response()?.errorBody()!!.string()
                        Log.e("DeleteFavorite", "Error httpException: " + errorBody)

                        val jsonArray = JSONObject(errorBody).getJSONArray("errors")
                        val jsonObject = jsonArray.getJSONObject(0)
                        val message_json = jsonObject.getString("message_json")
                        if (message_json.toString() == "null" && jsonObject.has("message")) {
                            val message = jsonObject.getString("message")
                            Toasty.error(
                                context,
                                message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
            })
    }

    /**
     * s selects the view callback: "add" gives AddFavoriteSuccess, and any other value gives
     * DeleteFavoriteSuccess. Only the first page of 20 favorites is fetched.
     */
    fun getFavorite(s:String){
        val favorite = service.getFavorite(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).userToken,
            "",
            20,
            1
        )
        favorite.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                override fun onComplete() {
                    // Runs after onNext, so the dialog also closes when the response was
                    // unsuccessful and the view got no callback.
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                }
                override fun onNext(response: Response<List<Model.Favorite>>) {
                    if (response.isSuccessful){
                        // Replaces the cached favorites with the fetched list as JSON; a null body
                        // is stored as the text "null".
                        SharePref.newInstance(context).userFavorite = Gson().toJson(response.body())
                        when{
                            s=="add" ->{
                                view.AddFavoriteSuccess()
                            }
                            else ->{
                                view.DeleteFavoriteSuccess()
                            }
                        }
                    }
                    else {
                        try {
                            Log.e("Favorite", "Error httpException: " + response.errorBody()!!.string())
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }

                    }
                }

                override fun onSubscribe(d: Disposable) {
                }


                override fun onError(e: Throwable) {
                    // Checks isVisible first, so a dialog that is not showing is left alone.
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    e.printStackTrace()
                }
            })
    }
}
