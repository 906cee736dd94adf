/*
 * Shows special news items in a RecyclerView and, when native ads are supplied, mixes ad rows in
 * among them. getItemCount and getItemViewType decide how many rows there are and which rows are
 * ads. getRealPosition maps a news row back to its index in items, and onBindViewHolder uses that
 * index to fill the row; for an ad row it picks one of the loaded ads instead. Tapping a news row
 * sends the item's full record to the OnClickListener.
 */
package com.privenor.pptv.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus

import java.util.ArrayList
import java.util.Random

class SpecialItemListAdapter(var context: Context, var list: List<Model.Special>, var listener: OnClickListener, var nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<SpecialItemListAdapter.ViewHolder>() {
    /**
     * The list passed in must be an ArrayList at run time or this cast throws; items and list are
     * then the same object, so addData also grows the caller's list.
     */
    var items: ArrayList<Model.Special> = list as ArrayList<Model.Special>
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds an ad holder for any
     * value other than ITEM_DEFAULT.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    /**
     * Shared base type so one adapter can hold both news and ad holders; onBindViewHolder casts it
     * to the subtype that matches the row's view type.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_DEFAULT -> {
                val v1: View = inflater.inflate(R.layout.item_news_list, parent, false)
                ViewHolderItemDefault(v1)
            }
            else -> {
                val v1: View = inflater.inflate(R.layout.item_ad_unified, parent, false)
                ViewHolderItemAds(v1)
            }
        }
    }

    fun addData(list: List<Model.Special>) {
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    // With ads loaded, one ad slot is added after the first ten items and after every further
    // nine, or a single one after a shorter list
    override fun getItemCount(): Int {
        return when {
            nativeAd.isNotEmpty() -> {
                when {
                    items.size > 0 -> {
                        when {
                            // Example: 20 items give 20 + 18 / 9 = 22 rows, with ads at rows 10
                            // and 20. Exactly 10 items take the else branch and give 11 rows, with
                            // the ad at row 10.
                            items.size > 10 -> {
                                items.size + (items.size - 2) / 9
                            }
                            else -> {
                                items.size + 1
                            }
                        }
                    }
                    else -> items.size
                }
            }
            else -> {
                items.size
            }
        }
    }

    /**
     * With ten or more items, every row whose index is a positive multiple of ten is an ad. With
     * fewer items, only the row just past the last item is an ad. Without ads, every row is a news
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty()) {
            if (items.size >= 10) {
                return when {
                    position > 0 && position % 10 == 0 -> {
                        ITEM_ADS
                    }
                    else -> {
                        ITEM_DEFAULT
                    }
                }
            } else if (position == items.size) {
                return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    /**
     * Subtracts one ad row for each full ten rows before the position. Example: row 21 of a
     * 20-item list maps to 21 - 2 = 19, the last item; rows below 10 map to themselves.
     */
    private fun getRealPosition(position: Int): Int {
        return when {
            nativeAd.isNotEmpty() -> {
                position - position / 10
            }
            else -> {
                position
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_DEFAULT -> {
                val vhid = viewHolder as ViewHolderItemDefault
                // p is fixed at bind time, so a tap reports the item this row showed when it was
                // last bound.
                val p = this.getRealPosition(position)
                vhid.itemView.setOnClickListener { it1 ->
                    listener.onItemClick(
                        it1,
                        getID(p),
                        getTitle(p),
                        getExcerpt(p),
                        getContent(p),
                        getIMG(p),
                        getPublishDate(p),
                        getUpdateDate(p),
                        getShort_url(p),
                        getViewCount(p)
                    ) }
                vhid.bindTitle(getTitle(p))
                vhid.bindTime(getDate(p),getTime(p))
                vhid.bindIMG(getIMG(p))
            }
            else -> {
                val vha = viewHolder as ViewHolderItemAds
                if (nativeAd.isNotEmpty()) {
                    // An ad is picked at random on every bind, so an ad row can show a different
                    // ad each time it is rebound or scrolled back into view.
                    val p = Random().nextInt(nativeAd.size)
                    if (nativeAd[p].body != null) {
                        vha.bindAdsBody(nativeAd[p].body!!)
                    } else {
                        vha.bindAdsBody("")
                    }
                    // A main image is shown cropped to fill the view; without images the icon is
                    // fitted instead. If both are missing, a recycled view keeps whatever image it
                    // showed before.
                    if (nativeAd[p].images.isNotEmpty()) {
                        vha.bindAdsImage(nativeAd[p].images[0])
                    } else {
                        if (nativeAd[p].icon != null) {
                            vha.bindAdsIcon(nativeAd[p].icon!!)
                        }
                    }
                    if (nativeAd[p].advertiser != null) {
                        vha.bindAdsAdvertiser(nativeAd[p].advertiser!!)
                    } else {
                        vha.bindAdsAdvertiser("")
                    }
                    if (nativeAd[p].callToAction != null) {
                        vha.bindCallToAction(nativeAd[p])
                    } else {
                        // Hidden when the ad has no call to action; bindCallToAction makes it
                        // visible again for later ads in a recycled holder.
                        vha.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                    }
                    // The ad is registered with its NativeAdView only after all asset views are
                    // filled and the call-to-action view is set.
                    vha.bindSetNativeAd(nativeAd[p])

                }
            }
        }
    }

    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {

        fun bindAdsBody(body: String) {
            this.itemView.findViewById<TextView>(R.id.ad_body).text = body
        }

        fun bindAdsAdvertiser(advertiser: String) {
            this.itemView.findViewById<TextView>(R.id.ad_advertiser).text = advertiser
        }

        fun bindAdsIcon(image: NativeAd.Image) {
            this.itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(image.drawable)
            this.itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.FIT_CENTER
        }

        /**
         * Uses the same ad_icon view as bindAdsIcon; only the scale type differs.
         */
        fun bindAdsImage(image: NativeAd.Image) {
            this.itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(image.drawable)
            this.itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(nativeAd: NativeAd) {
            // The call-to-action text view is found inside ad_view and registered as its
            // callToActionView, so taps on it count as ad clicks.
            val callToActionView = this.itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction
            this.itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView
            this.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            this.itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }

    }

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            this.itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindTime(date: String, time: String) {
            // Shows the two parts as "date | time"; either part may be empty when the item has no
            // publish date.
            this.itemView.findViewById<TextView>(R.id.txt_date_time).text = "$date | $time"
        }

        fun bindIMG(value: String) {
            // Loads the cover resized to 320x180 and shows the placeholder while loading and the
            // same image on failure. Both source and resized images are cached on disk, and the
            // image cross-fades in.
            GlideApp.with(itemView.context).load(value).apply(RequestOptions().override(320, 180).error(R.drawable.thumbrail_pptv).placeholder(R.drawable.thumbrail_pptv).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.NORMAL)).transition(DrawableTransitionOptions.withCrossFade()).into(this.itemView.findViewById<ImageView>(R.id.img_news))
        }

    }

    private fun getID(position: Int): Int {
        // Throws if the item has no id.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        // These getters turn a null field into an empty string, so the views and the listener
        // never receive null text.
        return items[position].title?.toString() ?: ""
    }

    private fun getDate(position: Int): String {
        // Reformats publish_at from yyyy-MM-dd HH:mm:ss to day, short month and year through
        // TimePlus. A missing publish date gives an empty string.
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
        else ""
    }

    private fun getTime(position: Int): String {
        // Same source and input pattern as getDate, reduced to hours and minutes with a fixed
        // suffix appended.
        return if (items[position].publish_at != null) "${TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm")} \u0e19."
        else ""
    }

    private fun getExcerpt(position: Int): String {
        return items[position].excerpt?.toString() ?: ""
    }

    private fun getContent(position: Int): String {
        return items[position].content?.toString() ?: ""
    }

    private fun getPublishDate(position: Int): String {
        return items[position].publish_at?.toString() ?: ""
    }

    private fun getUpdateDate(position: Int): String {
        return items[position].updated_at?.toString() ?: ""
    }

    private fun getShort_url(position: Int): String {
        return items[position].short_url?.toString() ?: ""
    }

    private fun getIMG(position: Int): String {
        return items[position].cover_img?.toString() ?: ""
    }

    private fun getViewCount(position: Int): Int {
        // A missing view count record gives 0; a record whose count is null throws.
        return if (items[position].viewCount != null) items[position].viewCount!!.count!!
        else 0
    }

    /**
     * Callback for a tapped news row. The id is typed as nullable, but getID always passes a
     * non-null value.
     */
    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, name: String, excerpt: String, content: String, cover_img: String, publishDate: String, updateDate: String, short_url: String, viewCount: Int)
    }

}
