/*
 * Shows sport news rows in a RecyclerView and mixes native ad rows into them when at least one ad
 * is loaded. getItemCount decides how many rows exist, getItemViewType picks which of them are
 * ads, and getRealPosition turns an adapter position back into an index into items.
 * onBindViewHolder uses these to fill either a news holder with text and a Glide image, or an ad
 * holder with a randomly chosen NativeAd. The news list and the ad list are shared with the caller
 * and read on every bind.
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

class SportNewsListAdapter(
    var context: Context,
    var list: List<Model.SportNews>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) :
    RecyclerView.Adapter<SportNewsListAdapter.ViewHolder>() {

    /**
     * Gets the clicked row's view, the news id, and its short URL and category slug, with null URL
     * or slug passed as empty strings.
     */
    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, url: String, slug: String)
    }

    /**
     * Holds the same list object as list after init, so addData also grows the caller's list.
     */
    var items: ArrayList<Model.SportNews> = ArrayList()
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The list passed in must be an ArrayList at runtime, otherwise this cast throws
        // ClassCastException.
        this.items = this.list as ArrayList<Model.SportNews>
    }

    fun addData(list: List<Model.SportNews>) {
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_DEFAULT) {
            ViewHolderItemDefault(inflater.inflate(R.layout.item_news_list, parent, false))
        } else {
            ViewHolderItemAds(inflater.inflate(R.layout.item_ad_unified, parent, false))
        }
    }

    override fun getItemCount(): Int =
        if (nativeAd.isNotEmpty())
            /**
             * With more than 10 items, one ad slot is added after the first 10 items and after
             * every further 9, e.g. 25 items give
             * 25 + 2 = 27 rows. With 1 to 10 items, a single ad is added at the end. With no
             * items, the count is 0 even when ads exist.
             */
            if (items.size > 0) if (items.size > 10) {
                // For 25 items: (25 - 2) / 9 = 2, so 27 rows.
                items.size + (items.size - 2) / 9
            } else items.size + 1 else 0
        else
            items.size


    override fun getItemViewType(position: Int): Int =
        if (nativeAd.isNotEmpty())
            /**
             * With 10 or more items, every tenth position after 0 is an ad, so positions 10, 20
             * and 30 show ads.
             */
            if (items.size >= 10)
                if (position > 0 && position % 10 == 0) ITEM_ADS else ITEM_DEFAULT
            else
                if (position == items.size) ITEM_ADS else ITEM_DEFAULT
        else
            ITEM_DEFAULT

    private fun getRealPosition(position: Int): Int =
        if (nativeAd.isNotEmpty())
            /**
             * Removes one slot for each multiple of 10 up to the position; for example, position
             * 25 gives 25 - 2 = 23, and position 9 stays 9.
             */
            position - (position / 10)
        else
            position


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vh = holder as ViewHolderItemDefault
            // News rows index items through getRealPosition, because the adapter position also
            // counts ad rows.
            val index = getRealPosition(position)

            vh.itemView.setOnClickListener {
                listener.onItemClick(it, items[index].id, getUrl(index), getSlug(index))
            }

            vh.bindTitle(getTitle(index))
            vh.bindDate_time(getDate(index), getTime(index))
            vh.bindIMG(getIMG(index))
        } else {
            val vh = holder as ViewHolderItemAds

            if (nativeAd.isNotEmpty()) {
                // A new random ad is chosen on each bind, so a recycled or rebound ad row can show
                // a different ad.
                val index = Random().nextInt(nativeAd.size)

                vh.bindAdsBody(nativeAd[index].body ?: "")

                when {
                    // The first large image is preferred and cropped to fill the view; the icon is
                    // used only when the ad has no images.
                    nativeAd[index].images.isNotEmpty() -> {
                        val bannerImage = nativeAd[index].images[0]!!
                        vh.bindAdsImage(bannerImage)
                    }
                    nativeAd[index].icon != null -> {
                        nativeAd[index].icon?.let { vh.bindAdsIcon(it) }
                    }
                }

                vh.bindAdsAdvertiser(nativeAd[index].advertiser ?: "")
                // With no call-to-action text the button is hidden; bindCallToAction makes it
                // visible again, since a recycled holder may still have it hidden.
                nativeAd[index].callToAction?.let { vh.bindCallToAction(nativeAd[index]) }
                    ?: run { vh.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE }
                // setNativeAd comes last, after the call-to-action view is registered on the
                // NativeAdView.
                nativeAd[index].let { vh.bindSetNativeAd(it) }
            }
        }
    }


    private fun getSlug(position: Int): String = items[position].category_slug ?: ""

    private fun getUrl(position: Int): String = items[position].short_url ?: ""

    private fun getTitle(position: Int): String = if (items[position].title != null) "${items[position].title}" else ""

    private fun getIMG(position: Int) = if (items[position].cover_img != null) "${items[position].cover_img}" else ""

    /**
     * Turns the yyyy-MM-dd HH:mm:ss publish time into a day, short month and year; an item without
     * publish_at gets an empty string.
     */
    private fun getDate(position: Int) =
        items[position].publish_at?.let { TimePlus.changeDateFormat(it, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy") } ?: ""

    /**
     * Takes the same publish time as HH:mm and adds a fixed suffix after it.
     */
    private fun getTime(position: Int) =
        items[position].publish_at?.let {
            "${TimePlus.changeDateFormat(it, "yyyy-MM-dd HH:mm:ss",
                "HH:mm")} น."
        } ?: ""

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindDate_time(date: String,time: String) {
            itemView.findViewById<TextView>(R.id.txt_date_time).text = "$date | $time"
        }

        /**
         * Loads the cover image resized to 320 by 180 and shows the bundled thumbnail both while
         * loading and on error.
         */
        fun bindIMG(value: String) {
            // set image
            GlideApp.with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.img_news))
        }
    }

    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {

        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).text = t
        }

        fun bindAdsAdvertiser(t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).text = t
        }

        /**
         * Puts the icon into the same ImageView that bindAdsImage uses, but scales it to fit
         * instead of cropping.
         */
        fun bindAdsIcon(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(nativeAd: NativeAd) {
            // Finds the text view inside the NativeAdView and registers it as the ad's
            // call-to-action view, so clicks on it go to the ad.
            val callToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view)
                .findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView

            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }

    }

}
