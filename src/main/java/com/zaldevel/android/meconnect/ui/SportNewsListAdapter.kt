/*
 * Feeds a RecyclerView with sport news rows and, when at least one native ad is loaded, places ad
 * rows among them. getItemCount and getItemViewType decide how many rows exist and which positions
 * are ads. getRealPosition turns a row position back into an index in items, and onBindViewHolder
 * uses both to fill either a news holder or an ad holder. News fields are read through getters
 * that turn missing values into empty strings. items is the shared state: the constructor list
 * becomes it, and addData appends to it before redrawing everything.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import java.util.Random

class SportNewsListAdapter(var context: Context, var list: List<Model.SportNews>, var listener: OnClickListener,var nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items:ArrayList<Model.SportNews> = arrayListOf()

    init {
        // The cast keeps the same list object rather than copying it, so addData also grows the
        // caller's list; the argument must be an ArrayList at run time.
        this.items = list as ArrayList<Model.SportNews>
    }

    /**
     * These are view type values; onCreateViewHolder builds a news holder only for ITEM_DEFAULT
     * and an ad holder for any other value.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemNewsListBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemAds(binding)
        }
        return holder
    }

    fun addData(list: List<Model.SportNews>) {
        val previousPosition = this.list.size
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * With ads and more than 10 items, one row is added after the first ten items and after every
     * further nine. For example, 25 items
     * give 25 + 2 = 27 rows. With 1 to 10 items a single extra row is added. An empty list shows
     * no rows, even when ads are loaded.
     */
    override fun getItemCount(): Int {
        val size: Int
        if(!nativeAd.isEmpty()){
            if (items.size > 0) {
                if(items.size>10){
                    // Integer division: 15 items give (15 - 2) / 9 = 1 extra row, 11 items give 1,
                    // and 20 items give 2.
                    val ceil = (items.size - 2) / 9
                    size = items.size + ceil
                }else{
                    size = items.size + 1
                }
            } else {
                size = 0
            }
        }else{
            size = items.size
        }

        return size
    }


    override fun getItemViewType(position: Int): Int {
        if(!nativeAd.isEmpty()){
            // With ten or more items, every tenth position after 0 is an ad (rows 10, 20, 30 and
            // so on); with fewer, the single ad sits just after the last news row, e.g. row 4 for
            // 4 items.
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0) {
                    return ITEM_ADS
                }else{
                    return ITEM_DEFAULT
                }
            } else if (position == items.size) {
                return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        return if(!nativeAd.isEmpty()){
            // One ad is counted at each multiple of 10 up to position: 15 maps to 15 - 1 = 14 and
            // 23 to 23 - 2 = 21, while positions below 10 map to themselves, which also fits the
            // short-list layout where the ad comes last.
            position - position / 10
        }else{
            position
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)
            // The listener captures realPosition at bind time and passes the news id, short URL
            // and category slug, with empty strings for a missing URL or slug.
            vhid.itemView.setOnClickListener {
                listener.onItemClick(it, items[realPosition].id, getUrl(realPosition), getSlug(realPosition))
            }
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindDate_time(getDate(realPosition),getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
        } else if (type == ITEM_ADS) {
            val ads = viewHolder as ViewHolderItemAds
            if(!nativeAd.isEmpty()){
                // A random ad is picked on every bind, so a slot can show a different ad each time
                // it scrolls back into view, and two slots can show the same ad.
                val nextInt = Random().nextInt(nativeAd.size)
                val ad = nativeAd[nextInt]


                ads.bindAdsBody(ad.body ?: "")
                // The first large image is preferred and cropped to fill; the icon, fitted inside
                // the same view, is used only when the ad has no images.
                if(ad.images.isNotEmpty()){
                    ads.bindAdsImage(ad.images[0])
                }else if(ad.icon!= null){
                    ads.bindAdsIcon(ad.icon!!)
                }

                ads.bindAdsAdvertiser(ad.advertiser ?: "")
                // Holders are recycled, so the call-to-action view is hidden when the ad has none
                // and made visible again in bindCallToAction when it has one.
                ad.callToAction?.let { ads.bindCallToAction(ad) }
                    ?: run { ads.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE }
                // This is called last, after the asset views are filled and the call-to-action
                // view is registered on the ad view.
                ads.bindSetNativeAd(ad)
            }

        }
    }

    /**
     * getSlug, getUrl, getTitle, getIMG, getDate and getTime all take an index into items, not a
     * row position.
     */
    private fun getSlug(position: Int): String {
        return  when {
            items[position].category_slug != null -> {
                items[position].category_slug!!
            }
            else -> {
                ""
            }
        }
    }

    private fun getUrl(position: Int): String {
        return when {
            items[position].short_url != null -> {
                items[position].short_url!!
            }
            else -> {
                ""
            }
        }
    }

    private fun getTitle(position: Int): String {
        return if (items[position].title != null) items[position].title.toString() else ""
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) items[position].cover_img.toString() else ""
    }

    /**
     * publish_at is handed to TimePlus.changeDateFormat with the input pattern yyyy-MM-dd
     * HH:mm:ss; getTime reuses the same input pattern with HH:mm output and a fixed suffix.
     */
    private fun getDate(position: Int): String {
        return when {
            items[position].publish_at != null -> {
                val value = items[position].publish_at!!
                TimePlus.changeDateFormat(value,"yyyy-MM-dd HH:mm:ss","dd MMM yyyy")
            }
            else -> {
                ""
            }
        }
    }

    private fun getTime(position: Int): String {
        return when {
            items[position].publish_at != null -> {
                val value = items[position].publish_at!!
                TimePlus.changeDateFormat(value,"yyyy-MM-dd HH:mm:ss","HH:mm")+" น."
            }
            else -> {
                ""
            }
        }
    }

    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, url: String, slug: String)
    }

    /**
     * Both the large image and the icon go into the same adIcon view and differ only in scale
     * type.
     */
    class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindAdsBody(t: String) {
            binding.adBody.text = t
        }

        fun bindAdsAdvertiser(t: String) {
            binding.adAdvertiser.text = t
        }

        fun bindAdsIcon(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(nativeAd: NativeAd) {
            binding.adCallToAction.text = nativeAd.callToAction
            binding.adView.callToActionView = binding.adCallToAction
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            binding.adView.setNativeAd(nativeAd)
        }

    }

    class ViewHolderItemDefault(private val binding: ItemNewsListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindDate_time(date:String,time:String) {
            // With no publish time, both sides are empty and only the separator shows.
            binding.txtDateTime.text = "$date | $time"
        }
        fun bindIMG(value: String) {
            // Loads the cover at 320 by 180 pixels, showing the same drawable while loading and on
            // failure. It caches both the original and the resized data on disk and cross-fades
            // when the image arrives.
            Glide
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
                    .into(binding.imgNews)
        }
    }

    open inner class ViewHolder(private val binding: ItemNewsListBinding) : RecyclerView.ViewHolder(binding.root)
}
