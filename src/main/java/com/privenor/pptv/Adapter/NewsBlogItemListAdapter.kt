/*
 * Shows a paged news list in a RecyclerView and, when native ads are present, mixes ad rows into
 * it. getItemCount and getItemViewType decide the row count and which rows are ad slots.
 * getRealPosition maps a news row back to an index into items, and onBindViewHolder fills either a
 * news holder through the getter helpers or an ad holder with a randomly chosen ad. addData
 * appends further pages to the same backing list.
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

import java.util.Random

class NewsBlogItemListAdapter(
    var context: Context,
    var list: List<Model.NewsBlog>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) :
    RecyclerView.Adapter<NewsBlogItemListAdapter.ViewHolder>() {

    /**
     * Backing list for every row; after init it is the very list passed to the constructor, so
     * addData also grows the caller's list.
     */
    var items: ArrayList<Model.NewsBlog> = ArrayList()


    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * ITEM_DEFAULT as an ad row.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    /**
     * The cast needs list to be an ArrayList at runtime, otherwise construction throws
     * ClassCastException; no copy is made.
     */
    init {
        items = list as ArrayList<Model.NewsBlog>
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemDefault(itemView: View) :
        ViewHolder(itemView) {
        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindTime(date: String, time: String) {
            itemView.findViewById<TextView>(R.id.txt_date_time).text = "$date | $time"
        }

        fun bindIMG(value: String) {
            GlideApp
                .with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                )
                .transition(
                    DrawableTransitionOptions.withCrossFade()
                )
                .into(itemView.findViewById<ImageView>(R.id.img_news))
        }
    }

    inner class ViewHolderItemAds(itemView: View) :
        ViewHolder(itemView) {

        fun bindAdsBody(t: String) {
            (itemView.findViewById<View>(R.id.ad_body) as TextView).text = t
        }

        fun bindAdsAdvertiser(t: String) {
            (itemView.findViewById<View>(R.id.ad_advertiser) as TextView).text = t
        }

        fun bindAdsIcon(t: NativeAd.Image) {
            (itemView.findViewById<View>(R.id.ad_icon) as ImageView).setImageDrawable(t.drawable)
            (itemView.findViewById<View>(R.id.ad_icon) as ImageView).scaleType =
                ImageView.ScaleType.FIT_CENTER
        }

        /**
         * Targets the same ad_icon view as bindAdsIcon, only cropping instead of fitting, so one
         * slot shows either the main image or the icon.
         */
        fun bindAdsImage(t: NativeAd.Image) {
            (itemView.findViewById<View>(R.id.ad_icon) as ImageView).setImageDrawable(t.drawable)
            (itemView.findViewById<View>(R.id.ad_icon) as ImageView).scaleType =
                ImageView.ScaleType.CENTER_CROP
        }

        /**
         * Registers the text view as the ad view's call-to-action so taps go to the ad, and makes
         * it visible again in case a recycled holder had it hidden.
         */
        fun bindCallToAction(nativeAd: NativeAd) {
            val callToActionButton = itemView.findViewById<NativeAdView>(R.id.ad_view)
                .findViewById<View>(R.id.ad_call_to_action) as TextView
            callToActionButton.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view)
                .callToActionView = callToActionButton
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_DEFAULT) {
            val view = inflater.inflate(R.layout.item_news_list, parent, false)
            ViewHolderItemDefault(view)
        } else {
            val view = inflater.inflate(R.layout.item_ad_unified, parent, false)
            ViewHolderItemAds(view)
        }
    }


    fun addData(list: List<Model.NewsBlog>) {

        items.addAll(list)

        // Appended rows also move the ad slots, so the whole list is redrawn.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        // One ad slot after the first ten items and after every further nine, or a single
        // trailing slot for shorter lists
        val totalItem = if (nativeAd.isNotEmpty()) {

            // No news rows means no ad row either, so an empty list shows nothing.
            if (items.size > 0) {
                if (items.size > 10) {
                    // For 20 items: 20 + 18 / 9 = 22 rows, with ads at positions 10 and 20;
                    // exactly 10 items take the else branch and give 11 rows, with the ad at
                    // position 10.
                    items.size + ((items.size - 2) / 9)
                } else {
                    items.size + 1
                }
            } else {
                0
            }

        } else {
            items.size
        }

        return totalItem
    }

    override fun getItemViewType(position: Int): Int {

        return if (nativeAd.isNotEmpty()) {

            // With exactly 10 items this branch applies here while getItemCount uses its
            // short-list branch, and both put the single ad at position 10.
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            } else {
                // Short lists get their one ad as the last row, index items.size; for 5 items that
                // is row 5 of 6.
                if (position == items.size) {
                    return ITEM_ADS
                }
                ITEM_DEFAULT
            }
        } else {
            ITEM_DEFAULT
        }
    }


    /**
     * Subtracts the ad rows seen so far: row 15 maps to item 14 and row 21 to item 19, since ads
     * sit at rows 10 and 20. Only meaningful for news rows.
     */
    private fun getRealPosition(position: Int): Int {
        return if (nativeAd.isNotEmpty()) {
            position - (position / 10)
        } else {
            position
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, p: Int) {

        if (getItemViewType(p) == ITEM_DEFAULT) {

            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(p)

            vhid.itemView.setOnClickListener { view ->
                listener.onItemClick(view, getID(realPosition), getSlug(realPosition))
            }
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindTime(getDate(realPosition), getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))

        } else {

            val ads = viewHolder as ViewHolderItemAds

            if (nativeAd.isNotEmpty()) {
                // A fresh random ad is picked on every bind, so a slot scrolled off screen and
                // back can show a different ad.
                val randomAds = Random().nextInt(nativeAd.size)

                ads.bindAdsBody(nativeAd[randomAds].body ?: "")

                // Prefers the first main image and falls back to the icon; if neither exists the
                // image view keeps whatever it last showed.
                if (nativeAd[randomAds].images.isNotEmpty()) {
                    ads.bindAdsImage(nativeAd[randomAds].images[0])
                } else {
                    nativeAd[randomAds].icon?.let { ads.bindAdsIcon(it) }
                }

                ads.bindAdsAdvertiser(nativeAd[randomAds].advertiser ?: "")
                // A missing call-to-action hides the button instead of registering it.
                if (nativeAd[randomAds].callToAction != null) ads.bindCallToAction(nativeAd[randomAds])
                else ads.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE

                ads.bindSetNativeAd(nativeAd[randomAds])
            }
        }

    }

    private fun getSlug(position: Int): String {
        return if (items[position].category_slug != null) {
            (items[position].category_slug).toString()
        } else {
            ""
        }
    }

    private fun getID(position: Int): String {
        // Every NewsBlog shown must carry a ref_id; a null one throws NullPointerException when
        // the row is tapped, since this runs inside the click handler.
        return items[position].ref_id!!
    }

    private fun getTitle(position: Int): String {
        return if (items[position].title != null) {
            (items[position].title).toString()
        } else {
            ""
        }
    }


    private fun getDate(position: Int): String {
        // The timestamp must be in yyyy-MM-dd HH:mm:ss form; TimePlus reformats it to day, short
        // month and year.
        return if (items[position].publish_datetime != null) {
            val date: String = (items[position].publish_datetime).toString()

            TimePlus.changeDateFormat(
                date,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy"
            )

        } else {
            ""
        }
    }

    private fun getTime(position: Int): String {
        return if (items[position].publish_datetime != null) {
            val date: String = (items[position].publish_datetime).toString()

            // Same source pattern, cut to 24-hour hours and minutes with a fixed suffix appended;
            // a null timestamp gives an empty string without the suffix.
            TimePlus.changeDateFormat(
                date,
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm"
            ) + " \u0e19."

        } else {
            ""
        }
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) {
            (items[position].cover_img).toString()
        } else {
            ""
        }
    }

    /**
     * Row tap callback; ref_id and slug are never null here, and slug is empty when the item has
     * none.
     */
    interface OnClickListener {
        fun onItemClick(view: View, ref_id: String, slug: String)
    }
}
