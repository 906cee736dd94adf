/*
 * Shows news items in a RecyclerView and, when native ads are supplied, mixes ad rows in among
 * them. getItemCount and getItemViewType decide how many rows exist and which ones are ads.
 * getRealPosition maps a row back to an index in items, and onBindViewHolder then fills either a
 * news holder or an ad holder. Rows depend on both items and nativeAd, so these three position
 * methods must be changed together. addData grows the shared items list and rebinds everything.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemNewsListBinding
import com.privenor.pptv.Utils.TimePlus

import java.util.ArrayList
import java.util.Random

/**
 * A row click reports the news id to listener, and nativeAd is read on every count and bind, so
 * its contents decide whether ad rows exist at all.
 */
class NewsItemListAdapter(
    var context: Context,
    var list: List<Model.News>,
    var listener: NewsItemListAdapter.OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<Model.News>()
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder to choose
     * which binding to inflate.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init{
        // items becomes the same object as list, so rows added through addData also show up in
        // list; the cast throws ClassCastException if list is not an ArrayList.
        items = this.list as ArrayList<Model.News>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
        var holder: RecyclerView.ViewHolder
        // Any type other than ITEM_DEFAULT gets the ad layout.
        if(viewType == ITEM_DEFAULT){
            val binding = ItemNewsListBinding.inflate(inflate, parent, false)
            holder = ViewHolderItemDefault(binding)
        }else{
            val binding = ItemAdUnifiedBinding.inflate(inflate, parent, false)
            holder = ViewHolderItemAds(binding)
        }
        return holder
    }

    /**
     * Counts and ad slots are all derived from items.size, so a full notifyDataSetChanged
     * recomputes where the ads go after the append.
     */
    fun addData(list: List<Model.News>) {
        val index = this.list.size
        items.addAll(list)
        notifyDataSetChanged()
    }

    // With ads: one ad slot after the first ten items and after every further nine, or a single
    // trailing ad for shorter lists.
    override fun getItemCount(): Int {
        // Example: 20 items gives 20 + 18/9 = 22 rows, with ads at 10 and 20; exactly 10 items
        // takes the else branch and gives 11 rows; no items gives 0 rows and no ad.
        var cnt = 0
        if(nativeAd.isNotEmpty()){
            if(items.size > 0){
                if(items.size > 10){
                    cnt = items.size + (items.size - 2)/9
                }else{
                    cnt = items.size + 1
                }
            }
        }else{
            cnt = items.size
        }
        return cnt
    }

    /**
     * With 10 or more items, every nonzero multiple of 10 is an ad. With fewer items, the single
     * ad is the row just past the last item.
     */
    override fun getItemViewType(position: Int): Int {
        if(nativeAd.isNotEmpty()){
            if(items.size >= 10){
                return if (position > 0 && position%10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            }else{
                if(position == items.size){
                    return ITEM_ADS
                }
            }
        }
        return ITEM_DEFAULT
    }

    /**
     * Subtracts the ad rows before this position. Example: row 11 maps to item 10 and row 21 maps
     * to item 19; below row 10 nothing is subtracted.
     */
    private fun getRealPosition(position: Int): Int {
        if(nativeAd.isNotEmpty()){
            return position - position/10
        }
        return position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, p: Int) {
        if (getItemViewType(p) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(p)
            // realPosition is captured when the row is bound, so the click reports the item the
            // row was bound to.
            vhid.itemView.setOnClickListener { view -> listener.onItemClick(view, getID(realPosition)) }
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindTime(getDate(realPosition), getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
        } else {
            val ads = viewHolder as ViewHolderItemAds
            if(nativeAd.isNotEmpty()){
                // A new random ad is picked on every bind, so a recycled or rebound ad row can
                // show a different ad than before.
                val rand = Random()
                val pos_rand = rand.nextInt(nativeAd.size)
                if(nativeAd.get(pos_rand).body!=null) ads.bindAdsBody(nativeAd.get(pos_rand).body) else ads.bindAdsBody(null)
                // The main image takes priority; the icon is used only when the ad has no images,
                // and both go into the same adIcon view.
                if(nativeAd.get(pos_rand).images.isNotEmpty()){
                    ads.bindAdsImage(nativeAd.get(pos_rand).images.get(0))
                }else if (nativeAd.get(pos_rand).icon!=null) {
                    ads.bindAdsIcon(nativeAd.get(pos_rand).icon)
                }
                if(nativeAd.get(pos_rand).advertiser!=null) ads.bindAdsAdvertiser(nativeAd.get(pos_rand).advertiser) else ads.bindAdsAdvertiser(null)
                // The call-to-action view is hidden when the ad has none; bindCallToAction makes
                // it visible again when the holder is reused.
                if(nativeAd.get(pos_rand).callToAction!=null) ads.bindCallToAction(nativeAd.get(pos_rand)) else ads.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                // Runs after the asset views have been filled and registered, so the ad view is
                // attached with its call-to-action already set.
                ads.bindSetNativeAd(nativeAd.get(pos_rand))
            }
        }
    }

    interface OnClickListener {
        fun onItemClick(view: View, id: Int?)
    }

    private fun getID(position: Int): Int {
        // Throws NullPointerException if the item has no id.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        return if(items[position].title != null) items[position].title.toString() else ""
    }

    private fun getDate(position: Int): String {
        // Reformats a "yyyy-MM-dd HH:mm:ss" timestamp to a day-month-year string; a missing
        // timestamp gives an empty string.
        return if(items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!,"yyyy-MM-dd HH:mm:ss","dd MMM yyyy") else ""
    }

    private fun getTime(position: Int): String {
        // Takes only the hour and minute from the same timestamp and appends a fixed suffix.
        return if(items[position].publish_at != null) TimePlus.changeDateFormat(items[position].publish_at!!,"yyyy-MM-dd HH:mm:ss","HH:mm")+" น." else ""
    }

    private fun getIMG(position: Int): String {
        // A missing cover gives an empty URL, and bindIMG then shows the error drawable.
        return if(items[position].cover_img != null) items[position].cover_img.toString() else ""
    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindAdsBody(t: String?) {
            binding.adBody.setText(t)
        }

        fun bindAdsAdvertiser(t: String?) {
            binding.adAdvertiser.setText(t)
        }

        fun bindAdsIcon(t: NativeAd.Image?) {
            if (t!=null) binding.adIcon.setImageDrawable(t.drawable)
            // An icon keeps its whole shape, while a main image is cropped to fill the view.
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            val callToActionView: TextView = binding.adView.findViewById(R.id.ad_call_to_action)
            callToActionView.text = unifiedNativeAd.callToAction
            // Registers the text view as the NativeAdView's call-to-action asset.
            binding.adView.callToActionView = callToActionView
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            binding.adView.setNativeAd(unifiedNativeAd)
        }
    }

    open inner class ViewHolder(private val binding: ItemNewsListBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
    }

    inner class ViewHolderItemDefault(private val binding: ItemNewsListBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindTime(date: String, time: String) {
            binding.txtDateTime.text = date + " | " + time
        }

        fun bindIMG(value: String) {
            // Loads the image at 320x180 and shows the same drawable while loading and on failure;
            // every fetched version is kept in the disk cache.
            Glide.with(itemView.context)
                .load(value)
                .apply(RequestOptions()
                    .override(320,180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgNews)
        }
    }

}
