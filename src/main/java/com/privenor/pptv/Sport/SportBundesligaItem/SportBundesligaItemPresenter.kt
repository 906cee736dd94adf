/*
 * Asks the service for one page of Bundesliga highlights, 20 items with only id, name and
 * cover_img, sent with the stored public token. The request runs on the IO scheduler and its
 * result arrives on the main thread. The page number picks the view callback. Any error reply or
 * exception shows a server-error toast and calls SportHighlightFail.
 */
package com.privenor.pptv.Sport.SportBundesligaItem

import android.content.Context

import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Sport.SportHighlightItem.SportHighlightItemContract
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Loads the Bundesliga highlights a page at a time: page 1 through SportHighlightSuccess with the
 * page count from the pagination header, later pages through SportHighlightPagingSuccess.
 */
class SportBundesligaItemPresenter(
    var context: Context,
    var view: SportHighlightItemContract.View
) : SportHighlightItemContract.Presenter {
    /**
     * The service is obtained once, when the presenter is made.
     */
    val service: ApiService = RequestClient.getService()

    override fun getSportHighlight(page: Int) {
        service.getSportHighlight("YOUR_API_KEY", SharePref.newInstance(context).getPublicToken(), "id,name,cover_img", BUNDESLIGA, 20, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An error reply takes the failure path below.
                if (!it.isSuccessful) throw HttpException(it)
                // A successful reply with no body ends here, and no callback reaches the view.
                val body = it.body() ?: return@subscribe
                if (page == 1) {
                    // A header of "5" gives 5. A missing or non-numeric header gives 0, which the
                    // fragment treats as already on the last page.
                    view.SportHighlightSuccess(body, it.headers()["x-pagination-page-count"]?.toIntOrNull() ?: 0)
                } else {
                    view.SportHighlightPagingSuccess(body)
                }
            }, {
                it.printStackTrace()
                Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                view.SportHighlightFail()
            })
    }

    companion object {
        /**
         * The category value sent with every request.
         */
        private const val BUNDESLIGA = "bundesliga"
    }
}
