/*
 * Shows search news results in a RecyclerView and, whenever at least one NativeAd is loaded, mixes
 * ad rows in among the news rows. getItemCount and getItemViewType decide how many rows there are
 * and which positions are ads. onBindViewHolder maps each news position to an index in items
 * through getRealPosition and fills the matching holder. News rows get a title, a formatted date
 * and time and a Glide thumbnail, and a click passes the item's id and category slug to the
 * listener fragment. The items list is the caller's own list; it grows through addData, which
 * redraws everything.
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

class SearchNewsItemListAdapter(var context: Context,
                                var list: List<Model.SearchNews>,
                                var nativeAd: ArrayList<NativeAd>,
                                var listener: SearchNewsItemFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced in init by the constructor list itself, so items and list are one object and
     * addData also grows the caller's list.
     */
    var items: ArrayList<Model.SearchNews> = ArrayList()
    val ITEM_DEFAULT: Int = 1
    val ITEM_ADS: Int = 2

    init {
        // The cast needs the passed list to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        items = list as ArrayList<Model.SearchNews>
    }

    open inner class ViewHolder(private val binding: ItemSearchListBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, slug: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val inflater = LayoutInflater.from(parent.context)
        val holder : RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemSearchListBinding.inflate(inflater,parent,false)
            holder = ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(inflater,parent,false)
            holder = ViewHolderItemAds(binding)
        }
        return holder
    }

    fun addData(list: List<Model.SearchNews>) {
        // Appended rows also move the ad slots, so the whole list is redrawn.
        val sizeInit = this.list.size
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Without ads the rows are just the items; an empty result gives 0 rows even when ads exist,
     * so no ad row stands alone.
     */
    override fun getItemCount(): Int {
        return if (nativeAd.isEmpty()) items.size else {
            if (items.size > 0) {
                // With more than 10 items, one ad row is added after the first ten items and after
                // every further nine, e.g. 25 items give (25 - 2) / 9 + 25 = 27 rows.
                return if (items.size > 10) {
                    ((items.size - 2) / 9) + items.size
                } else {
                    // Up to 10 items get a single ad row after them, e.g. 4 items give 5 rows.
                    items.size + 1
                }
            } else {
                0
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (!nativeAd.isEmpty()) {
            // Position 0 is never an ad. With 10 or more items, ads sit at positions 10, 20, 30
            // and so on. With fewer items, the only ad is the row just after the last item, e.g.
            // position 4 for 4 items.
            if (items.size >= 10) {
                return if (position > 0) {
                    if ((position % 10 == 0)) {
                        ITEM_ADS
                    } else {
                        ITEM_DEFAULT
                    }
                } else {
                    ITEM_DEFAULT
                }
            } else {
                if (position == items.size) {
                    return ITEM_ADS
                }
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an item index, skipping the ad slot placed every 10 rows
    private fun getRealPosition(position: Int): Int {
        return if (nativeAd.isEmpty()) {
            position
        } else {
            // Each full ten of positions counts as one ad slot to subtract, e.g. position 15 maps
            // to item 14 and position 9 to item 9.
            position - (position / 10)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            // The index is captured in the click lambda, so a click reports the item that was
            // bound to this row.
            val realPosition = getRealPosition(position)
            vhid.itemView.setOnClickListener {
                listener.onItemClick(it, getID(realPosition), getSlug(realPosition))
            }
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindDate_time(getDate(realPosition),getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
        } else {
            val ads = viewHolder as ViewHolderItemAds
            if (!nativeAd.isEmpty()) {
                // Each bind picks a random loaded ad, so a slot may show a different ad when it is
                // scrolled back into view.
                val nextInt = Random().nextInt(nativeAd.size)
                if ((nativeAd[nextInt].body != null)) {
                    ads.bindAdsBody(nativeAd[nextInt].body)
                } else {
                    ads.bindAdsBody(null)
                }
                // A main image is shown center-cropped in the icon view; otherwise the icon is
                // shown fit-centered, and with neither the view is left as it was.
                if (!(nativeAd[nextInt].images.isEmpty()))
                    ads.bindAdsImage(nativeAd[nextInt].images[0])
                else if ((nativeAd[nextInt].icon != null)) {
                    ads.bindAdsIcon(nativeAd[nextInt].icon)
                }
                if (nativeAd[nextInt].advertiser != null)
                    ads.bindAdsAdvertiser(nativeAd[nextInt].advertiser)
                else
                    ads.bindAdsAdvertiser(null)
                // Without a call to action the button is hidden; bindCallToAction makes it visible
                // again when a recycled holder gets an ad that has one.
                if (nativeAd[nextInt].callToAction != null) ads.bindCallToAction(nativeAd[nextInt])
                else ads.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                // The ad is attached to the NativeAdView last, after its asset views are filled
                // and the call-to-action view is registered.
                ads.bindSetNativeAd(nativeAd[nextInt])
            }
        }
    }

    inner class ViewHolderItemDefault(private val binding: ItemSearchListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindDate_time(date: String, time: String) {
            binding.txtDateTime.text = date + " | " + time
        }

        fun bindIMG(value: String) {
            // Thumbnails are decoded at 320 by 180 and the same drawable serves as placeholder and
            // error image. Both the source and the resized result are kept in the disk cache.
            Glide.with(itemView.context)
                    .load(value)
                    .apply(RequestOptions()
                            .override(320, 180)
                            .error(R.drawable.thumbrail_pptv)
                            .placeholder(R.drawable.thumbrail_pptv)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.img)
        }
    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindAdsBody(t: String?) {
            binding.adBody.text = t
        }

        fun bindAdsAdvertiser(t: String?) {
            binding.adAdvertiser.text = t
        }

        fun bindAdsIcon(t: NativeAd.Image?) {
            if (t != null) {
                binding.adIcon.setImageDrawable(t.drawable)
            }
            binding.adIcon.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.setScaleType(ImageView.ScaleType.CENTER_CROP)
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            val adCallToAction: TextView = binding.adView.findViewById(R.id.ad_call_to_action)
            adCallToAction.text = unifiedNativeAd.callToAction
            // Registering the view as callToActionView lets the NativeAdView handle clicks on it
            // as ad clicks.
            binding.adView.callToActionView = adCallToAction
            binding.adCallToAction.visibility = (View.VISIBLE)
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            binding.adView.setNativeAd(unifiedNativeAd)
        }

    }

    private fun getID(position: Int): Int {
        // This is evaluated inside the click lambda, so a null id throws NullPointerException only
        // when the row is clicked.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        return if (items[position].title != null) items[position].title.toString() else ""
    }

    private fun getDate(position: Int): String {
        // publish_at must match yyyy-MM-dd HH:mm:ss and is shown as day, short month name and
        // year; getTime reads the same input for hours and minutes.
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy") else ""
    }

    private fun getTime(position: Int): String {
        // The time gets a fixed suffix after HH:mm. A null publish_at gives "" for both date and
        // time, so the row shows only the " | " separator.
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm") + " น." else ""
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) items[position].cover_img.toString() else ""
    }

    private fun getSlug(position: Int): String {
        // A null or empty slug is mapped to "".
        return if (!items[position].category_slug.isNullOrEmpty()) items[position].category_slug!! else ""
    }

}
