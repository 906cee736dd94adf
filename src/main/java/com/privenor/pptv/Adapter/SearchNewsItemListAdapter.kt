/*
 * Feeds a RecyclerView with search news results and mixes in native ad rows when at least one
 * NativeAd was supplied. The row count, the view type of each position and the mapping from a
 * position back to an index in items all follow one layout. For ten or more items an ad sits at
 * every nonzero multiple of ten; shorter lists get a single ad after the last item.
 * onBindViewHolder uses that mapping to fill a news row from items, or fills an ad row from a
 * randomly picked ad. addData appends to items and redraws every row.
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
import com.privenor.pptv.Search.SearchNews.SearchNewsItemFragment
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus

import java.util.ArrayList
import java.util.Random

/**
 * nativeAd is checked again on every count, view-type and bind call, so ads added to it later
 * appear after the next refresh.
 */
class SearchNewsItemListAdapter(
    var context: Context,
    var list: List<Model.SearchNews>,
    var nativeAd: ArrayList<NativeAd>,
    var listener: SearchNewsItemFragment
) : RecyclerView.Adapter<SearchNewsItemListAdapter.ViewHolder>() {

    /**
     * Rows are read from this list. After init it is the same object as list, so addData also
     * grows the caller's list.
     */
    var items = ArrayList<Model.SearchNews>()

    /**
     * View type codes. onCreateViewHolder inflates the news layout only for ITEM_DEFAULT and
     * treats any other value as an ad row.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    interface OnClickListener {
        /**
         * Shape of the click callback: the clicked view, the item id and its category slug, which
         * is empty when absent.
         */
        fun onItemClick(view: View, id: Int?, slug: String)
    }

    init {
        // The cast does not copy, and it throws ClassCastException unless list is an ArrayList at
        // runtime.
        items = list as ArrayList<Model.SearchNews>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchNewsItemListAdapter.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == ITEM_DEFAULT) {
            val view = inflater.inflate(R.layout.item_search_list, parent, false)
            ViewHolderItemDefault(view)
        } else {
            val view = inflater.inflate(R.layout.item_ad_unified, parent, false)
            ViewHolderItemAds(view)
        }
    }

    fun addData(list: List<Model.SearchNews>) {
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        // With no ads the count equals the data size. With 1 to 10 items one ad goes at the end: 4
        // items give 5 rows. Above 10, one row is added after the first ten items and after every
        // further nine: 25 items give 27 rows.
        return if (nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    items.size + ((items.size - 2) / 9)
                } else items.size + 1
            }else 0
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {

        // In a 25-item list positions 10 and 20 are ads. A 4-item list has its only ad at position
        // 4, right after the last item. Without ads every row is a news row.
        if (nativeAd.isNotEmpty()) {
            if (items.size >= 10) {
                return if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            } else if (position == items.size){
                return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    private fun getRealPosition(position: Int): Int {

        return if (nativeAd.isNotEmpty()) {
            // Subtracts one ad row for each full ten before position. Position 21 skips the ads at
            // 10 and 20 and reads items[19]. In short lists news positions stay below 10 and map
            // to themselves.
            position - (position / 10)
        } else position

    }

    override fun onBindViewHolder(viewHolder: SearchNewsItemListAdapter.ViewHolder, position: Int) {

        if (getItemViewType(position) == ITEM_DEFAULT) {

            val viewHolderItemDefault = viewHolder as ViewHolderItemDefault

            // Computed at bind time and captured by the click lambda, so a click reports the item
            // this holder was last bound to.
            var realPosition = getRealPosition(position)

            viewHolder.itemView.setOnClickListener {
                listener.onItemClick(
                    it,
                    this@SearchNewsItemListAdapter.getID(realPosition),
                    this@SearchNewsItemListAdapter.getSlug(realPosition)
                )
            }

            viewHolderItemDefault.bindTitle(getTitle(realPosition))
            viewHolderItemDefault.bindDate_time(getDate(realPosition), getTime(realPosition))
            viewHolderItemDefault.bindIMG(getIMG(realPosition))

        } else {
            val viewHolderItemAds = viewHolder as ViewHolderItemAds

            if (nativeAd.isNotEmpty()) {

                // A new random pick on every bind, so the same slot can show a different ad after
                // scrolling back or a refresh. Every field below reads the same index.
                val ran = Random().nextInt(nativeAd.size)

                viewHolderItemAds.bindAdsBody(nativeAd[ran].body ?: "")

                // The first large image takes precedence, and the icon is only the fallback.
                if (nativeAd[ran].images.isNotEmpty()) {
                    viewHolderItemAds.bindAdsImage(nativeAd[ran].images[0])
                } else if (nativeAd[ran].icon != null) {
                    nativeAd[ran].icon?.let {
                        viewHolderItemAds.bindAdsIcon(it)
                    }
                }

                viewHolderItemAds.bindAdsAdvertiser(nativeAd[ran].advertiser ?: "")

                if(nativeAd[ran].callToAction != null){
                    viewHolderItemAds.bindCallToAction(nativeAd[ran])
                } else {
                    // bindCallToAction is the only place that makes this button visible again,
                    // which matters when a recycled holder is rebound.
                    viewHolderItemAds.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                }

                // Called after the asset views are set, so the call-to-action view is already
                // registered when the ad is attached.
                viewHolderItemAds.bindSetNativeAd(nativeAd[ran])
            }

        }

    }

    private fun getID(position: Int): Int {
        // Requires a non-null id. Because getID runs inside the click lambda, a null id throws
        // NullPointerException on click, not on bind.
        val id: Int = items[position].id!!
        return id
    }

    private fun getTitle(position: Int): String {
        return if (items[position].title != null) items[position].title.toString() else ""
    }

    private fun getDate(position: Int): String {
        // publish_at is parsed as yyyy-MM-dd HH:mm:ss by TimePlus.changeDateFormat. A missing
        // value gives an empty string.
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(
            items[position].publish_at!!,
            "yyyy-MM-dd HH:mm:ss",
            "dd MMM yyyy"
        ) else ""
    }

    private fun getTime(position: Int): String {
        // Same source as getDate but keeps hours and minutes and appends a fixed suffix. With no
        // publish_at both parts are empty, and bindDate_time still prints the separator.
        return if (items[position].publish_at != null) TimePlus.changeDateFormat(
            items[position].publish_at!!,
            "yyyy-MM-dd HH:mm:ss",
            "HH:mm"
        ) + " น." else ""
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null)
            items[position].cover_img.toString() else ""
    }

    private fun getSlug(position: Int): String {
        // Null and empty slugs both give an empty string.
        return if (!items[position].category_slug.isNullOrEmpty())
            items[position].category_slug!! else ""
    }

    /**
     * Common base so onCreateViewHolder can return either row type. onBindViewHolder casts back by
     * view type.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindDate_time(date: String, time: String) {
            itemView.findViewById<TextView>(R.id.txt_date_time).text = "$date | $time"
        }

        fun bindIMG(value: String) {
            // Decodes at 320x180, shows the thumbnail drawable while loading and on error, and
            // caches both source and resized data on disk.
            GlideApp.with(itemView.context)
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
                .into(itemView.findViewById<ImageView>(R.id.img))
        }
    }

    inner class ViewHolderItemAds(itemView: View) : SearchNewsItemListAdapter.ViewHolder(itemView) {

        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).text = t
        }

        fun bindAdsAdvertiser(t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).text = t
        }

        fun bindAdsIcon(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.FIT_CENTER
        }

        /**
         * Writes into the same ad_icon view as bindAdsIcon. Only the scale type differs: the large
         * image is cropped, the icon is fitted.
         */
        fun bindAdsImage(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(nativeAd: NativeAd){

            // The text view is found inside ad_view by an id from another module's R class, while
            // visibility is set on the Button found by this app's R.id.ad_call_to_action.
            val callToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view)
                .findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd){
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }
    }
}
