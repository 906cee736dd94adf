/*
 * Shows search results as episode rows in a RecyclerView and, when any native ads are held, mixes
 * ad rows in among them. getItemCount, getItemViewType and getRealPosition must agree with each
 * other. The first sets how many rows exist, the second marks which positions hold ads, and the
 * third turns a content row's position back into an index into items. onBindViewHolder fills each
 * row from that index, or from a randomly picked ad, and sends taps on episode rows to the
 * fragment's onItemClick.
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
import com.privenor.pptv.Search.SearchTvItem.SearchTvItemFragment
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus

import java.util.Random

/**
 * Whether nativeAd is empty decides the whole layout: with no ads every row is an episode, and the
 * ad positions are used only when at least one ad is present.
 */
class SearchTvItemListAdapter (var context: Context, var list : List<Model.SearchProgram>,var nativeAd : ArrayList<NativeAd>, var listener: SearchTvItemFragment) : RecyclerView.Adapter<SearchTvItemListAdapter.ViewHolder>() {

    /**
     * Backing list for every content row; each getter below indexes it with a position already
     * passed through getRealPosition.
     */
    var items : ArrayList<Model.SearchProgram> = arrayListOf()
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The cast keeps the same list object rather than a copy, so addData also grows the list
        // passed in, and a list that is not an ArrayList fails here.
        items = list as ArrayList<Model.SearchProgram>
    }

    /**
     * Carries the tapped row's content index, the program id, the episode id, the program name and
     * the category slug.
     */
    public interface OnClickListener {
        fun onItemClick(view: View, position: Int, id: Int?, ep_id: Int?, name: String, slug: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val  inflater = LayoutInflater.from(parent.context)
        // Any view type other than ITEM_DEFAULT gets the ad layout, matching the two values
        // getItemViewType can return.
        if (viewType == ITEM_DEFAULT){
            val view1 = inflater.inflate(R.layout.item_search_list, parent, false)
            return ViewHolderItemDefault(view1)
        } else {
            val view2 = inflater.inflate(R.layout.item_ad_unified, parent, false)
            return ViewHolderItemAds(view2)
        }
    }

    fun addData(list: List<Model.SearchProgram>){
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * With ads, a list longer than 10 gets one extra row after the first ten items and after every
     * further nine. For example, 25 items give 25 + 2 = 27 rows. A list of 1 to 10 items gets a
     * single trailing ad row. An empty list stays at 0 rows, so no lone ad row is shown.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (nativeAd.isNotEmpty())
        {
            if (items.size > 0) {
                count = if (items.size > 10) {
                    ((items.size - 2) / 9) + items.size
                } else
                    items.size + 1
            }
        } else {
            count = items.size
        }
        return count
    }

    /**
     * With 10 or more items, every positive multiple of 10 is an ad, for example positions 10 and
     * 20 in a 27-row list. With fewer items, the single ad sits right after the last item, so 5
     * items put it at position 5.
     */
    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty())
        {
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0)
                    return ITEM_ADS
            } else  {
                if (position == items.size)
                    return ITEM_ADS
            }
        }

        return ITEM_DEFAULT
    }

    /**
     * Subtracts the number of ad rows that come before a position. For example, position 21 has
     * ads at 10 and 20 before it, so it maps to 21 - 2 = 19. Below position 10 nothing shifts,
     * which also covers lists shorter than 10 whose only ad is last.
     */
    private fun getRealPosition(position: Int) : Int{
        var realposition = position
        if (nativeAd.isNotEmpty())
            realposition = position - (position / 10)
        return  realposition
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT){
            val viewHolderItem = viewHolder as ViewHolderItemDefault
            val realposition = getRealPosition(position)

            // The index is captured when the row is bound, so a tap reports the item that was
            // shown in that row.
            viewHolderItem.itemView.setOnClickListener { view -> listener.onItemClick(view,
                realposition,
                getID(realposition),
                getEP_ID(realposition),
                getTitle(realposition),
                getSlug(realposition)
            ) }
            viewHolderItem.bindName(getName(realposition))
            viewHolderItem.bindDate_time(getDate(realposition),getTime(realposition))
            viewHolderItem.bindIMG(getIMG(realposition))
        } else{
            val viewHolderAds = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()){
                // A fresh ad is drawn at random on every bind, so the same ad slot can show a
                // different ad after it scrolls away and back.
                val rand = Random().nextInt(nativeAd.size)
                viewHolderAds.bindAdsBody(nativeAd[rand].body ?: "")
                val img = nativeAd[rand].images
                // A large image is preferred; the icon is the fallback, and both draw into the
                // same image view.
                if (img.isNotEmpty()) {
                    val image = nativeAd[rand].images[0]
                    viewHolderAds.bindAdsImage(image)
                } else {
                    nativeAd[rand].icon?.let { viewHolderAds.bindAdsIcon(it) }
                }
                viewHolderAds.bindAdsAdvertiser(nativeAd[rand].advertiser ?: "")
                // The button is hidden when there is no call-to-action text and shown again in
                // bindCallToAction, because recycled ad rows keep their last visibility.
                if (nativeAd[rand].callToAction != null)
                    viewHolderAds.bindCallToAction(nativeAd[rand])
                else
                    viewHolderAds.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                // Hands the ad to its view only after the asset views above are filled in and
                // registered.
                viewHolderAds.bindSetNativeAd(nativeAd[rand])
            }
        }

    }

    /**
     * Common base type so onCreateViewHolder can return either row kind; onBindViewHolder casts
     * back to the subtype using the view type.
     */
    open inner class ViewHolder : RecyclerView.ViewHolder{
        constructor(itemView: View) : super(itemView)
    }

    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView){
        fun bindAdsBody(body: String){
            itemView.findViewById<TextView>(R.id.ad_body).text = body
        }
        fun bindAdsAdvertiser(advertiser: String){
            itemView.findViewById<TextView>(R.id.ad_advertiser).text = advertiser
        }
        /**
         * Icons are fitted whole, while bindAdsImage below crops a large image to fill the same
         * view.
         */
        fun bindAdsIcon(image: NativeAd.Image){
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(image.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.FIT_CENTER
        }
        fun bindAdsImage(image: NativeAd.Image){
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(image.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }
        fun bindCallToAction(nativeAd: NativeAd){
            // Registers the text view as the ad view's call-to-action view, so taps on it are
            // handled through the ad.
            val callToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }
        fun bindSetNativeAd(nativeAd: NativeAd){
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }
    }

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView){
        fun bindName(value: String){
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        /**
         * When the item has no publish time both parts are empty, and the row shows only the
         * separator.
         */
        fun bindDate_time(date: String, time: String){
            itemView.findViewById<TextView>(R.id.txt_date_time).text = "$date | $time"
        }

        fun bindIMG(value: String){

            // Loads at a fixed 320x180 size with the same drawable as placeholder and error image.
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            GlideApp.with(itemView.context).load(value)
                .apply(RequestOptions()
                    .override(320, 180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.img))
        }
    }

    /**
     * Both program and its id must be non-null; a missing value throws here when the row is
     * tapped.
     */
    private fun getID(position: Int): Int{
        return items[position].program!!.id!!
    }

    private fun getEP_ID(position: Int): Int{
        return items[position].id!!
    }

    /**
     * Uses the parent program's name, while getName below uses the episode's own name for the row
     * title.
     */
    private fun getTitle(position: Int): String{
        return if (items[position].program!!.name != null) {
            items[position].program!!.name.toString()
        } else{
            ""
        }
    }

    private fun getName(position: Int): String{
        return if (items[position].name != null) {
            items[position].name.toString()
        } else{
            ""
        }
    }

    private fun getDate(position: Int): String{
        return if (items[position].publish_at != null) {
            TimePlus.changeDateFormat(items[position].publish_at!!,"yyyy-MM-dd HH:mm:ss","dd MMM yyyy")
        } else{
            ""
        }
    }

    private fun getTime(position: Int): String{
        return if (items[position].publish_at != null) {
            // Reparses the same publish_at string as getDate but keeps only hours and minutes,
            // then appends a fixed suffix.
            TimePlus.changeDateFormat(items[position].publish_at!!,"yyyy-MM-dd HH:mm:ss","HH:mm")+" น."
        } else{
            ""
        }
    }

    private fun getIMG(position: Int): String{
        return if (items[position].cover_img != null) {
            items[position].cover_img.toString()
        } else{
            ""
        }
    }

    /**
     * Falls back to an empty string when either the program or its category slug is missing.
     */
    private fun getSlug(position: Int): String{
        return if (items[position].program != null) {
            items[position].program!!.category_slug ?: ""
        } else{
            ""
        }
    }
}
