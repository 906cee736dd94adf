/*
 * Loads paged TV program lists for a slug and adds or removes a program from the user's favorites.
 * getProgramTV reads the total page count from a response header into page_count. Page 1 goes to
 * one view callback and later pages to another. AddFavorite and DeleteFavorite share one loading
 * dialog. When the server reports a true status, they call getFavorite, which refetches the
 * favorites, stores them in SharePref, tells the view which action succeeded and closes the
 * dialog.
 */
package com.privenor.pptv.TV.TVItem

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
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
import retrofit2.HttpException
import retrofit2.Response

class TVItemPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: TVItemContract.View
) : TVItemContract.Presenter {

    /**
     * Created once in init and reused by every request in this presenter.
     */
    val service: ApiService
    /**
     * A single dialog instance shared by AddFavorite, DeleteFavorite and getFavorite. It is shown
     * by the first two and dismissed by whichever step ends the chain.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * Holds the last count parsed from the header. If the header is missing, the old value stays
     * (0 before any response), so page 1 may report 0 or a stale count.
     */
    var page_count = 0

    init {
        service = RequestClient.getService()
    }

    /**
     * Requests 20 programs per page with the public token.
     */
    override fun getProgramTV(slug: String, page: Int) {

        service.getProgram("YOUR_API_KEY", SharePref.newInstance(
            context
        ).getPublicToken(), slug, 20, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.TvProgram>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // The result is wrapped in a Response so that the pagination header can be read
                // along with the body.
                override fun onNext(response: Response<List<Model.TvProgram>>) {
                    try {
                        if (response.isSuccessful) {
                            val pages = response.headers()
                            if (pages.get("x-pagination-page-count") != null) {
                                var pageCount = pages.get("x-pagination-page-count")
                                // For example, a header value of "5" sets page_count to 5, which
                                // is then passed to the view along with page 1.
                                page_count = Integer.parseInt(pageCount!!)
                            }

                            // A successful response with a null body triggers no view callback at
                            // all.
                            if (response.body() != null) {
                                // Only the first page carries the page count, which the view needs
                                // to set up paging. Later pages are only appended.
                                if (page == 1) view.ProgramTVSuccess(response.body()!!, page_count)
                                else view.ProgramTVPagingSuccess(response.body()!!)
                            }
                        } else {
                            // For a non-2xx response, the error body is logged, a toast is shown
                            // and the view is told the load failed.
                            try {
                                Log.e("TV", "Error httpException: " + response.errorBody()!!.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                            view.ProgramTVFail()

                        }
                    } catch (throwable: Throwable) {
                        throw throwable
                    }

                }

                // Transport failures end up here with the same toast and ProgramTVFail as a
                // non-2xx response.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.ProgramTVFail()
                }
            })
    }

    /**
     * Favorite calls send the user token with a "Bearer " prefix, unlike program lists, which use
     * the public token.
     */
    override fun AddFavorite(program_id: Int) {

        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        val observer = service.addFavorite(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).getUserToken(), program_id
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observer.subscribe(

            { t ->
                if (t.isStatus!!) {
                    // The dialog stays up here because getFavorite closes it. On a false status
                    // the dialog is closed right away and the view gets no callback.
                    getFavorite("add")
                } else if (loading.isAdded) loading.dismissAllowingStateLoss()
            },

            { t ->
                if (loading.isAdded) loading.dismissAllowingStateLoss()
                // Only HTTP errors are parsed. Any other failure just closes the dialog without
                // telling the user.
                if (t is HttpException) {
                    try {
                        val errorBody = t.response()?.errorBody()!!.string()
                        Log.e("AddFavorite", "Error httpException: $errorBody")
                        val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        // The server message is shown only when message_json reads as the text
                        // null and a message field exists. Otherwise nothing is shown.
                        if (jsonObject.getString("message_json")
                                .toString() == "null" && jsonObject.has("message")
                        ) {
                            val message = jsonObject.getString("message")
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Follows the same flow as AddFavorite but calls deleteFavorite, and tags the refresh "delete"
     * so the view gets DeleteFavoriteSuccess.
     */
    override fun DeleteFavorite(program_id: Int) {

        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        val observer = service.deleteFavorite(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).getUserToken(), program_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observer.subscribe(

            { t ->
                if (t.isStatus!!) {
                    getFavorite("delete")
                } else if (loading.isAdded) loading.dismissAllowingStateLoss()
            },

            { t ->
                if (loading.isAdded) loading.dismissAllowingStateLoss()
                if (t is HttpException) {
                    try {
                        val errorBody = t.response()?.errorBody()!!.string()
                        Log.e("DeleteFavorite", "Error httpException: $errorBody")
                        val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                        if (jsonObject.getString("message_json")
                                .toString() == "null" && jsonObject.has("message")
                        ) {
                            val message = jsonObject.getString("message")
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Fetches only the first page of 20 favorites, so the stored list holds at most 20 entries. A
     * value of "add" for s selects AddFavoriteSuccess, and any other value selects
     * DeleteFavoriteSuccess.
     */
    fun getFavorite(s: String) {
        service.getFavorite(
            "YOUR_API_KEY",
            "Bearer " + SharePref.newInstance(context).getUserToken(), "", 20, 1
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                override fun onComplete() {
                    // On success the dialog is closed here, after onNext has stored the list and
                    // notified the view.
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: Response<List<Model.Favorite>>) {
                    try {
                        if (response.isSuccessful) {
                            // Overwrites the stored favorites with this response's body,
                            // serialized as JSON.
                            SharePref.newInstance(context)
                                .setUserFavorite(Gson().toJson(response.body()))
                            if (s.equals("add"))  view.AddFavoriteSuccess()
                            else view.DeleteFavoriteSuccess()
                        } else {
                            // A non-2xx response is only logged. The view is not notified, and
                            // onComplete still closes the dialog.
                            try {
                                Log.e("Favorite", "Error httpException: " + response.errorBody()!!.string())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    } catch (throwable: Throwable) {
                        throw throwable
                    }

                }

                // On failure the dialog closes and the view receives no callback.
                override fun onError(e: Throwable) {
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    e.printStackTrace()
                }
            })
    }

}
