/*
 * Feeds a RecyclerView with video episode rows and, when at least one native ad is loaded, inserts
 * ad rows among them. getItemCount, getItemViewType and getRealPosition must agree on where the ad
 * rows sit. For lists of ten or more items, an ad row comes after every ten rows. Shorter lists
 * get one ad as the last row. onBindViewHolder turns each adapter position into an item index,
 * fills episode rows from items plus the shared name and cover image, and fills ad rows from a
 * randomly picked ad. The selected index in pos drives the play icon and tap guard, and is changed
 * through setChanged, which rebinds every row.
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

class DramaVideoItemListAdapter(var context: Context, var name: String, var cover_img: String, var items: List<Model.Videos>, var listener: OnClickListener, var nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<DramaVideoItemListAdapter.ViewHolder>()  {

    /**
     * Index into items, not an adapter position, of the selected episode; its row shows the play
     * icon and ignores taps.
     */
    var pos = 0

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates an ad row for any
     * value other than ITEM_DEFAULT.
     */
    val ITEM_DEFAULT: Int = 1
    val ITEM_ADS: Int = 2

    /**
     * Receives the tapped item's index in items and its id, never the adapter position.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int, id: Int?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)

        if (viewType == ITEM_DEFAULT) {
            var view = inflater.inflate(R.layout.item_drama_video, parent, false)
            return ViewHolderItemDefault(view)
        } else {
            var view = inflater.inflate(R.layout.item_ad_unified, parent, false)
            return ViewHolderItemAds(view)
        }
    }

    override fun getItemCount(): Int {

        var count: Int = 0
        // Without ads every row is an item; with ads but an empty list the count stays 0, so no
        // lone ad row appears.
        if (nativeAd.isNotEmpty()) {

            if (items.size>0){

                if (items.size > 10){
                    // With more than ten items, one ad row is added after the first ten items and
                    // after every further nine; for example 25 items give 25 + 2 = 27 rows.
                    count = items.size + (items.size - 2) / 9
                }else {
                    // Lists of one to ten items get a single ad row at the end, e.g. 4 items give
                    // 5 rows.
                    count = items.size+1
                }
            }



        }else {
            count = items.size
        }


        return count
    }


    override fun getItemViewType(position: Int): Int {

        if (nativeAd.isNotEmpty()){ //Have ads

            // Ad rows sit at positions 10, 20, 30 and so on; for exactly 10 items getItemCount
            // gives 11 rows and the single ad lands on position 10, the last row.
            if (items.size>=10) {
                if (position>0 && position%10 == 0 ) {
                    return ITEM_ADS
                }else {
                    return ITEM_DEFAULT
                }
            }else {
                // Shorter lists put their only ad on the extra last row, at index items.size.
                if (position == items.size) {
                    return ITEM_ADS
                }
            }

        }
        return ITEM_DEFAULT

    }

    // Maps an adapter position to an item index, skipping one ad slot per ten rows
    private fun getRealPosition(position: Int): Int {



        if (nativeAd.isNotEmpty()) {
            // Subtracts one for each ad row above: position 21 has ads at 10 and 20 above it,
            // giving item 19. Only meaningful for item rows; lists under ten items never reach
            // position 10, so they map one to one.
            return position - position/10
        }else {
            return position
        }
    }



    /**
     * The row kind is worked out again from the position, so the casts below rely on
     * onCreateViewHolder having received the same type for this position.
     */
    override fun onBindViewHolder(holderX: ViewHolder, positionX: Int) {


        if (getItemViewType(positionX) == ITEM_DEFAULT) {
            val holder = holderX as ViewHolderItemDefault
            val position = getRealPosition(positionX)

            // Captures the item index, not the adapter position; tapping the episode already
            // selected does nothing.
            holder.itemView.setOnClickListener {
                if (position != pos) listener.onItemClick(it, position, items[position].id)
            }


            holder.bindTitle(getTitle())
            holder.bindEpisode(getEpisode(position))
            holder.bindPart(getPart(position))
            holder.bindIMG(getIMG())
            holder.bindStatus(getStatus(position))

        } else {

            val holder = holderX as ViewHolderItemAds

            if (nativeAd.isNotEmpty()) {


                // A new ad is drawn at random on every bind, so an ad row scrolled back into view
                // may show a different ad.
                val rand_biner: Int = Random().nextInt(nativeAd.size)
                holder.bindAdsBody(nativeAd[rand_biner].body ?: "")

                // Prefers the first large image; the icon is the fallback, and if that is null too
                // the recycled view keeps its previous drawable.
                if (nativeAd[rand_biner].images.isNotEmpty()) {
                    holder.bindAdsImage(nativeAd[rand_biner].images[0])
                } else {

                    nativeAd[rand_biner].icon?.let { holder.bindAdsIcon(it) }
                }
                holder.bindAdsAdvertiser(nativeAd[rand_biner].advertiser ?: "")

                if (nativeAd[rand_biner].callToAction != null) {
                    holder.bindCallToAction(nativeAd[rand_biner])
                } else {
                    // Hidden when the ad has no call to action; bindCallToAction sets it visible
                    // again for recycled rows.
                    holder.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                }
                // Called after the text, image and callToActionView are set, so the ad is attached
                // to a view whose assets are already filled.
                holder.bindSetNativeAd(nativeAd[rand_biner])
            }

        }



    }


    private fun getTitle(): String {
        return if (name != "") name else ""
    }

    private fun getEpisode(position: Int): String {
        return if (items[position].name != null) items[position].name.toString() else ""
    }

    private fun getPart(position: Int): String {

        // video_sort must be non-null; a null value throws through !!.
        return "PART: ${items[position].video_sort!!.toInt()}"
    }

    private fun getIMG(): String = if (cover_img != "") cover_img else ""

    /**
     * Compares item indexes, so the selected row is matched the same way with or without ad rows.
     */
    private fun getStatus(position: Int): Boolean = position == pos


    /**
     * Shared base so one adapter type serves both row kinds; onBindViewHolder casts to the
     * concrete holder.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) { itemView.findViewById<TextView>(R.id.txt_title).apply { text = value } }

        fun bindEpisode(value: String) { itemView.findViewById<TextView>(R.id.txt_episode).apply { text = value } }

        fun bindPart(value: String) { itemView.findViewById<TextView>(R.id.txt_part).apply { text = value } }

        /**
         * Loads the shared cover sized to 320 by 180, showing the bundled thumbnail while loading
         * and on failure, and caching all versions on disk.
         */
        fun bindIMG(value: String) { GlideApp.with(itemView.context).load(value).apply(RequestOptions().override(320, 180).error(R.drawable.thumbrail_pptv).placeholder(R.drawable.thumbrail_pptv).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.NORMAL)).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.img_tv)) }

        fun bindStatus(value: Boolean) {
            if (value) itemView.findViewById<ImageView>(R.id.ic_play).visibility = View.VISIBLE else itemView.findViewById<ImageView>(R.id.ic_play).visibility = View.GONE
        }
    }

    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {

        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).apply { text = t }
        }


        fun bindAdsAdvertiser(t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).apply { text = t }
        }

        /**
         * Icon and large image share the ad_icon view; only the scale type differs, fit for icons
         * and crop for images.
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
            // The call-to-action text view is found inside ad_view and then registered as its
            // callToActionView, so taps on it are handled by the ad view.
            val adCallToActiion = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            adCallToActiion.apply {
                text = nativeAd.callToAction
            }

            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = adCallToActiion
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE


        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }

    }


    /**
     * Stores the new selected item index and rebinds every row, moving the play icon and the tap
     * guard to that item.
     */
    fun setChanged(position: Int) {
        this.pos = position
        this.notifyDataSetChanged()
    }
}
