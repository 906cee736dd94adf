/*
 * Fragment that draws the app's title bar, with a search button, a profile button and a guest or
 * member avatar. When its view is created, it grays out the background if the theme's grayscale
 * flag is on, and it wires the two click handlers. On each resume it reads the stored user ID and
 * image from SharePref again, switches the guest and member icons, and loads the member image with
 * Glide. The binding is set in onCreateView, and both onViewCreated and onResume read it through
 * the non-null accessor.
 */
package com.privenor.pptv.Main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Profile.ProfileActivity
import com.privenor.pptv.R
import com.privenor.pptv.Search.SearchActivity
import com.privenor.pptv.Utils.SharePref
import com.zaldevel.android.meconnect.ui.databinding.TitleBarCoreBinding
import com.privenor.pptv.Utils.Utils

class TitleBarCore : Fragment() {

    private var _binding: TitleBarCoreBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Passing false leaves it to the fragment manager to attach the root to the container.
        _binding = TitleBarCoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }


        binding.btnSearch.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        binding.btnProfile.setOnClickListener {
            // A user ID of 0 counts as no signed-in user.
            if (SharePref.newInstance(requireActivity()).getUserID() != 0) {
                startActivity(Intent(getActivity(), ProfileActivity::class.java));
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                startActivity(Intent(getActivity(), LoginActivity::class.java));
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing the host takes it off the back stack, so the login screen replaces it
                // instead of sitting on top of it.
                requireActivity().finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the icons update when the user comes back from login
        // or profile.
        if (SharePref.newInstance(requireActivity()).getUserID() != 0) {
            // If the user is signed in but has no stored image, neither icon's visibility is
            // changed, so the layout's defaults or the earlier state remain.
            if (SharePref.newInstance(requireActivity()).getUserImage() != "") {
                // A failed load shows the default user icon, and ALL caches both the original and
                // the transformed image on disk.
                Glide.with(this)
                    .load(SharePref.newInstance(requireActivity()).getUserImage())
                    .apply(
                        RequestOptions()
                            .error(R.drawable.icon_user)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                    )
                    .into(binding.imgMember)
                binding.imgGuest.visibility = View.GONE;
                binding.imgMember.visibility = View.VISIBLE;
            }

        } else {
            binding.imgGuest.visibility = View.VISIBLE;
            binding.imgMember.visibility = View.GONE;
        }

    }

}
