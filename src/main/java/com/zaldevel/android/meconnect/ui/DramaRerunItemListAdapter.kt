/*
 * Feeds a RecyclerView with episode rows and, when at least one native ad is supplied, mixes ad
 * rows in among them. getItemCount and getItemViewType decide how many rows exist and which
 * positions hold ads. getRealPosition maps the other positions back into items. onBindViewHolder
 * fills either an episode holder or an ad holder with a randomly drawn ad. Taps report the index
 * into items, not the adapter position.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.zaldevel.android.meconnect.ui.databinding.ItemAdUnifiedBinding
import com.zaldevel.android.meconnect.ui.databinding.ItemDramaRerunBinding
import com.privenor.pptv.Utils.Utils

import java.util.Random

class DramaRerunItemListAdapter(
        var context: Context,
        var name: String,
        var list: List<Model.ProgramEpisode>,
        var listener: OnClickListener,
        var nativeAd: ArrayList<NativeAd>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * After init this is the very object passed as list, so addData's appends also change the
     * caller's list.
     */
    var items:ArrayList<Model.ProgramEpisode> = ArrayList()

    /**
     * Returned by getItemViewType; onCreateViewHolder inflates an ad row for any value other than
     * ITEM_DEFAULT.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // A cast, not a copy: list must be an ArrayList at runtime or construction throws
        // ClassCastException.
        items = list as ArrayList<Model.ProgramEpisode>
    }


    interface OnClickListener {
        fun onItemClick(
                view: View,
                position: Int,
                id: Int?,
                title: String,
                img: String,
                content: String
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            viewHolder = ViewHolderItemDefault(
                    ItemDramaRerunBinding.inflate(
                            layoutInflater,
                            parent,
                            false

                    )
            )
        } else {
            viewHolder = ViewHolderItemAds(
                    ItemAdUnifiedBinding.inflate(
                            layoutInflater,
                            parent,
                            false
                    )
            )
        }
        return viewHolder
    }

    fun addData(it: List<Model.ProgramEpisode>)
    {
        val itemPosFirst = items.size
        items.addAll(it)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * With ads, lists longer than 10 get one extra slot per 9 items beyond the first two: 20 items
     * give 20 + 18 / 9 = 22 rows. Lists of 1 to 10 items get one trailing ad, so 5 items give 6
     * rows. An empty list shows nothing, not even an ad.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (!nativeAd.isEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    count = items.size + (items.size - 2) / 9
                } else {
                    count = items.size + 1
                }
            } else {
                count = 0
            }

        } else {
            count = items.size
        }
        return count
    }

    /**
     * Must agree with getItemCount: with 10 or more items, every tenth position after 0 is an ad,
     * so 22 rows put ads at 10 and 20. With fewer items, only position items.size, just past the
     * last item, is an ad.
     */
    override fun getItemViewType(position: Int): Int {
        if (!nativeAd.isEmpty()) {
            if (items.size >= 10) {
                return if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else ITEM_DEFAULT

            } else {
                return if (position == items.size) ITEM_ADS else ITEM_DEFAULT

            }
        } else {
            return ITEM_DEFAULT
        }
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        var pos = position
        if (!nativeAd.isEmpty()) {
            // Subtracts the ad slots before this position: position 15 maps to 15 - 1 = 14,
            // position 21 to 21 - 2 = 19. Only called for non-ad positions.
            pos = position - position / 10
        }
        return pos
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == ITEM_DEFAULT) {
            val holder = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)
            // The index is captured at bind time. The title argument carries the episode name, and
            // the image and content arguments are always empty.
            holder.itemView.setOnClickListener { view ->
                listener.onItemClick(
                        view,
                        realPosition,
                        items[realPosition].id,
                        getEpisode(realPosition),
                        "",
                        ""
                )
            }
            holder.bindTitle(getTitle())
            holder.bindEpisode(getEpisode(realPosition))
            holder.bindView(getView(realPosition))
            holder.bindIMG(getIMG(realPosition))
        } else {
            val ads = viewHolder as ViewHolderItemAds
            // A new random ad is drawn on every bind, so an ad row can show a different ad each
            // time it is rebound.
            if (!nativeAd.isEmpty()) {
                val rand = Random()
                val index = rand.nextInt(nativeAd.size)
                ads.bindData(nativeAd[index])
            }
        }

    }


    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bindData(nativeAd: NativeAd) {
            binding.adBody.text = nativeAd.body
            binding.adAdvertiser.text = nativeAd.advertiser
            // Prefers the first large image, cropped to fill, and falls back to the icon, fitted
            // whole. With neither, the recycled view keeps its previous drawable.
            if (!nativeAd.images.isEmpty()) {
                binding.adIcon.setImageDrawable(nativeAd.images.get(0).drawable)
                binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                if (nativeAd.icon != null) {
                    binding.adIcon.setImageDrawable(nativeAd.icon?.drawable)
                    binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }

            // Asset views are registered before setNativeAd runs at the end, so the ad view knows
            // which views belong to the ad.
            binding.adView.bodyView = binding.adBody
            binding.adView.callToActionView = binding.adCallToAction
            binding.adView.iconView = binding.adIcon
            binding.adView.advertiserView = binding.adAdvertiser

            (binding.adView.headlineView as? TextView)?.let { it.text = nativeAd.headline }

            if (nativeAd.callToAction == null) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                binding.adCallToAction.visibility = View.INVISIBLE
            } else {
                binding.adCallToAction.visibility = View.VISIBLE
                (binding.adView.callToActionView as? TextView)?.let {
                    it.text = nativeAd.callToAction
                }
            }
            binding.adView.setNativeAd(nativeAd)
        }

    }

    inner class ViewHolderItemDefault(private val binding: ItemDramaRerunBinding) : RecyclerView.ViewHolder(binding.root) {


        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindEpisode(value: String) {
            binding.txtEpisode.text = value
        }

        fun bindView(value: String) {
            binding.txtView.text = value
        }

        fun bindIMG(value: String) {
            // Downscales the thumbnail to 320 by 180 and shows the same drawable while loading and
            // on error. Both source and resized images are cached on disk.
            Glide.with(itemView.context)
                    .load(value)
                    .apply(
                            RequestOptions()
                                    .override(320, 180)
                                    .error(R.drawable.thumbrail_pptv)
                                    .placeholder(R.drawable.thumbrail_pptv)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .priority(Priority.NORMAL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.imgTv)
        }

    }

    private fun getEP_ID(position: Int): Int {
        return items[position].id!!
    }

    private fun getTitle(): String {
        return if (name.isNullOrEmpty()) "" else name
    }

    private fun getEpisode(position: Int): String {
        return if (items[position].name != null) items[position].name.toString() else ""
    }

    private fun getView(position: Int): String {
        // A missing view count reads "View: 0"; otherwise the count goes to Utils.viewFormat as a
        // string.
        return if (items[position].viewCount != null) "View: " + Utils.viewFormat(items[position].viewCount!!.count.toString()) else "View: 0"
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) items[position].cover_img!! else ""
    }
}
