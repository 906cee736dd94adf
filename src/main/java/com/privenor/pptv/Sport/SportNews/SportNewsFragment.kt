/*
 * Shows sport news as sections in a RecyclerView. Once the view exists, the fragment builds the
 * presenter and asks it to load if the device is online; otherwise it shows an error toast. The
 * presenter calls back once per loaded section with the whole list so far. Tapping a section's
 * more link opens the list screen for that section.
 */
package com.privenor.pptv.Sport.SportNews

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privenor.pptv.Adapter.SportNewsAdapter
import com.privenor.pptv.Model.SportNewsTypeModel
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsListActivity
import com.privenor.pptv.Utils.DeviceUtils

import es.dmoral.toasty.Toasty

class SportNewsFragment : Fragment() , SportNewsContract.View , SportNewsAdapter.OnClickListener {

    private lateinit var rootView: View
    private lateinit var presenter: SportNewsPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sport_item, container, false)
        rootView = view
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = SportNewsPresenter(activity!!,fragmentManager!!,this)

        iniLayout()

        loadData()
    }


    private fun loadData(){
        if(DeviceUtils.isNetworkConnected(activity!!)) {
            presenter.getConfigSportNews()
        }else{
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }


    override fun SportNewsSuccess(allData: ArrayList<SportNewsTypeModel>) {

        try {
            // Each call replaces the adapter with one over the whole accumulated list, so the
            // RecyclerView redraws every section loaded so far.
            val adapter = SportNewsAdapter(activity!!, allData, this)
            rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(activity)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onItemMoreClick(view: View, slug: String, name: String) {

        val intent = Intent(activity, SportNewsListActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("name", name)
        startActivity(intent)
        // Called right after startActivity so the slide animations apply to this transition.
        activity!!.overridePendingTransition(R.anim.slide_in , R.anim.slide_out)
    }

    private fun iniLayout(){

    }


    companion object {

        /**
         * Takes no arguments, and the fragment reads nothing from a bundle.
         */
        fun newInstance(): SportNewsFragment {
            return SportNewsFragment()
        }
    }
}
