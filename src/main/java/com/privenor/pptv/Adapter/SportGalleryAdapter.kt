/*
 * Shows sport gallery entries in a RecyclerView and mixes native ad rows in among them whenever
 * the nativeAd list is not empty. getItemCount, getItemViewType and getRealPosition follow one
 * layout rule. With at least ten items, rows 10, 20, 30 and so on are ads. With fewer, the single
 * ad is the last row. An item row maps back to its entry by subtracting the ad rows above it.
 * onBindViewHolder uses that mapping to read each entry's title, image, id and URL and to report
 * taps through OnClickListener, while addData appends entries and redraws everything.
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
import java.util.Random

class SportGalleryAdapter(var context: Context, var list: List<Model.SportGallery>, var listener: OnClickListener,
                          var nativeAd: ArrayList<NativeAd>):
        RecyclerView.Adapter<SportGalleryAdapter.ViewHolder>(){

    /**
     * Receives a tapped entry; the position argument carries the entry's id converted to Int (0
     * when null), not the row index.
     */
    interface OnClickListener{
        fun onItemClick(view:View, position: Int?, name: String?, cover_img: String?, url: String?)
    }

    /**
     * This is a cast, not a copy: items is the list object passed in, so addData also grows the
     * caller's list, and a list that is not an ArrayList makes construction throw
     * ClassCastException.
     */
    var items: ArrayList<Model.SportGallery> = list as ArrayList<Model.SportGallery>
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * ITEM_DEFAULT as an ad row.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)

        if(viewType == ITEM_DEFAULT){
            var ViewItem = inflater.inflate(R.layout.item_hightlight, parent, false)
            return ViewHolderItemDefault(ViewItem)
        }
        else{
            var ViewItem = inflater.inflate(R.layout.item_ad_unified, parent, false)
            return ViewHolderItemAds(ViewItem)
        }
    }

    fun addData(list: List<Model.SportGallery>){

        this.items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * With ads, more than 10 items adds one row after the first ten and after every further nine,
     * so 25 items give 25 + 2 = 27 rows. 1
     * to 10 items add a single row, so 5 items give 6 rows. No items gives 0 rows. Without ads the
     * count equals items.size.
     */
    override fun getItemCount(): Int {

        var count = 0
        if(!nativeAd.isEmpty()){
            if(items.size > 0) {
                if (items.size > 10) {
                    count = items.size + (items.size - 2) / 9
                } else {
                    count = items.size + 1
                }
            }
        }
        else{
            count = items.size
        }
        return count

    }

    override fun getItemViewType(position: Int): Int {

        var type = ITEM_DEFAULT
        if(!nativeAd.isEmpty()) {
            // With ten or more items, an ad sits at every row index divisible by ten except 0. For
            // example, 25 items give 27 rows with ads at rows 10 and 20, and rows 0 to 9 are the
            // first ten items.
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0) {
                    type = ITEM_ADS
                }
            } else {
                // With fewer than ten items, the extra row counted by getItemCount is the last
                // one, at index items.size, e.g. row 5 of 6 rows for 5 items.
                if (position == items.size) {
                    type = ITEM_ADS
                }
            }
        }
        return type
    }

    /**
     * Turns a non-ad row index into an index in items by subtracting one for each ad row above it,
     * which is position / 10 under the every-tenth-row rule; row 26 gives 26 - 2 = 24. It is only
     * meaningful for rows that getItemViewType reports as ITEM_DEFAULT.
     */
    private fun getRealPosition(position: Int): Int {

        return if(!nativeAd.isEmpty()) {
            val adCount = position / 10
            position - adCount
        }
        else{
            position
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        if(getItemViewType(position) == ITEM_DEFAULT) {

            var holder = viewHolder as ViewHolderItemDefault

            val realPosition = getRealPosition(position)

            // The listener is set again on every bind because holders are recycled; the lambda
            // reads the entry's id, title, cover and URL from items when the tap happens.
            holder.itemView.setOnClickListener { view ->
                listener.onItemClick(
                    view,
                    getID(realPosition),
                    getTitle(realPosition),
                    getCover_img(realPosition),
                    getUrl(realPosition)
                )
            }
            holder.bindTitle(getTitle(realPosition))
            holder.bindIMG(getIMG(realPosition))
        }

        else{
            var holderAds = viewHolder as ViewHolderItemAds

            if(!nativeAd.isEmpty()){

                // A random ad from the pool is picked on each bind, so the same ad row can show a
                // different ad after it scrolls away and back.
                var selectedNativeAd = Random().nextInt(nativeAd.size)
                holderAds.bindAdsBody(nativeAd[selectedNativeAd].body ?: "")
                // A main image fills ad_icon cropped to the view; only when the ad has no images
                // is its icon shown, fitted inside.
                if(nativeAd[selectedNativeAd].images.isNotEmpty()){
                    holderAds.bindAdsImage(nativeAd[selectedNativeAd].images.get(0))
                }
                else{
                    if(nativeAd[selectedNativeAd].icon != null){
                        nativeAd[selectedNativeAd].icon?.let { holderAds.bindAdsIcon(it) }
                    }
                }
                holderAds.bindAdsAdvertiser(nativeAd[selectedNativeAd].advertiser ?: "")

                // Without a call to action the button is hidden; bindCallToAction makes it visible
                // again, which matters because one holder can show different ads over time.
                if(nativeAd[selectedNativeAd].callToAction != null) {
                    holderAds.bindCallToAction(nativeAd[selectedNativeAd])
                }
                else{
                    holderAds.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                }

                // The ad is attached to the NativeAdView after its call-to-action view has been
                // registered in bindCallToAction.
                holderAds.bindSetNativeAd(nativeAd[selectedNativeAd])
            }
        }
    }

    /**
     * Common base so one adapter type can hold both item and ad holders; onBindViewHolder
     * downcasts according to the view type.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindIMG(value: String) {
            // Requests the thumbnail at 320×180 with one drawable as both placeholder and error
            // image, disk caching for both original and resized data, and a cross-fade.
            GlideApp.with(itemView.context)
                    .load(value)
                    .apply(
                            RequestOptions().override(320, 180)
                                    .error(R.drawable.thumbrail_pptv)
                                    .placeholder(R.drawable.thumbrail_pptv)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .priority(Priority.NORMAL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())

                    .into(itemView.findViewById(R.id.img))
        }
    }



    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {

        fun bindAdsBody(t: String){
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

        fun bindCallToAction(nativeAd: NativeAd) {

            // The call-to-action view is found inside ad_view and registered as the NativeAdView's
            // callToActionView so the ad handles taps on it.
            val callToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE

        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }
    }

    private fun getID(position: Int): Int {
        // A missing id falls back to 0.
        return if(items[position].id != null){
            items[position].id!!.toInt()
        }
        else{
            0
        }
    }

    private fun getCover_img(position: Int): String {
        // A null cover_img gives an empty string; getIMG reads the same field for the thumbnail.
        return if(items[position].cover_img != null){
            items[position].cover_img.toString()
        }
        else{
            ""
        }
    }

    private fun getUrl(position: Int): String {
        // The tapped entry's URL is its short_url, or an empty string when absent.
        return if(items[position].short_url != null){
            items[position].short_url.toString()
        }
        else{
            ""
        }
    }

    private fun getTitle(position: Int): String {
        return if(items[position].name != null){
            items[position].name.toString()
        }
        else{
            ""
        }
    }

    private fun getIMG(position: Int): String {
        return if(items[position].cover_img != null){
            items[position].cover_img.toString()
        }
        else{
            ""
        }
    }


}
