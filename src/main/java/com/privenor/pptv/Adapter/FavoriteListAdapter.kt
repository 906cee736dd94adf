/*
 * Shows the favorite programs in a RecyclerView and mixes in native ad rows when the nativeAd list
 * is not empty. getItemCount, getItemViewType and getRealPosition share one layout rule. Under
 * that rule, adapter positions that land on ad slots get the ad layout, and every other position
 * maps back to an index in items. Program rows take their title, time, cover image and click
 * handlers from the item's program and report clicks through OnClickListener. Ad rows pick a
 * random NativeAd on each bind and fill the unified ad view from its assets.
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

import java.util.ArrayList
import java.util.Random

/**
 * An empty nativeAd list turns off every ad slot, so the list shows one row per item; nativeAd is
 * read on each count and bind, so changing it needs a notify call before the rows follow.
 */
class FavoriteListAdapter (var context: Context, var list: List<Model.Favorite>,  var nativeAd: ArrayList<NativeAd>, var listener: OnClickListener) : RecyclerView.Adapter<FavoriteListAdapter.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * ITEM_DEFAULT as an ad row.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    /**
     * onItemFavoriteClick receives an index into items, not the adapter position, while
     * onItemClick receives the program's id, slug and name.
     */
    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, slug: String, name: String)
        fun onItemFavoriteClick(view: View, position: Int?, id: Int?)

    }

    /**
     * This is the same object as list, not a copy, so addData also grows the caller's list; the
     * cast throws ClassCastException at construction if list is not an ArrayList.
     */
    var items: ArrayList<Model.Favorite> = this.list as ArrayList<Model.Favorite>

    /**
     * Common base so onCreateViewHolder can return either row kind; onBindViewHolder casts back by
     * view type.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Ad row over item_ad_unified; the image and icon binders both write into the ad_icon view and
     * differ only in scale type.
     */
    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {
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
        fun bindAdsImage(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }


        // Registers the call-to-action text view on the NativeAdView so the ad handles taps on it,
        // and makes the button visible again in case a recycled row had hidden it.
        fun bindCallToAction(nativeAd: NativeAd) {
            val adCallToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view)
                .findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            adCallToActionView.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView =
                adCallToActionView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility =
                View.VISIBLE

        }

        // Must run after the asset views are filled and registered, which is why onBindViewHolder
        // calls it last.
        fun bindSetNativeAd(nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }
    }


    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindTime(value: String) {
            itemView.findViewById<TextView>(R.id.txt_time).text = value
        }

        /**
         * Loads the cover into img_tv resized to 320x180 with full disk caching; the thumbnail
         * drawable shows while loading and on error.
         */
        fun bindIMG(value: String) {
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
                .into(itemView.findViewById<ImageView>(R.id.img_tv))
        }

        /**
         * Sets the favorite icon's click handler; p is an index into items and is passed to
         * onItemFavoriteClick unchanged.
         */
        fun bindID(listener: OnClickListener, p:Int, id: Int, status: String) {
            itemView.findViewById<ImageView>(R.id.img_fav)
                .setOnClickListener { view ->
                    listener.onItemFavoriteClick(
                        view,
                        p,
                        id
                    )
                }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v: View
        if (viewType == ITEM_DEFAULT) {
            v = inflater.inflate(R.layout.item_favorite_list, parent, false)
            return ViewHolderItemDefault(v)
        } else {
            v = inflater.inflate(R.layout.item_ad_unified, parent, false)
            return ViewHolderItemAds(v)
        }
    }

    /**
     * Appends to the shared backing list and redraws the whole list, as the new rows also move the
     * ad slots.
     */
    fun addData(list:List<Model.Favorite>){
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * With ads, more than 10 items adds one ad slot after the first ten items and after every
     * further nine. For example, 25 items give 25 + 2 = 27 rows. With 1 to 10 items a single ad
     * row is added. With no items the count is 0 even when ads exist.
     */
    override fun getItemCount(): Int {
        return if (nativeAd.isNotEmpty())
            if (this.items.size > 0) {
                if (this.items.size > 10) {
                    this.items.size + (this.items.size - 2) / 9
                }else{
                    this.items.size + 1
                }
            } else {
                0
            }
        else {
            this.items.size
        }
    }

    /**
     * Example with 25 items: positions 10 and 20 are ads, matching the 27 rows from getItemCount.
     * With 5 items only position 5, the last row, is an ad. With exactly 10 items, position 10 is
     * the single ad and again the last row.
     */
    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty()) {
            return if (this.items.size >= 10)
                if (position > 0 && position % 10 == 0) ITEM_ADS
                else ITEM_DEFAULT
            else {
                if (position == this.items.size) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            }
        }

        return ITEM_DEFAULT
    }

    /**
     * Example: with 25 items, position 26 has two ad slots before it, so it maps to 26 - 26/10 =
     * 24, the last item. Below position 10 the division gives 0 and the position is used as is.
     */
    private fun getRealPosition(position: Int): Int {
        // Skip the ad slots inserted every 10 positions
        if (nativeAd.isNotEmpty()) {
            return position - position / 10

        }

        return position
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        if (this.getItemViewType(position) == ITEM_DEFAULT) {
            val vhd = viewHolder as ViewHolderItemDefault
            // Computed once and captured by the click lambda, so a later click uses the index
            // worked out at bind time.
            val realPosition = getRealPosition(position)
            vhd.itemView.setOnClickListener { view ->
                listener.onItemClick(
                    view,
                    items[realPosition].program_id,
                    getSlug(realPosition),
                    getTitle(realPosition)
                )
            }

            vhd.bindID(listener, realPosition, getID(realPosition), getStatus(realPosition))
            vhd.bindTitle(getTitle(realPosition))
            vhd.bindTime(getTime(realPosition))
            vhd.bindIMG(getIMG(realPosition))

        } else {

            val vhai = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {

                val random = Random()
                // A fresh random pick on each bind, so the same slot can show a different ad after
                // scrolling away and back.
                val randonNativeAd = random.nextInt(this.nativeAd.size)


                val adBody = nativeAd[randonNativeAd].body
                // Setting empty text on null clears text left behind by a recycled row; the
                // advertiser line below does the same.
                if (adBody != null) vhai.bindAdsBody(adBody) else vhai.bindAdsBody("")

                // Uses the first main image with center crop if there is one, otherwise the icon
                // fitted inside the view.
                if (nativeAd[randonNativeAd].images.isNotEmpty()){
                    val adImage = nativeAd[randonNativeAd].images[0]
                    vhai.bindAdsImage(adImage)
                }
                else{
                    val adIcon = nativeAd[randonNativeAd].icon
                    if (adIcon != null) vhai.bindAdsIcon(adIcon)
                }



                val adAdvertiser = nativeAd[randonNativeAd].advertiser
                if (adAdvertiser != null) vhai.bindAdsAdvertiser(adAdvertiser) else vhai.bindAdsAdvertiser("")

                // Hidden when the ad has no call to action; bindCallToAction shows it again for
                // ads that have one.
                if (nativeAd[randonNativeAd].callToAction != null)  vhai.bindCallToAction(nativeAd[randonNativeAd])
                else vhai.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE

                vhai.bindSetNativeAd(nativeAd[randonNativeAd])
            }
        }
    }

    /**
     * program_id must be set, or the !! throws NullPointerException.
     */
    private fun getID(position: Int): Int {
        return items[position].program_id!!
    }



    /**
     * Returns "2" when the item has no program; when a program exists, its status must be non-null
     * or the !! throws.
     */
    private fun getStatus(position: Int): String {
        return if(items[position].program != null){
            items[position].program!!.status!!
        }
        else {
            "2"
        }

    }

    /**
     * getTitle, getTime and getIMG follow the same pattern: the program's field as text, or an
     * empty string without a program; toString turns a null field into the text "null".
     */
    private fun getTitle(position: Int): String {
        return if(items[position].program != null){
            items[position].program!!.name.toString()
        }
        else {
            ""
        }

    }

    private fun getTime(position: Int): String {
        return if(items[position].program != null){
            items[position].program!!.schedule_time.toString()
        }
        else {
            ""
        }

    }

    private fun getIMG(position: Int): String {
        return if(items[position].program != null){
            items[position].program!!.cover_img.toString()
        }
        else {
            ""
        }

    }

    /**
     * When a program exists, category_slug must be non-null or the !! throws.
     */
    private fun getSlug(position: Int): String {
        return if(items[position].program != null){
            items[position].program!!.category_slug!!
        }
        else {
            ""
        }

    }



}
