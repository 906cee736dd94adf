/*
 * Feeds a RecyclerView with Model.Special entries and mixes native ad rows in among them whenever
 * any NativeAd is supplied. getItemCount, getItemViewType and getRealPosition share one layout
 * rule. For lists of ten or more, ads sit at adapter positions that are multiples of ten; for
 * shorter lists there is one ad, in the slot after the last item. getRealPosition subtracts the
 * ads before a position to find the items index. onCreateViewHolder picks a holder by view type,
 * and onBindViewHolder fills item rows through the private getters and fills ad rows from a
 * randomly chosen ad.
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
import java.util.Random

/**
 * Whether nativeAd is empty is checked on every count, type and bind call, so that one condition
 * switches every ad slot on or off at once.
 */
class SpecialItemListAdapter(
        var context: Context,
        var list: List<Model.Special>,
        var listener: OnClickListener,
        var nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the rows actually shown; after init it is the same object as list, so rows appended by
     * addData are also visible through list.
     */
    var items: java.util.ArrayList<Model.Special> = java.util.ArrayList<Model.Special>()

    /**
     * View type codes from getItemViewType; onCreateViewHolder builds an ad holder for any code
     * other than ITEM_DEFAULT.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // A cast does not copy, so the list passed in must be a java.util.ArrayList at runtime, or
        // construction throws ClassCastException.
        this.items = list as java.util.ArrayList<Model.Special>
    }

    interface OnClickListener {
        /**
         * Gets the tapped item's fields after the private getters handle nulls: missing text
         * arrives as an empty string and a missing view count as 0.
         */
        fun onItemClick(view: View, id: Int?, name: String, excerpt: String, content: String, cover_img: String, publishDate: String, updateDate: String, short_url: String, viewCount: Int)
    }

    open inner class ViewHolder(private val binding: ItemNewsListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        var binding: ItemNewsListBinding
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            binding = ItemNewsListBinding.inflate(inflater, parent, false)
            viewHolder = ViewHolderItemDefault(binding)
        } else {
            val binding2 = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            viewHolder = ViewHolderItemAds(binding2)
        }

        return viewHolder
    }

    fun addData(list: List<Model.Special>) {
        // Appended rows also move the ad slots, so the whole list is redrawn.
        val startIndex = this@SpecialItemListAdapter.list.size
        // Appends to the shared backing list; getItemCount then works out the ad slots again from
        // the new size.
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * With ads, a list of more than ten items gets one extra slot after the first ten items and
     * after every further nine. For example, 25 items give 25 + 2 = 27. A shorter, non-empty list gets exactly one extra slot, and an empty
     * list yields 0 even when ads exist.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    // Worked example: 11 items give (11 - 2) / 9 = 1, so 12 rows with the ad at
                    // position 10; 19 items still give 1, while 20 give 2, so 22 rows with ads at
                    // 10 and 20.
                    val res = (items.size - 2) / 9
                    count = items.size + res
                } else {
                    // Exactly ten items also land here, giving 11 rows; the ad at position 10
                    // matches the >= 10 branch of getItemViewType.
                    count = items.size + 1
                }
            }
        } else {
            count = items.size
        }
        return count
    }

    // An ad sits at every tenth position, or after the last item of a shorter list.
    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty()) {
            if (items.size >= 10) {
                // Position 0 is excluded, so a list never opens with an ad.
                return if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            } else if (position == items.size) {
                return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    private fun getRealPosition(position: Int): Int {
        var v = position
        if (nativeAd.isNotEmpty()) {
            // Each full block of ten positions before this one holds one ad, so position 26 maps
            // to 26 - 2 = 24. In lists under ten, item positions stay below ten, so nothing is
            // subtracted.
            val count = position / 10
            v = position - count
        }
        return v
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, p: Int) {
        if (getItemViewType(p) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            // Only item rows are mapped this way; ad rows have no backing item.
            val position = getRealPosition(p)
            val adapter = this@SpecialItemListAdapter
            // The listener captures the mapped index at bind time and reads every field again when
            // the row is tapped.
            vhid.itemView.setOnClickListener { view ->
                (adapter.listener).onItemClick(
                        view, adapter.getID(position), adapter.getTitle(position),
                        adapter.getExcerpt(position), adapter.getContent(position),
                        adapter.getIMG(position), adapter.getPublishDate(
                        position
                ), adapter.getUpdateDate(position),
                        adapter.getShort_url(position), adapter.getViewCount(
                        position
                )
                )
            }
            vhid.bindTitle(getTitle(position))
            vhid.bindTime(getDate(position), getTime(position))
            vhid.bindIMG(getIMG(position))
        } else {
            val vhia = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {

                val rand = Random()
                // A new ad is picked on every bind, so the same slot can show a different ad after
                // it scrolls out of view and back.
                val randomIndex = rand.nextInt(nativeAd.size)

                if (nativeAd[randomIndex].body != null) {
                    vhia.bindAdsBody(nativeAd[randomIndex].body)
                } else {
                    // Passing null clears text left over from an ad bound earlier to this recycled
                    // holder.
                    vhia.bindAdsBody(null)
                }
                // The first main image wins, and the icon is used only when the ad has no images.
                // Both go into the same adIcon view, but with different scale types.
                if (nativeAd[randomIndex].images.isNotEmpty()) {
                    val image: NativeAd.Image = nativeAd[randomIndex].images[0]
                    vhia.bindAdsImage(image)
                } else if (nativeAd[randomIndex].icon != null) {
                    vhia.bindAdsIcon(nativeAd[randomIndex].icon)
                }
                if (nativeAd[randomIndex].advertiser != null) {
                    vhia.bindAdsAdvertiser(nativeAd[randomIndex].advertiser)
                } else {
                    vhia.bindAdsAdvertiser(null)
                }
                if (nativeAd[randomIndex].callToAction != null) {
                    vhia.bindCallToAction(nativeAd[randomIndex])
                } else {
                    // Holders are recycled, so a call-to-action hidden here has to be made visible
                    // again, and bindCallToAction does that.
                    vhia.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                }
                // Attached last, after the asset views are filled and the call-to-action view is
                // registered.
                vhia.bindSetNativeAd(nativeAd[randomIndex])

            }
        }
    }

    inner class ViewHolderItemDefault(private val binding: ItemNewsListBinding) :
            RecyclerView.ViewHolder(binding.root) {


        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindTime(date: String, time: String) {
            // Both parts come from publish_at; when it is null both are empty, and the row shows
            // only the separator.
            binding.txtDateTime.text = date + " | " + time
        }


        fun bindIMG(value: String) {
            // Asks for a 320x180 load and shows the same drawable while loading and on error. It
            // caches both the source data and the resized result on disk.
            Glide.with(itemView.context)
                .load(value)
                .apply(RequestOptions()
                    .override(320, 180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgNews)
        }
    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) :
            RecyclerView.ViewHolder(binding.root) {
        // Using view binding for NativeAd. Bind the appropriate views in the
        // layout to the native ad's assets.
        fun bindAdsBody(t: String?) {
            binding.adBody.text = t
        }

        fun bindAdsAdvertiser(t: String?) {
            binding.adAdvertiser.text = t
        }

        fun bindAdsIcon(t: NativeAd.Image?) {
            if (t != null) {
                binding.adIcon.setImageDrawable(t.drawable)
            }
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            // Found inside adView rather than through the binding, so it can be handed to the ad
            // view as its call-to-action.
            val callToActionView: TextView =
                    binding.adView.findViewById(R.id.ad_call_to_action)
            callToActionView.text = unifiedNativeAd.callToAction

            // Set the call to action view with the NativeAd call-to-action asset.
            binding.adView.callToActionView = callToActionView
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            // Associate the NativeAd to the view. This view will be the basis of the
            // viewability calculation.
            binding.adView.setNativeAd(unifiedNativeAd)
        }
    }

    private fun getID(position: Int): Int {
        // Expects every item to have an id; a null id throws when the row is tapped, since this is
        // only called from the click handler.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        return if (items[position].title != null) items[position].title.toString() else ""
    }

    private fun getDate(position: Int): String {
        return if (items[position].publish_at != null) {
            // publish_at is read as yyyy-MM-dd HH:mm:ss, and only the date part is kept here.
            TimePlus.changeDateFormat(
                    items[position].publish_at!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd MMM yyyy"
            )
        } else ""
    }

    private fun getTime(position: Int): String {
        return if (items[position].publish_at != null) {
            // Uses the same source as getDate, reformatted to hours and minutes with a fixed
            // suffix added.
            TimePlus.changeDateFormat(
                    items[position].publish_at!!,
                    "yyyy-MM-dd HH:mm:ss",
                    "HH:mm"
            ) + " น."
        } else ""
    }

    private fun getExcerpt(position: Int): String {
        return if (items[position].excerpt != null) items[position].excerpt.toString() else ""
    }

    private fun getContent(position: Int): String {
        return if (items[position].content != null) items[position].content.toString() else ""
    }

    private fun getPublishDate(position: Int): String {
        // Handed to the listener in its raw form, unlike the formatted date shown in the row.
        return if (items[position].publish_at != null) items[position].publish_at!! else ""
    }

    private fun getUpdateDate(position: Int): String {
        return if (items[position].updated_at != null) items[position].updated_at!! else ""
    }

    private fun getShort_url(position: Int): String {
        return if (items[position].short_url != null) items[position].short_url.toString() else ""
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) items[position].cover_img.toString() else ""
    }

    private fun getViewCount(position: Int): Int {
        return if (items[position].viewCount != null) {
            // A viewCount that is present must hold a non-null count, or this throws when the row
            // is tapped.
            items[position].viewCount!!.count!!
        } else 0
    }
}
