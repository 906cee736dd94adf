/*
 * Shows TV program search results in a RecyclerView and, when any ads were passed in, places
 * native ad rows among them. getItemCount and getItemViewType decide where ad rows sit.
 * getRealPosition turns an adapter position back into an index in items. onBindViewHolder then
 * fills either a result row from that index or an ad row from an ad picked at random. Because
 * items and list are the same ArrayList, addData appends to the list the caller passed in. Clicks
 * on results go to the fragment with the program id, episode id, title and slug.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemSearchListBinding
import com.privenor.pptv.Utils.TimePlus

import java.util.Random

class SearchTvItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var list: List<Model.SearchProgram>
    var items: ArrayList<Model.SearchProgram> = ArrayList()
    /**
     * Loaded ads. When this list is empty there are no ad rows at all, and the count, view type
     * and index mapping all fall back to plain items.
     */
    var nativeAd = ArrayList<NativeAd>()

    lateinit var context: Context
    lateinit var listener: SearchTvItemFragment
    /**
     * These view type values are returned by getItemViewType and checked in onCreateViewHolder,
     * where any type other than ITEM_DEFAULT inflates an ad row.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    constructor(context: Context, list: List<Model.SearchProgram>, nativeAd: ArrayList<NativeAd>, listener: SearchTvItemFragment) {
        this.context = context
        this.list = list
        this.listener = listener
        this.nativeAd = nativeAd
        // This is a cast, not a copy, so items and list refer to the same ArrayList; a list of any
        // other class throws ClassCastException here.
        this.items = list as ArrayList<Model.SearchProgram>
    }

    interface OnClickListener {
        fun onItemClick(view: View, position: Int, id: Int?, ep_id: Int?, name: String?, slug: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemSearchListBinding.inflate(inflater, parent, false)
            viewHolder = ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            viewHolder = ViewHolderItemAds(binding)
        }

        return viewHolder
    }

    /**
     * Appended rows also move the ad slots, so the whole list is redrawn.
     */
    fun addData(list: List<Model.SearchProgram>) {
        val oldSize = this.list.size
        // Appends to the shared ArrayList, so the list given to the constructor grows as well.
        items.addAll(list)
        this.notifyDataSetChanged()
    }

    // With ads loaded, one ad row is added after the first ten items and after every further nine
    // (or a single trailing one for short lists)
    override fun getItemCount(): Int {
        // With ads and 25 items, (25 - 2) / 9 = 2, giving 27 rows; with 4 items the count is 5,
        // the last row being the ad; with no items the count is 0 even when ads exist.
        var size_ads : Int
        if (nativeAd.isNotEmpty()) {
            if (items.size>0) {
                if (items.size>10) {
                    size_ads = (items.size - 2) / 9
                    size_ads += items.size
                } else {
                    size_ads = items.size + 1
                }
            } else {
                size_ads = 0
            }
        } else {
            size_ads = items.size
        }
        return size_ads
    }

    override fun getItemViewType(position: Int): Int {

        if (nativeAd.isNotEmpty()) {
            // For 10 or more items, positions 10, 20, 30 and so on are ads; the position > 0 check
            // keeps position 0 a result row.
            if (items.size>=10) {
                return if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            }else{
                // A short list gets its only ad at position items.size, which is the last row that
                // getItemCount counts.
                if (position == items.size)
                    return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad rows before it
    private fun getRealPosition(position: Int) : Int {
        // Example: position 23 has two ad rows before it (10 and 20), so it maps to 23 - 2 = 21.
        // Positions below 10 map unchanged, which also covers the trailing ad of short lists.
        return if (nativeAd.isNotEmpty()) position - (position/10) else position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)

            // realPosition is fixed when the row is bound, but the getters inside run on click, so
            // they read items at that index at click time.
            vhid.itemView.setOnClickListener { view ->
                listener.onItemClick(view, realPosition, getID(realPosition), getEP_ID(realPosition), getTitle(realPosition), getSlug(realPosition))
            }
            vhid.bindName(getName(realPosition))
            vhid.bindDate_time(getDate(realPosition), getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
        } else {
            val viewHolderADS = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {
                // A new ad is drawn at random on every bind, so a slot can show a different ad
                // after it scrolls away and back.
                val random = Random().nextInt(nativeAd.size)
                if (nativeAd[random].body != null) {
                    viewHolderADS.bindAdsBody(nativeAd[random].body)
                } else {
                    viewHolderADS.bindAdsBody(null)
                }

                // The main image takes precedence over the icon, and both are drawn into the same
                // adIcon view.
                if (nativeAd[random].images.isNotEmpty()) {
                    viewHolderADS.bindAdsImage(nativeAd[random].images[0])
                } else if (nativeAd[random].icon != null) {
                    viewHolderADS.bindAdsIcon(nativeAd[random].icon)
                }
                if (nativeAd[random].advertiser != null) {
                    viewHolderADS.bindAdsAdvertiser(nativeAd[random].advertiser)
                } else {
                    viewHolderADS.bindAdsAdvertiser(null)
                }
                if (nativeAd[random].callToAction != null) {
                    viewHolderADS.bindCallToAction(nativeAd[random])
                } else {
                    // The button is hidden here because bindCallToAction makes it visible, and a
                    // recycled holder would otherwise keep showing it.
                    viewHolderADS.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                }
                // The ad is registered with the NativeAdView last, after all its asset views have
                // been filled.
                viewHolderADS.bindSetNativeAd(nativeAd[random])
            }
        }
    }

    private fun getID(position: Int): Int {
        // Throws NullPointerException when program or its id is null; getEP_ID does the same when
        // the item id is null.
        return items[position].program!!.id!!
    }

    private fun getEP_ID(position: Int): Int {
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        return if (items[position].program!!.name != null) items[position].program!!.name.toString() else ""
    }

    private fun getName(position: Int): String {
        return if (items[position].name != null) items[position].name.toString() else ""
    }

    private fun getDate(position: Int): String {
        // Reformats publish_at from the server pattern into day, short month and year. A null
        // publish_at gives an empty string, so a row with no date shows only " | ".
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy") else ""
    }

    private fun getTime(position: Int): String {
        // Reads the same field as getDate, formatted as hours and minutes with a fixed suffix
        // appended.
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm") + " น." else ""
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) items[position].cover_img.toString() else ""
    }

    private fun getSlug(position: Int): String {
        return if (items[position].program != null) {
            // A null program or a null category_slug gives an empty slug.
            items[position].program!!.category_slug ?: ""
        } else {
            ""
        }
    }

    inner class ViewHolderItemDefault(private val binding: ItemSearchListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindName(value: String) {
            binding.txtTitle.text = value
        }

        fun bindDate_time(date: String, time: String) {
            binding.txtDateTime.text = date + " | " + time
        }

        fun bindIMG(value: String) {
            // Loads the cover URL resized to 320 by 180 pixels, uses the same drawable as
            // placeholder and on error, and caches both the source and the resized image on disk.
            Glide.with(itemView.context).load(value)
                    .apply(RequestOptions().override(320, 180).error(R.drawable.thumbrail_pptv)
                            .placeholder(R.drawable.thumbrail_pptv)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(binding.img)
        }

    }

    open inner class ViewHolder(private val binding : ItemSearchListBinding) : RecyclerView.ViewHolder(binding.root)


    inner class ViewHolderItemAds(private val binding : ItemAdUnifiedBinding) : RecyclerView.ViewHolder(binding.root) {


        fun bindAdsBody(body : String?) {
            binding.adBody.text = body
        }

        fun bindAdsAdvertiser(advertiser : String?) {
            binding.adAdvertiser.text = advertiser
        }

        fun bindAdsIcon(icon : NativeAd.Image?) {
            // A null icon leaves the previous drawable in place, and only the scale type changes.
            icon?.let { binding.adIcon.setImageDrawable(it.drawable) }
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(image : NativeAd.Image) {
            binding.adIcon.setImageDrawable(image.drawable)
            // Cropping makes the large image fill the slot, while icons use FIT_CENTER.
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(unifiedNativeAd : NativeAd) {
            val callToActionView = binding.adView.findViewById(R.id.ad_call_to_action) as TextView
            callToActionView.text = unifiedNativeAd.callToAction
            // Registering the view as the call-to-action view lets the ad SDK handle its clicks.
            binding.adView.callToActionView = callToActionView
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd : NativeAd) {
            binding.adView.setNativeAd(unifiedNativeAd)
        }
    }
}
