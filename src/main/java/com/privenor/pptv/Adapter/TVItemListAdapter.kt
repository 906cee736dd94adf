/*
 * Feeds a RecyclerView with TV programs and adds native ad rows when the nativeAd list is
 * non-empty. getItemCount and getItemViewType decide how many rows exist and which of them are
 * ads. onCreateViewHolder inflates the matching layout, and onBindViewHolder maps a row back to an
 * index in items through getRealPosition before the private getters read its fields with null
 * defaults. Favorite state comes from matching each program id against favlist, which
 * addFavoriteData replaces, and clicks go out through OnClickListener.
 */
package com.privenor.pptv.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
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

class TVItemListAdapter(var context: Context,
                        var list: List<Model.TvProgram>,
                        var favlist:List<Model.Favorite>,
                        var listener: OnClickListener,
                        var nativeAd:ArrayList<NativeAd>) : androidx.recyclerview.widget.RecyclerView.Adapter<TVItemListAdapter.ViewHolder>() {


    /**
     * Replaced in init by the constructor list itself, so this initial empty list is discarded.
     */
    var items: ArrayList<Model.TvProgram> = arrayListOf<Model.TvProgram>()!!
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The cast does not copy, so items and list are the same object and addData also grows the
        // caller's list. A list that is not an ArrayList makes construction throw
        // ClassCastException.
        items = list as ArrayList<Model.TvProgram>
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM_DEFAULT) {
            val view = inflater.inflate(R.layout.item_tv_list, parent, false)
            return ViewHolderItemDefault(view)
        } else {
            val view = inflater.inflate(R.layout.item_ad_unified, parent, false)
            return ViewHolderItemAds(view)
        }
    }


    fun addData(list: List<Model.TvProgram>) {
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun addFavoriteData(list: List<Model.Favorite>){
        // Only the reference is swapped; getFavorite reads favlist on every bind, so the full
        // redraw refreshes each heart icon.
        favlist = list
        notifyDataSetChanged()
    }

    // With ads loaded, one ad slot is added per ten items (or one at the end for short lists)
    override fun getItemCount(): Int {

        var count = 0

        if (!nativeAd.isEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    // Example: 25 items give 25 + 23/9 = 27 rows, with ads at positions 10 and 20;
                    // 11 items give 12 rows with one ad at 10.
                    count = items.size + ((items.size - 2) / 9)
                } else {
                    // For 1 to 10 items a single ad follows the last item, e.g. 5 items give 6
                    // rows with the ad at position 5. With ads but no items the count stays 0.
                    count = items.size + 1
                }
            }
        } else {
            count = items.size
        }

        return count
    }

    override fun getItemViewType(position: Int): Int {
        if (!nativeAd.isEmpty()) {
            // Short lists put their only ad at index items.size; exactly 10 items fall to the
            // other branch, where position 10 is the ad.
            if (items.size < 10) {
                if (position == items.size) {
                    return ITEM_ADS
                }
            } else {
                // Every tenth position after the first is an ad, which lines up with
                // getRealPosition subtracting position / 10.
                if (position > 0 && position % 10 == 0) {
                    return ITEM_ADS
                }
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int) = run {
        if(!nativeAd.isEmpty()){
            // Each full block of ten positions holds one ad, e.g. position 15 maps to item 14 and
            // position 26 to item 24. Ad positions are never passed here.
            return@run position - position / 10
        }else{
            return@run position
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if(getItemViewType(position) == ITEM_DEFAULT){

            val vhDefault = holder as ViewHolderItemDefault

            val realPosition = getRealPosition(position)

            // The listener receives the program id, not the row position, in its position
            // argument.
            holder.itemView.setOnClickListener {
                listener.onItemClick(holder.itemView,items[realPosition].id)
            }

            // realPosition is passed so that favorite clicks report an index into items rather
            // than an adapter position.
            vhDefault.bindID(listener,realPosition ,getID(realPosition), getFavorite(realPosition))
            vhDefault.bindTitle(getTitle(realPosition))
            vhDefault.bindTime(getTime(realPosition))
            vhDefault.bindIMG(getIMG(realPosition))
            vhDefault.bindFavorite(getFavorite(realPosition))
            vhDefault.bindEpisodeCount(context,getEpisode(realPosition))

        }else{
            val vhAds = holder as ViewHolderItemAds

            if (!nativeAd.isEmpty()) {

                // A new random ad is picked on every bind, so a slot scrolled off and back can
                // show a different ad.
                val random = Random().nextInt(nativeAd.size)

                if(nativeAd[random].getBody()!=null){
                    vhAds.bindAdsBody(nativeAd[random].getBody()!!)
                }else{
                    vhAds.bindAdsBody("")
                }

                // The large image is preferred, and the icon is used only when the ad has no
                // images. With neither, the view keeps whatever a recycled holder last showed.
                if(!nativeAd[random].getImages().isEmpty()){

                    vhAds.bindAdsImage(nativeAd[random].getImages()[0])

                }else if(nativeAd[random].getIcon() != null){

                    nativeAd[random].getIcon()?.let { vhAds.bindAdsIcon(it) }

                }

                if(nativeAd[random].getAdvertiser()!=null){
                    vhAds.bindAdsAdvertiser(nativeAd[random].getAdvertiser()!!)
                }else{
                    vhAds.bindAdsAdvertiser("")
                }

                if(nativeAd[random].getCallToAction() != null){
                    vhAds.bindCallToAction(nativeAd[random])
                }else{
                    // Hidden here and made visible again in bindCallToAction, because ad holders
                    // are recycled.
                    vhAds.itemView.findViewById<Button>(R.id.ad_call_to_action).setVisibility(View.GONE)
                }

                // The ad is registered with NativeAdView after its asset views have been filled.
                vhAds.bindSetNativeAd(nativeAd[random])
            }
        }

    }



    /**
     * Common base so that onCreateViewHolder can return either row kind and onBindViewHolder can
     * cast by view type.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)



    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {

        fun bindAdsBody(t: String) = run {
            itemView.findViewById<TextView>(R.id.ad_body).setText(t)
        }

        fun bindAdsAdvertiser(t: String) = run {
            itemView.findViewById<TextView>(R.id.ad_advertiser).setText(t)
        }

        fun bindAdsIcon(t: NativeAd.Image) = run {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).setScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        /**
         * Fills the same ad_icon view as bindAdsIcon, but crops to fill it instead of fitting the
         * whole image.
         */
        fun bindAdsImage(t: NativeAd.Image) = run {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).setScaleType(ImageView.ScaleType.CENTER_CROP)
        }

        fun bindCallToAction(nativeAd : NativeAd) = run {
            // The text view found inside the ad view is registered as its call-to-action, so the
            // ad view handles taps on it.
            val adCallToAction = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            adCallToAction.setText(nativeAd.getCallToAction())
            itemView.findViewById<NativeAdView>(R.id.ad_view).setCallToActionView(adCallToAction)
            itemView.findViewById<Button>(R.id.ad_call_to_action).setVisibility(View.VISIBLE)
        }

        fun bindSetNativeAd(nativeAd: NativeAd) = run {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }

    }

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) = run {
            itemView.findViewById<android.widget.TextView>(R.id.txt_title).setText(value)
        }

        fun bindTime(value: String) = run {
            itemView.findViewById<android.widget.TextView>(R.id.txt_time).setText(value)
        }

        fun bindIMG(value: String) = run {

            // Requests a 320x180 image and shows the default thumbnail while loading and on
            // failure. It caches both source and resized data on disk and cross-fades the result
            // in.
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
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.img_tv))
        }

        fun bindFavorite(value: Boolean) = run {

            // Both branches set an image, so a recycled row never keeps the previous program's
            // icon.
            if (value == true) {
                itemView.findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_on)
            } else {
                itemView.findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_off)
            }

        }

        fun bindEpisodeCount(context: Context, count: Int) = run {
            // Zero counts hide the episode row, including missing ones because getEpisode returns
            // 0 for null. Positive counts fill the txt_episode format string.
            if (count > 0) {
                itemView.findViewById<LinearLayout>(R.id.ln_episode).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txt_episode_count).setText(context.resources.getString(R.string.txt_episode, count))
            } else {
                itemView.findViewById<LinearLayout>(R.id.ln_episode).visibility = View.GONE
            }
        }

        /**
         * favorite is the state captured at bind time and is reported unchanged until
         * addFavoriteData triggers a rebind.
         */
        fun bindID(listener: OnClickListener, p: Int, id: Int, favorite: Boolean) = run {

            itemView.findViewById<ImageView>(R.id.img_fav).setOnClickListener {
                listener.onItemFavoriteClick(itemView.findViewById<ImageView>(R.id.img_fav), p,id, favorite)
            }
        }

    }

    /**
     * On onItemClick the position argument carries the program id, as onBindViewHolder passes it.
     */
    interface OnClickListener {

        fun onItemClick(view: View, position: Int?)
        fun onItemFavoriteClick(view: View, position: Int?, id: Int?, b: Boolean)
    }

    private fun getID(position: Int) = run {
        // Throws NullPointerException for a program without an id, so every shown program needs
        // one.
        return@run items[position].id!!
    }

    /**
     * A null name becomes an empty title; getTime, getIMG and getEpisode follow the same pattern
     * with their own defaults.
     */
    private fun getTitle(position: Int) = run {
        var p = ""
        if (items[position].name != null) {
            p = items[position].name!!
        }
        return@run p
    }

    private fun getTime(position: Int) = run {
        var p = ""
        if (items[position].schedule_time != null) {
            p = items[position].schedule_time!!
        }
        return@run p
    }


    private fun getIMG(position: Int) = run {
        var p = ""
        if (items[position].cover_img != null) {
            p = items[position].cover_img!!
        }
        return@run p
    }

    private fun getEpisode(position: Int) = run {
        var p: Int = 0
        if (items[position].vod_count != null) {
            p = items[position].vod_count!!
        }
        return@run p
    }

    /**
     * Scans favlist once per bind and returns true on the first entry whose program_id equals this
     * program's id.
     */
    private fun getFavorite(position: Int): Boolean{

        val program_id = items[position].id

        for (i in 0 until favlist.size) {
            if(program_id == favlist[i].program_id){
                return true
            }
        }

        return false
    }

}
