/*
 * Shows the user's favorite programs in a RecyclerView and mixes native ad rows into the list
 * whenever at least one ad is loaded. getItemCount and getItemViewType decide how many rows there
 * are and which positions hold ads. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills either a favorite row or an ad row. For favorite rows, getRealPosition
 * turns the adapter position into an index in items, and the private getters read that item's
 * program fields. Row and favorite-icon clicks go to the OnClickListener passed to the
 * constructor.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemFavoriteListBinding

import java.util.Random

class FavoriteListAdapter(     var context: Context,
                               var list: List<Model.Favorite>,
                               var nativeAd: ArrayList<NativeAd>,
                               var listener: OnClickListener
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<Model.Favorite>()
    /**
     * These view type codes come from getItemViewType and are checked in onCreateViewHolder, where
     * any type other than ITEM_DEFAULT gets an ad holder.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The caller must pass an ArrayList, because this cast throws otherwise. After it, items
        // and list are the same object, so the addAll in addData grows list too.
        items = list as ArrayList<Model.Favorite>
    }

    interface OnClickListener {
        fun onItemClick(v:View?, id:Int?,slug: String, name: String)
        fun onItemFavoriteClick(v:View?, position:Int?,id:Int?)
    }

    open inner class ViewHolder(binding: ItemFavoriteListBinding)
        : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // The returned holder type must match the cast in onBindViewHolder for the same position.
        if (viewType == ITEM_DEFAULT) {
            val bindingItem  = ItemFavoriteListBinding.inflate(inflater, parent, false)
            return ViewHolderItemDefault(bindingItem)
        } else {
            val bindingadUnifiedNativeBinding = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            return ViewHolderItemAds(bindingadUnifiedNativeBinding)
        }
    }

    fun addData(list: List<Model.Favorite>) {
        // Appended rows also move the ad slots, so the whole list is redrawn.
        val _getOldPos = this.list.size
        this.items.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if(nativeAd.isNotEmpty()) {
            if(items.size > 0){
                // With ads loaded and more than ten favorites, this adds one ad row for every nine
                // items after the first two. For example, 20 items give (20 - 2) / 9 = 2 ads, so
                // 22 rows. With 1 to 10 items, one ad row follows the last favorite, so 5 items
                // give 6 rows.
                if(items.size > 10) {
                    ((items.size - 2) / 9) + items.size
                } else {
                    items.size + 1
                }
            } else {
                // An empty favorites list shows no rows at all, not even an ad.
                0
            }
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // One ad every ten positions, or a single ad at the end of a short list
        return if (nativeAd.isNotEmpty()){
            // From ten items up, positions 10, 20, 30 and so on are ads, and position 0 never is.
            // Below ten items, the only ad is at position items.size, the row right after the last
            // favorite.
            if(items.size >= 10) {
                if (position > 0 && position % 10 == 0 ) ITEM_ADS else ITEM_DEFAULT
            } else {
                if (position == items.size) ITEM_ADS else ITEM_DEFAULT
            }
        } else {
            ITEM_DEFAULT
        }
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        // Subtracts the number of ad slots at or before position. For example, position 15 has the
        // ad at 10 before it, so it maps to 15 - 1 = 14. In a short list every favorite sits below
        // position 10 and maps to itself.
        return if (nativeAd.isNotEmpty()) position - (position / 10) else position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, p: Int) {

        // The view type is worked out again from p, so the cast below matches the holder that
        // onCreateViewHolder built for this position.
        if (getItemViewType(p) == ITEM_DEFAULT){
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(p)

            // realPosition is captured at bind time, so the click reports the item that was at
            // that index when the row was bound.
            vhid.itemView.setOnClickListener { view ->
                listener.onItemClick(view,items[realPosition].program_id,getSlug(realPosition),getTitle(realPosition))
            }

            // The favorite icon reports realPosition and program_id. getID throws if program_id is
            // null.
            vhid.bindID(listener,realPosition,getID(realPosition),getStatus(realPosition))

            vhid.bindTitle(getTitle(realPosition))
            vhid.bindTime(getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
        } else {
            val viewHolderItemAds = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()){
                // An ad is picked at random on every bind, so one ad slot can show different ads
                // as it scrolls out of view and back in.
                val nextInt = Random().nextInt(nativeAd.size)
                if (nativeAd[nextInt].body != null){
                    viewHolderItemAds.bindAdsBody(nativeAd[nextInt].body)
                } else {
                    viewHolderItemAds.bindAdsBody("")
                }
                // The first large image is preferred and shown center-cropped. Without images the
                // icon is shown fit-to-center, and with neither, the image view is not set here.
                if (nativeAd[nextInt].images.isNotEmpty()){
                    viewHolderItemAds.bindAdsImage(nativeAd[nextInt].images[0])
                } else {
                    if (nativeAd[nextInt].icon != null) {
                        viewHolderItemAds.bindAdsIcon(nativeAd[nextInt].icon)
                    }
                }
                if (nativeAd[nextInt].advertiser != null){
                    viewHolderItemAds.bindAdsAdvertiser(nativeAd[nextInt].advertiser)
                } else {
                    viewHolderItemAds.bindAdsAdvertiser("")
                }
                if (nativeAd[nextInt].callToAction != null){
                    viewHolderItemAds.bindCallToAction(nativeAd[nextInt])
                } else {
                    // Without a call to action the button is hidden. bindCallToAction makes it
                    // visible again if a recycled holder later gets an ad that has one.
                    viewHolderItemAds.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                }

                // This runs after the text, image and call-to-action views are filled, so the ad
                // view is handed the ad once its asset views are set.
                viewHolderItemAds.bindSetNativeAd(nativeAd[nextInt])
            }
        }
    }

    inner class ViewHolderItemDefault(private val binding: ItemFavoriteListBinding):RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value:String){
            binding.txtTitle.text = value
        }

        fun bindTime(value:String){
            binding.txtTime.text = value
        }

        fun bindIMG(value:String){
            // Loads the cover image at 320 by 180, showing the same drawable while loading and on
            // error. Glide caches both the fetched data and the resized result on disk and
            // cross-fades the image in.
            Glide.with(itemView.context).load(value)
                .apply(
                    RequestOptions()
                        .override(320, 180).error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                ).transition(DrawableTransitionOptions.withCrossFade()).into(binding.imgTv)
        }

        /**
         * Only the favorite icon gets a listener here, and the whole-row click is set in
         * onBindViewHolder.
         */
        fun bindID(listener: OnClickListener, p: Int, id: Int, status: String){
                binding.imgFav.setOnClickListener { view ->
                    listener.onItemFavoriteClick(view,p,id)
                }
        }
    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding):RecyclerView.ViewHolder(binding.root) {

        fun bindAdsBody(t:String){
            binding.adBody.text = t
        }

        fun bindAdsAdvertiser(t:String){
            binding.adAdvertiser.text = t
        }

        fun bindAdsIcon(t:NativeAd.Image?){
            t?.let { binding.adIcon.setImageDrawable(it.drawable) }
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(t:NativeAd.Image){
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd){
            // The call-to-action TextView is looked up inside adView and registered as its
            // callToActionView, so the ad view treats it as the ad's action button.
            val callToActionView = binding.adView.findViewById<TextView>(R.id.ad_call_to_action)
            callToActionView.text = unifiedNativeAd.callToAction
            binding.adView.callToActionView = callToActionView
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd){
            binding.adView.setNativeAd(unifiedNativeAd)
        }
    }

    private fun getID(position: Int): Int{
        return items[position].program_id!!
    }

    /**
     * Returns program.status, or "2" when program is null. It throws if program exists but its
     * status is null.
     */
    private fun getStatus(position: Int): String{
        return if (items[position].program != null) {
            items[position].program!!.status!!
        } else {
            "2"
        }
    }

    /**
     * The title, time and image getters all return an empty string when the item has no program.
     */
    private fun getTitle(position: Int): String{
            return if (items[position].program != null) {
                items[position].program!!.name.toString()
            } else {
                ""
            }
    }

    private fun getTime(position: Int): String{
        return if (items[position].program != null) {
            items[position].program!!.schedule_time.toString()
        } else {
            ""
        }
    }

    private fun getIMG(position: Int): String{
        return if (items[position].program != null) {
            items[position].program!!.cover_img.toString()
        } else {
            ""
        }
    }

    /**
     * Unlike the other text getters, this throws if program exists but category_slug is null.
     */
    private fun getSlug(position: Int): String{
        return if (items[position].program != null) {
            items[position].program!!.category_slug!!
        } else {
            ""
        }
    }

}
