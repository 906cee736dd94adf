/*
 * Shows TV program rows in a RecyclerView and mixes in native ad rows whenever the ad list is not
 * empty. getItemCount and getItemViewType decide where ad slots fall, and getRealPosition maps the
 * other positions back to indices in items. onBindViewHolder then feeds title, time, cover and
 * favorite state through the private getters into ViewHolderItemDefault, while ad slots get a
 * randomly picked NativeAd through ViewHolderItemAds. addData and addFavoriteData change the
 * backing data and trigger a full rebind, and clicks reach the OnClickListener with program ids.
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
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.zaldevel.android.meconnect.ui.databinding.ItemAdUnifiedBinding
import com.zaldevel.android.meconnect.ui.databinding.ItemTvListBinding

import java.util.Random

class DramaItemListAdapter(
    var context: Context,
    var list: List<Model.TvProgram>,
    var favlist: List<Model.Favorite>,
    var listener:OnClickListener,
    var nativeAd: ArrayList<NativeAd>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Casts the list to an ArrayList, not a copy, so items and list are the same object. The cast
     * throws ClassCastException if the list passed in is not a java.util.ArrayList at runtime.
     */
    var items: ArrayList<Model.TvProgram> = list as ArrayList<Model.TvProgram>

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    /**
     * Only ITEM_DEFAULT inflates a program row, and any other type gets the ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        var holder : RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemTvListBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemAds(binding)
        }

        return holder
    }

    /**
     * Appends to items, which also grows the list passed to the constructor, then rebinds every
     * row because the ad positions shift too.
     */
    fun addData(list: List<Model.TvProgram>) {
        val size = this.list.size
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces the favorites wholesale, and the full refresh redraws every heart icon and the
     * state captured by its click listener.
     */
    fun addFavoriteData(list: List<Model.Favorite>) {
        this.favlist = list
        notifyDataSetChanged()
    }

    // With ads available: one ad slot per ten items, or a single trailing ad for short lists
    override fun getItemCount(): Int {
        // For example, 25 items give (25 - 2) / 9 + 25 = 27 rows, and 5 items give 6 rows, the last one
        // an ad. No items give 0 rows, so no lone ad appears.
        var count =  if (nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    ((items.size - 2) / 9) + items.size
                } else {
                    items.size + 1
                }
            } else 0
        } else items.size
        return count
    }

    /**
     * With 10 or more items, positions 10, 20, 30 and so on are ads. With fewer items, only the
     * slot one past the last item (position == items.size) is an ad. With no ads loaded, every row
     * is a program.
     */
    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty()) {
            if (items.size >= 10) {
                return if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            } else {
                if (position == items.size) return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        // Subtracts the number of ad slots before this position, so position 23 maps to 23 - 2 =
        // 21 and position 9 stays 9. Ad positions themselves are never passed here.
        return if (nativeAd.isNotEmpty()) position - (position/10)
        else position
    }

    private fun getID(position: Int): Int {
        // Throws NullPointerException if the program has no id.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String
    {
        // A null value becomes an empty string, as in getTime and getIMG.
        return items[position].name?.toString() ?: ""
    }

    private fun getTime(position: Int): String
    {
        return items[position].schedule_time?.toString() ?: ""
    }

    private fun getIMG(position: Int): String
    {
        return items[position].cover_img?.toString() ?: ""
    }

    /**
     * Scans favlist linearly and stops at the first program_id that matches this item's id, so
     * duplicates do no harm.
     */
    private fun getFavorite(position: Int): Boolean
    {
        val id = items[position].id
        for (i in 0 until favlist.size) {
            if (id == favlist[i].program_id) {
                return true
            }
        }

        return false
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {


        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)
            // The listener is set again on each bind so that it captures the id of the item now
            // shown in this reused holder.
            vhid.binding.root.setOnClickListener {
                listener.onItemClick(it, items[realPosition].id)
            }
            // Passes the favorite flag as it is at bind time, and the click reports that flag
            // until the next rebind.
            vhid.bindID(listener, realPosition, getID(realPosition), getFavorite(realPosition))
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindTime(getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
            vhid.bindFavorite(getFavorite(realPosition))
        } else {
            val ads = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {
                // Picks an ad at random on each bind, so a slot may show a different ad after
                // scrolling back to it.
                val nextAd = Random().nextInt(nativeAd.size)
                val nativeAds = nativeAd[nextAd]
                ads.bindNativeAd(nativeAds)
            }
        }

    }

    /**
     * onItemClick receives the program id. onItemFavoriteClick receives the index in items, the id
     * and the favorite state at bind time.
     */
    interface OnClickListener {

        fun onItemClick(view: View, id: Int?)
        fun onItemFavoriteClick(view: View, pos: Int?, id: Int?, isFav: Boolean)
    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Registers the asset views with the ad view once per holder, so bindNativeAd only fills
         * them.
         */
        init {
            binding.adView.bodyView = binding.adView.findViewById(R.id.ad_body)
            binding.adView.advertiserView = binding.adView.findViewById(R.id.ad_advertiser)
            binding.adView.iconView = binding.adView.findViewById(R.id.ad_icon)
            binding.adView.callToActionView = binding.adView.findViewById(R.id.ad_call_to_action)
            binding.adView.mediaView = binding.adView.findViewById<MediaView>(R.id.ad_media)
        }

        /**
         * Each text asset is set first and then hidden when null or empty, so a reused holder does
         * not keep a previous ad's text. setNativeAd runs last, after every asset is filled.
         */
        fun bindNativeAd(nativeAd: NativeAd) {

            (binding.adView.bodyView as? TextView)?.text = nativeAd.body
            binding.adView.bodyView?.apply {
                visibility = if (nativeAd.body.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            (binding.adView.advertiserView as? TextView)?.text = nativeAd.advertiser
            binding.adView.advertiserView?.apply {
                visibility = if (nativeAd.advertiser.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            (binding.adView.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            binding.adView.iconView?.apply {
                visibility = if (nativeAd.icon != null) View.VISIBLE else View.GONE
            }

            binding.adView.mediaView?.setMediaContent(nativeAd.mediaContent)

            (binding.adView.callToActionView as? TextView)?.text = nativeAd.callToAction
            binding.adView.callToActionView?.apply {
                visibility = if (nativeAd.callToAction.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            binding.adView.setNativeAd(nativeAd)
        }
    }

    inner class ViewHolderItemDefault(val binding: ItemTvListBinding) : RecyclerView.ViewHolder(binding.root)
    {

        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindTime(value: String) {
            binding.txtTime.text = value
        }

        fun bindIMG(value: String) {
            // Decodes at a fixed 320x180, uses the same drawable while loading and on failure, and
            // caches both the source and the resized result on disk.
            val options = RequestOptions()
                .override(320, 180)
                .error(R.drawable.thumbrail_pptv)
                .placeholder(R.drawable.thumbrail_pptv)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
            val ctx = binding.root.context
            Glide.with(ctx)
                .load(value)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgTv)
        }

        fun bindFavorite(value: Boolean) {
            if (value) {
                binding.imgFav.setImageResource(R.drawable.ic_fav_on)
            } else {
                binding.imgFav.setImageResource(R.drawable.ic_fav_off)
            }

        }

        /**
         * Wires only the heart icon, and a tap on the rest of the row goes to the item click set
         * in onBindViewHolder.
         */
        fun bindID(listener: OnClickListener, position: Int, id: Int, fav: Boolean) {
            binding.imgFav.setOnClickListener {
                listener.onItemFavoriteClick(it, position, id, fav)
            }
        }
    }

}
