/*
 * Shows a list of news items in a RecyclerView with native ad rows mixed in, and only when the ad
 * list is non-empty. getItemCount and getItemViewType decide where ad rows go. getRealPosition
 * turns an adapter position back into an index in items, and the private getters read fields
 * through it. onCreateViewHolder and onBindViewHolder pick one of two holder subclasses by view
 * type. A news row click passes the item id to the listener, and addData adds more items to the
 * same list.
 */
package com.privenor.pptv.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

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

class NewsItemListAdapter(var context: Context, var list: List<Model.News>, var listener : OnClickListener, var nativeAd: ArrayList<NativeAd>): androidx.recyclerview.widget.RecyclerView.Adapter<NewsItemListAdapter.ViewHolder>() {

    /**
     * Holds the same list object passed to the constructor, so addData also grows the caller's
     * list.
     */
    var items = ArrayList<Model.News>()
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The cast needs the caller to pass an ArrayList, or it throws ClassCastException.
        items = list as ArrayList<Model.News>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        if (viewType == ITEM_DEFAULT){
            val contactView = inflater.inflate(R.layout.item_news_list, parent, false)
            return ViewHolderItemDefault(contactView)
        }

        // Any view type other than ITEM_DEFAULT gets the ad layout.
        val contactView = inflater.inflate(R.layout.item_ad_unified, parent, false)
        return ViewHolderItemAds(contactView)

    }

    fun addData(list: List<Model.News>){
        // Appended rows also move the ad slots, so the whole list is redrawn.
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * With ads and more than 10 items, one ad row is added after the first ten items and after
     * every further nine: 25 items give 27 rows.
     * With 1 to 10 items, a single ad row is added at the end: 7 items give 8 rows.
     */
    override fun getItemCount(): Int {
        var result = 0
        if (!nativeAd.isEmpty()){
            result = if (items.size > 0){
                if (items.size > 10){
                    items.size + (items.size - 2) / 9
                }else{
                    items.size + 1
                }
            }else{
                0
            }
        }else{
            result = items.size
        }

        return result
    }

    /**
     * With ads and at least 10 items, positions 10, 20, 30 and so on are ad rows. With 1 to 9
     * items, only the last position, equal to items.size, is an ad row. Position 0 is never an ad.
     */
    override fun getItemViewType(position: Int): Int {

        if (!nativeAd.isEmpty()){
            if (items.size >= 10) when {
                position > 0 && position % 10 == 0 -> {
                    return ITEM_ADS
                }
                else -> {
                    return ITEM_DEFAULT
                }
            } else if (position == items.size) {
                return ITEM_ADS
            }
        }

        return ITEM_DEFAULT
    }

    // Skips the ad slots inserted every tenth position
    private fun getRealPosition(position: Int): Int {
        return if (!nativeAd.isEmpty()){
            // Takes off one for each ad slot before this position: position 15 gives index 14.
            // Below position 10 it gives the position unchanged.
            position - position/10
        }else{
            position
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, p: Int) {

        // The view type is worked out again from p instead of read from the holder.
        if (getItemViewType(p) == ITEM_DEFAULT){

            val vh = viewHolder as ViewHolderItemDefault
            // Row positions are turned into item indexes before any data is read.
            val position = getRealPosition(p)

            // The listener is set again on every bind because holders are reused. The lambda
            // captures this row's index.
            vh.itemView.setOnClickListener {
                listener.onItemClick(it, getID(position))
            }

            vh.bindTitle(getTitle(position))
            vh.bindTime(getDate(position), getTime(position))
            vh.bindIMG(getIMG(position))


        }else{

            val vh = viewHolder as ViewHolderItemAds
            if (!nativeAd.isEmpty()){

                // Each bind picks an ad at random, so one slot can show a different ad each time
                // it scrolls back in.
                val random = Random().nextInt(nativeAd.size)

                // A missing body or advertiser binds an empty string, so a reused holder doesn't
                // show the last ad's text.
                if (nativeAd[random].body != null){
                    vh.bindAdsBody(nativeAd[random].body!!)
                }else{
                    vh.bindAdsBody("")
                }

                // The first large image is preferred and cropped into the icon view. Only when the
                // ad has no images is the icon used, fitted inside.
                if (nativeAd[random].images.isNotEmpty()){
                    vh.bindAdsImage(nativeAd[random].images[0])
                }else{
                    if (nativeAd[random].icon != null){
                        vh.bindAdsIcon(nativeAd[random].icon!!)
                    }
                }

                if (nativeAd[random].advertiser != null){
                    vh.bindAdsAdvertiser(nativeAd[random].advertiser!!)
                }else{
                    vh.bindAdsAdvertiser("")
                }

                if (nativeAd[random].callToAction != null){
                    vh.bindCallToAction(nativeAd[random]!!)
                }else{
                    // The button is hidden here and shown again in bindCallToAction, because
                    // holders are reused.
                    vh.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                }

                // The ad is attached to the NativeAdView after all of its asset views are filled
                // in.
                vh.bindSetNativeAd(nativeAd[random]!!)

            }

        }

    }

    private fun getID(position: Int): Int {
        // Each item must have a non-null id, because !! throws otherwise.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        return if (items[position].title != null){
            items[position].title.toString()
        }else{
            ""
        }
    }

    private fun getDate(position: Int): String {
        return if (items[position].publish_at != null){
            // Turns a publish time stored as "yyyy-MM-dd HH:mm:ss" into a day, short month name
            // and year.
            TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
        }else{
            ""
        }
    }

    private fun getTime(position: Int): String {
        return  if (items[position].publish_at != null){
            // Keeps only hours and minutes and adds a fixed suffix. Both getters return "" when
            // publish_at is null.
            TimePlus.changeDateFormat(items[position].publish_at!!, "yyyy-MM-dd HH:mm:ss", "HH:mm") + " น."
        }else{
            ""
        }
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null){
            items[position].cover_img.toString()
        }else {
            ""
        }
    }

    /**
     * Shared base type, so one adapter can return either row holder.
     */
    open class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view){}

    inner class ViewHolderItemAds(view: View) : ViewHolder(view){

        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).setText(t)
        }

        fun bindAdsAdvertiser(t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).setText(t)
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

            val callToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction
            // Registering the view as the call-to-action view lets the ad view handle clicks on
            // it.
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd) {

            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)

        }


    }

    inner class ViewHolderItemDefault(view: View) : ViewHolder(view){

        fun bindTitle(value: String){
            itemView.findViewById<TextView>(R.id.txt_title).setText(value)
        }

        fun bindTime(date: String, time: String){
            itemView.findViewById<TextView>(R.id.txt_date_time).setText(date+" | "+time)
        }

        fun bindIMG(value: String){

            // Thumbnails load at 320x180, with one drawable shown both while loading and on error.
            // Both source and decoded images are cached on disk.
            val requestOption = RequestOptions()
                    .override(320, 180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL)

            GlideApp.with(itemView.context)
                    .load(value)
                    .apply(requestOption)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.img_news))

        }

    }

    interface OnClickListener {
        /**
         * Gets the clicked row's view and the id of its news item.
         */
        fun onItemClick(view: View, id: Int?)
    }
}
