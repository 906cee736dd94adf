/*
 * Lists sport news types in a RecyclerView and opens SportNewsListActivity for the entry whose
 * more button is tapped. Once the view exists, the fragment builds a SportNewsPresenter, checks
 * the network and asks for the config. The presenter answers through SportNewsSuccess with the
 * list to show. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaldevel.android.meconnect.ui.databinding.FragmentSportItemBinding
import com.privenor.pptv.Utils.DeviceUtils

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class SportNewsFragment : Fragment(), SportNewsContract.View, SportNewsAdapter.OnClickListener {
    companion object {
        fun newInstance(): SportNewsFragment {
            return SportNewsFragment()
        }
    }

    private lateinit var presenter: SportNewsPresenter
    private var _binding: FragmentSportItemBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null then.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSportItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created each time the view is created, so a view rebuilt from the back stack gets a new
        // presenter and fetches again.
        presenter = SportNewsPresenter(requireActivity(), requireFragmentManager(), this)

        iniLayout()
        loadData()
    }

    private fun iniLayout() {

    }

    private fun loadData() {
        if (DeviceUtils.isNetworkConnected(requireActivity())) {
            presenter.getConfigSportNews()
        } else {
            Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun SportNewsSuccess(allData: ArrayList<SportNewsTypeModel>) {
        // A new adapter and layout manager are set on every reply; if the reply arrives after
        // onDestroyView, the binding getter throws and the catch only prints the trace.
        try {
            val adapter = SportNewsAdapter(requireActivity(), allData, this)
            binding.recycleView.layoutManager = LinearLayoutManager(activity)
            binding.recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The slug and name go to the list screen as extras, and it opens with the slide_in and
     * slide_out animation.
     */
    override fun onItemMoreClick(view: View, slug: String, name: String) {
        val intent = Intent(activity, SportNewsListActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("name", name)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }


}
