/*
 * Shows a drama's video episodes in a RecyclerView and mixes in native ad rows when any ads are
 * loaded. getItemCount and getItemViewType decide which rows are ads, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder turns each episode row's position into an index in
 * items through getRealPosition. The shared pos field marks the selected episode: it drives the
 * play icon and blocks clicks on that row, and setChanged updates it and rebinds every row. Every
 * episode row shows the same name and cover image.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.zaldevel.android.meconnect.ui.databinding.ItemAdUnifiedBinding
import com.zaldevel.android.meconnect.ui.databinding.ItemDramaVideoBinding
import java.util.Random

/**
 * nativeAd is a pool that each ad row picks from at random, and an empty pool turns ad rows off
 * everywhere in the adapter.
 */
class DramaVideoItemListAdapter(
    var context: Context,
    var name: String,
    var cover_img: String,
    var items: List<Model.Videos>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index in items of the selected episode; it starts at 0, so the first episode shows the play
     * icon until setChanged is called.
     */
    var pos: Int = 0
    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder compare against.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2


    open inner class ViewHolder(binding: ItemDramaVideoBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ViewHolderItemDefault(private val binding: ItemDramaVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value: String) {
           binding.txtTitle.text = value
        }
        fun bindEpisode(value: String) {
            binding.txtEpisode.text = value
        }
        fun bindPart(value: String) {
            binding.txtPart.text = value
        }
        /**
         * Loads the image at 320 by 180 pixels, shows the bundled thumbnail while loading or on
         * failure, caches with the ALL disk strategy and crossfades in.
         */
        fun bindIMG(value: String) {
            Glide
                .with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(320,180)
                        .error(R.drawable.thumbrail_pptv)
                         .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)

                )
                .transition(DrawableTransitionOptions.withCrossFade())
                 .into(binding.imgTv)
        }


        fun bindStatus(value: Boolean) {
            if (value) {
                binding.icPlay.visibility = View.VISIBLE
            } else {
                binding.icPlay.visibility = View.GONE
            }

        }

    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindAdsBody(t: String?) {
            binding.adBody.text = t
        }

        fun bindAdsAdvertiser(t: String?) {
            binding.adAdvertiser.text = t
        }

        /**
         * A null icon leaves whatever drawable the recycled view already held, but the scale type
         * still switches to FIT_CENTER.
         */
        fun bindAdsIcon(t: NativeAd.Image?) {
            if (t !== null) {
                binding.adIcon.setImageDrawable((t.drawable))
            }
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        /**
         * The main ad image goes into the same adIcon view, cropped to fill it.
         */
        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable((t.drawable))
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        /**
         * Setting VISIBLE here undoes the GONE that onBindViewHolder sets when an earlier ad in
         * this recycled view had no call to action.
         */
        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            binding.adCallToAction.text = unifiedNativeAd.callToAction
            binding.adView.setCallToActionView(binding.adCallToAction)
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            binding.adView.setNativeAd(unifiedNativeAd)
        }

    }

    /**
     * Any view type other than ITEM_DEFAULT gets the ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_DEFAULT)
            ViewHolderItemDefault(ItemDramaVideoBinding.inflate(inflater, parent, false))
        else
            ViewHolderItemAds(ItemAdUnifiedBinding.inflate(inflater, parent, false))
    }

    // With ads loaded, one ad slot is added per 10 items (or one at the end for short lists)
    override fun getItemCount(): Int {
        // Ads add (items.size - 2) / 9 slots for lists over 10, so 25 items give 27 rows; up to 10
        // items get one trailing ad slot, and an empty list shows nothing.
        return if (!nativeAd.isEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    ((items.size - 2) / 9) + (items.size)
                } else {
                    items.size + 1
                }
            } else {
                0
            }
        } else {
            items.size
        }
    }

    /**
     * With 10 or more items, positions 10, 20, 30 and so on are ads. With fewer items, only the
     * position just past the last item is an ad, for example position 4 when there are 4 items.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!nativeAd.isEmpty()) {
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            } else {
                if (position == items.size) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            }
        } else {
            ITEM_DEFAULT
        }
    }

    // Maps an adapter position to the index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        return if (!nativeAd.isEmpty()) {
            // Position 23 gives 23 - 2 = 21, because the ad slots at 10 and 20 come before it;
            // position 9 stays 9.
            position - (position / 10)
        } else {
            position
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = holder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)
            // The listener keeps the realPosition from bind time. A click on the selected episode
            // does nothing, and any other click passes the items index and that item's Id.
            vhid.itemView.setOnClickListener {
                if (realPosition != pos) {
                    listener.onItemClick(it, realPosition, items.get(realPosition).Id)
                }
            }
            vhid.bindTitle(getTitle())
            vhid.bindEpisode(getEpisode(realPosition))
            vhid.bindPart(getPart(realPosition))
            vhid.bindIMG(getIMG())
            vhid.bindStatus(getStatus(realPosition))

        } else {
            val ads = holder as ViewHolderItemAds
            if (!nativeAd.isEmpty()) {
                // A new random ad is chosen on every bind, so one slot can show a different ad
                // after scrolling or setChanged.
                val rand = Random().nextInt(nativeAd.size)
                if (nativeAd[rand].body != null) ads.bindAdsBody(nativeAd[rand].body) else ads.bindAdsBody(null)
                val images = nativeAd[rand].images
                // The first large image is preferred; otherwise the icon is used only when it is
                // non-null.
                if (!images.isEmpty()) {
                    ads.bindAdsImage(nativeAd[rand].images[0])
                } else {
                    if (nativeAd[rand].icon != null)
                        ads.bindAdsIcon(nativeAd[rand].icon)
                }

                if (nativeAd[rand].advertiser != null) ads.bindAdsAdvertiser(
                    nativeAd[rand].advertiser
                ) else ads.bindAdsAdvertiser(null)
                if (nativeAd[rand].callToAction != null) ads.bindCallToAction(nativeAd[rand]) else ads.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                // Runs after the text, image and call-to-action view have been filled in.
                ads.bindSetNativeAd(nativeAd[rand])
            }
        }
    }

    private fun getTitle(): String {
        return if (name != "") {
            name
        } else {
            ""
        }
    }
    private fun getEpisode(position: Int): String {
        // A null Name shows as an empty episode label.
        return if (items.get(position).Name != null) {
            items.get(position).Name!!
        } else {
            ""
        }
    }

    private fun getPart(position: Int): String {
        // For example, video_sort 3 gives "PART: 3". video_sort must be non-null, because !!
        // throws otherwise.
        val st = "PART: " + items.get(position).video_sort!!
        return st
    }

    private fun getIMG(): String {
        return if (cover_img != "") {
           cover_img
        } else {
            ""
        }
    }

    private fun getStatus(position: Int): Boolean {
        return  position ==pos
    }

    /**
     * Rebinds every row so the play icon and the click blocking follow the new index. position is
     * an index in items, not an adapter position.
     */
    fun setChanged(position: Int) {
        pos = position
        notifyDataSetChanged()
    }

    /**
     * position is the index in items, and id is that item's Id, which may be null.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int, id: Int?)
    }
}
