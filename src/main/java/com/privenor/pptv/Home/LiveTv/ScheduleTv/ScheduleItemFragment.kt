/*
 * Shows one date's programme schedule as a list and lets the user open a programme or add or
 * remove it as a favorite. The list is built only once the page becomes visible:
 * setUserVisibleHint calls loadData to create a ScheduleTvListAdapter from the schedule, date and
 * favlist fields. Favorites are read as JSON from SharePref into favlist and pushed into the
 * adapter. Favorite changes go through ScheduleItemPresenter, which reports back through
 * AddFavoriteSuccess or DeleteFavoriteSuccess, and each of these re-reads the stored favorites.
 * onViewCreated must run before loadData and before any favorite click, because it creates the
 * presenter and sets the RecyclerView's layout manager.
 */
package com.privenor.pptv.Home.LiveTv.ScheduleTv

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Adapter.ScheduleTvListAdapter
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Drama.DramaDetail.DramaDetailActivity
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class ScheduleItemFragment : Fragment(), ScheduleItemContract.View,ScheduleTvListAdapter.OnClickListener {
    companion object {
        /**
         * Sets the fields directly for immediate use, and also stores the schedule list as Gson
         * JSON under the "schedule" key so onCreate can parse it back.
         */
        fun newInstance(date: String, schedule: List<Model.Schedule>, position: Int): ScheduleItemFragment {
            return ScheduleItemFragment().apply {
                val args = Bundle()
                args.putString("date", date)
                args.putString("schedule", Gson().toJson(schedule))
                args.putInt("position", position)

                this.date = date
                // Date, schedule and position are also kept in the Bundle so they can be read back
                // if the system recreates the fragment.
                this.schedule = schedule
                this.position = position
                this.arguments = args
            }
        }
    }

    private lateinit var rootView: View
    /**
     * Stays null until the page is first shown, so callers use safe calls.
     */
    var adapter: ScheduleTvListAdapter? = null
    var hasLoadedOnce = false
    var position = 0
    private lateinit var presenter: ScheduleItemPresenter
    var favlist = listOf<Model.Favorite>()
    var date =""
    var schedule = listOf<Model.Schedule>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Restores from arguments only when recreating from saved state; a fresh instance keeps
        // the values newInstance assigned. A null JSON string leaves schedule as an empty list.
        if (savedInstanceState != null && args != null && args.containsKey("schedule")) {
            date = args.getString("date") ?: ""
            position = args.getInt("position")
            val type = object : TypeToken<List<Model.Schedule>>() {}.type
            schedule = Gson().fromJson<List<Model.Schedule>>(args.getString("schedule"), type) ?: listOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_schedule_page_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the presenter that the favorite handlers below depend on.
        presenter = ScheduleItemPresenter(activity!!,activity!!,fragmentManager!!,this)
        rootView.findViewById<RecyclerView>(R.id.schedule_tv).layoutManager = LinearLayoutManager(activity)
    }

    private fun loadData() {
        try {
            // A new adapter is made on every call, replacing any earlier one and starting from the
            // current favlist.
            adapter = ScheduleTvListAdapter(schedule,favlist ,date ,this)
            rootView.findViewById<RecyclerView>(R.id.schedule_tv).adapter = adapter
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun fetchFavorite() {
        try {
            // An empty stored string means no favorites, and favlist then keeps its previous
            // value. A parse error is caught and also leaves favlist unchanged.
            if (SharePref.newInstance(activity!!).userFavorite != "") {
                val userFavorite = SharePref.newInstance(activity!!).userFavorite
                val type = object : TypeToken<List<Model.Favorite>>() {}.type
                favlist = Gson().fromJson(userFavorite, type)
            }
        }catch (e:Exception){

        }
    }

    override fun AddFavoriteSuccess() {
        // Rebuilds favlist from storage rather than editing it in place, then hands the whole list
        // to the adapter.
        fetchFavorite()
        adapter?.addFavoriteData(favlist)
    }

    override fun DeleteFavoriteSuccess() {
        fetchFavorite()
        adapter?.addFavoriteData(favlist)
    }

    override fun onItemFavoriteClick(view: View, position: Int?, id: Int?, favorite: Boolean) {
        // A user ID of 0 is treated as not logged in and leads to the login prompt further down.
        if (SharePref.newInstance(activity!!).userID != 0) {
            if (DeviceUtils.isNetworkConnected(activity)) {
                // A true favorite flag means the item is already a favorite. Removing it asks for
                // confirmation first, while adding happens at once.
                if(favorite){
                    val dialogs = AlertDialog.Builder()
                        .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                        .setPositive(resources.getString(R.string.txt_dialog_yes), {
                            it?.dismiss()
                            presenter.DeleteFavorite(id!!)
                        })
                        .setNegative(resources.getString(R.string.txt_dialog_no), {
                            it?.dismiss()
                        }).build()
                    dialogs.show(fragmentManager!!, AlertDialog.javaClass.simpleName)
                }else{
                    presenter.AddFavorite(id!!)
                }
            } else {
                Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            val dialogs = AlertDialog.Builder()
                .setTitle(resources.getString(R.string.txt_dialog_check_login))
                .setPositive(resources.getString(R.string.txt_dialog_login), {
                    it?.dismiss()
                    // Choosing login opens LoginActivity and finishes the current activity.
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    activity!!.finish()
                })
                .setNegative(resources.getString(R.string.txt_dialog_close), {
                    it?.dismiss()
                }).build()
            dialogs.show(fragmentManager!!, AlertDialog.javaClass.simpleName)
        }
    }

    override fun onItemClick(view: View, position: Int?, id: Int?, slug: String, title: String) {
        // A title of "News" is tracked with the tag "Program/News" and the event id
        // "id-Program/News"; an empty title is not tracked.
        if (title != "") setScreenTracking("Program/${title}")

        // Drama-type slugs open DramaDetailActivity and the variety, documentary and news slugs
        // open TvDetailActivity. Any other slug does nothing.
        if (slug == "program-thai-drama" || slug == "program-cinema36" || slug == "program-en-series") {
            val intent = Intent(activity,DramaDetailActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("slug",slug)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        } else if (slug == "program-variety" || slug == "program-documentary" || slug == "program-news") {
            val intent = Intent(activity,TvDetailActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("slug",slug)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        }
    }

    private fun setScreenTracking(tag: String) {
        // Every event is logged under the "Homepage" screen name, whichever page fired it.
        Utils.setFirebaseEventScreen(activity!!, "Homepage")
        Utils.setFirebaseEventTracking(activity!!, "id-$tag", tag, "Homepage")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Runs each time the page becomes visible, so the adapter is rebuilt on every visit. The
        // favorites are applied after loadData because the new adapter starts from the favlist it
        // was built with.
        if (isVisibleToUser) {
            // Build the list shortly after the page becomes visible, then refresh favorites
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                loadData()
                fetchFavorite()
                adapter?.addFavoriteData(favlist)
            }, 200)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
}
