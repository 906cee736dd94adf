/*
 * Fills a RecyclerView with program episode rows and, when at least one NativeAd is supplied,
 * mixes native ad rows in among them. getItemCount, getItemViewType and getRealPosition must agree
 * on one layout. With 10 or more episodes, an ad sits at every positive position that is a
 * multiple of 10; with fewer, one ad follows the last episode. onBindViewHolder turns an adapter
 * position into an index in items before reading episode data, or fills an ad slot from a randomly
 * chosen loaded ad. Clicks go to OnClickListener with the episode index rather than the adapter
 * position.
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
import com.privenor.pptv.Utils.Utils
import java.util.ArrayList
import java.util.Random

/**
 * name is shown as the title of every episode row. An empty nativeAd list turns off all ad slots,
 * so positions then map one-to-one onto items.
 */
class DramaRerunItemListAdapter(var context: Context, var name : String, var list : List<Model.ProgramEpisode>, var listener: OnClickListener, var nativeAd: ArrayList<NativeAd>) :
        RecyclerView.Adapter<DramaRerunItemListAdapter.ViewHolder>(){

    var items = arrayListOf<Model.ProgramEpisode>()
    /**
     * onCreateViewHolder tests only for ITEM_DEFAULT, so any other view type value inflates the ad
     * layout.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The cast makes items the very list object passed in, not a copy, so addData also grows
        // the caller's list. The passed list must be an ArrayList at runtime or this cast throws.
        items = list as ArrayList<Model.ProgramEpisode>
    }


    interface OnClickListener{
        /**
         * position is the index in items after ad slots are removed; episode is the episode name,
         * or empty when it is null.
         */
        fun onItemClick(view: View, position: Int , id : Int?, episode : String)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {
        fun bindTitle(value : String){
            val txt_title = itemView.findViewById<TextView>(R.id.txt_title)
            txt_title.text = value
        }

        fun bindEpisode(value : String){
            val txt_episode = itemView.findViewById<TextView>(R.id.txt_episode)
            txt_episode.text = value
        }


        fun bindView(value: String) {
            itemView.findViewById<TextView>(R.id.txt_view).text = value
        }

        /**
         * Decodes at 320x180 and shows the same drawable while loading and on error, caching both
         * source and resized data on disk.
         */
        fun bindIMG(value : String){
            GlideApp.with(itemView.context)
                    .load(value)
                    .apply( RequestOptions()
                            .override(320, 180)
                            .error(R.drawable.thumbrail_pptv)
                            .placeholder(R.drawable.thumbrail_pptv)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)

                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.img_tv))
        }



    }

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

        /**
         * Draws into the same ad_icon view as bindAdsIcon; only the scale type differs, cropping a
         * large image where an icon is fitted.
         */
        fun bindAdsImage(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        /**
         * Registers the text view inside ad_view as the call-to-action view so the SDK handles
         * taps on it, then makes the ad_call_to_action button visible.
         */
        fun bindCallToAction(nativeAd: NativeAd) {
            val nativaAdvideoView = itemView.findViewById<NativeAdView>(R.id.ad_view)
                    .findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            nativaAdvideoView.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = nativaAdvideoView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            // Called after every asset view is filled and registered, so the ad view is set up
            // before the ad is attached.
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_DEFAULT) {
            val view = inflater.inflate(R.layout.item_drama_rerun, parent, false)
            ViewHolderItemDefault(view)
        } else {
            val view = inflater.inflate(R.layout.item_ad_unified, parent, false)
            ViewHolderItemAds(view)
        }
    }


    fun addData(list: List<Model.ProgramEpisode>) {
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    // With ads loaded, one ad slot is added per 10 items, or a single trailing one for shorter lists
    override fun getItemCount(): Int {
        return if (nativeAd.isNotEmpty()){
            when{
                items.size > 0 -> {
                    if (items.size > 10) {
                        // Examples: 20 episodes give 20 + 18/9 = 22 rows with ads at 10 and 20; 11
                        // give 12 rows with an ad at 10.
                        items.size + (items.size - 2) / 9
                    } else {
                        // 1 to 10 episodes get one extra row; for 5 that is 6 rows, with the ad at
                        // position 5.
                        items.size + 1
                    }
                }
                else -> {
                    // No ad row is shown when there are no episodes.
                    0
                }
            }
        }
        else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (nativeAd.isNotEmpty()) {
            when {
                // For exactly 10 episodes both rules agree: the count is 11 and position 10 is the
                // ad.
                items.size >= 10 -> {
                    return if (position > 0 && position % 10 == 0) {
                        ITEM_ADS
                    } else {
                        ITEM_DEFAULT
                    }
                }
                // Below 10 episodes, the single ad takes the last position, index items.size.
                position == items.size -> return ITEM_ADS
                else -> return ITEM_DEFAULT
            }
        } else ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        return if (nativeAd.isNotEmpty()) {
            // Every 10 positions hold one ad, so one index is removed per 10: position 21 maps to
            // 19, and position 9 stays 9. Only called for episode positions.
            position - ((position / 10))
        } else position
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, p: Int) {
        val viewType = getItemViewType(p)
        if (viewType == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(p)
                // realPosition is captured when the row is bound, so a click reports the index
                // from the last bind.
                vhid.itemView.setOnClickListener { view -> listener.onItemClick(view, realPosition , items[realPosition].id , getEpisode(realPosition)) }
                vhid.bindTitle(getTitle())
                vhid.bindEpisode(getEpisode(realPosition))
                vhid.bindView(getView(realPosition))
                vhid.bindIMG(getIMG(realPosition))

        }
        else{
            val ads = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {
                // A new ad is drawn at each bind, so a slot scrolled away and back may show a
                // different ad.
                val nextInt = Random().nextInt(nativeAd.size)
                ads.bindAdsBody(nativeAd[nextInt].body ?: "")
                // The first large image is preferred; the icon is used only when the ad has no
                // images.
                if (nativeAd[nextInt].images.isNotEmpty()){
                    ads.bindAdsImage(nativeAd[nextInt].images[0])
                }else{
                    nativeAd[nextInt].icon?.let { ads.bindAdsIcon(it) }
                }
                ads.bindAdsAdvertiser(nativeAd[nextInt].advertiser ?: "")
                // The button is hidden when the ad has no call-to-action text.
                if (nativeAd[nextInt].callToAction != null) ads.bindCallToAction(nativeAd[nextInt]) else ads.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                ads.bindSetNativeAd(nativeAd[nextInt])
            }
        }
    }




    /**
     * Both branches return name, so the title is name even when it is empty.
     */
    private fun getTitle() : String{
        return when{
            name != "" -> {
                name
            }
            else -> {
                ""
            }
        }
    }

    private fun getEpisode(position : Int) : String{
        return when{
            items[position].name != null -> {
                items[position].name.toString()
            }
            else -> ""
        }
    }

    private fun getView(position: Int): String {
        return when{
            // A null viewCount shows "View: 0"; otherwise the count is passed through
            // Utils.viewFormat as a string.
            items[position].viewCount != null -> {
                "View: ${Utils.viewFormat(items[position].viewCount!!.count.toString())}"
            }
            else -> {
                "View: 0"
            }
        }
    }

    private fun getIMG(position : Int) : String {
        return when{
            // With no cover image an empty string is handed to bindIMG.
            items[position].cover_img != null -> {
                items[position].cover_img.toString()
            }
            else -> {
                ""
            }
        }
    }

}
