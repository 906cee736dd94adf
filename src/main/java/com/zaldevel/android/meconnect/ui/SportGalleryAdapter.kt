/*
 * Feeds a RecyclerView with sport gallery entries and, once native ads have been loaded, mixes ad
 * rows in among them. getItemCount and getItemViewType decide which adapter positions are ads,
 * getRealPosition maps every other position back to an index in items, and onBindViewHolder fills
 * either a title-and-thumbnail row or an ad row. The nativeAd list is read on every call, not
 * copied, so ads the owner adds to it later change the layout after a notifyDataSetChanged. Clicks
 * on content rows reach the OnClickListener with the entry's id, title, cover image and short URL.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemHightlightBinding

import java.util.Random

class SportGalleryAdapter(
    var context: Context,
    var list: List<Model.SportGallery>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are read from this list, and addData appends to it.
     */
    var items = ArrayList<Model.SportGallery>()

    interface OnClickListener {
        fun onItemClick(view: View, position: Int?, name: String?, cover_img: String?, url: String?)
    }

    init {
        // The cast throws ClassCastException unless the caller passes an ArrayList at runtime; it
        // keeps the same object, so items and list are one list and addData also appends to the
        // caller's list.
        items = list as ArrayList<Model.SportGallery>
    }
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds an ad holder for any
     * type other than ITEM_DEFAULT.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        var customerBinding: RecyclerView.ViewHolder? = null
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemHightlightBinding.inflate(inflater, parent, false)
            customerBinding = ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            customerBinding = ViewHolderItemAds(binding)
        }

        return customerBinding

    }

    override fun getItemCount(): Int {
        var size = 0
        // With ads loaded, one ad slot is added after the first ten items and after every further
        // nine (or one at the end for short lists)
        if (nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                // Worked numbers: 20 items give (20 - 2) / 9 = 2 extra slots, so 22 rows; 10 items
                // take the short-list branch and give 11. With no items the count stays 0, so no
                // lone ad row appears.
                size = if (items.size > 10) {
                    val count: Int = (items.size - 2) / 9
                    items.size + count
                } else items.size + 1
            }
        } else size = items.size

        return size
    }

    override fun getItemViewType(position: Int): Int {

        if (nativeAd.isNotEmpty()) {
            // With ten or more items the ads sit at positions 10, 20, 30 and so on, and position 0
            // is never an ad; below ten the only ad is the extra row at index items.size that
            // getItemCount adds.
            if (items.size >= 10) return if (position > 0 && position % 10 == 0) ITEM_ADS else ITEM_DEFAULT
            if (position == items.size) return ITEM_ADS
        } else return ITEM_DEFAULT

        return ITEM_DEFAULT
    }

    private fun getRealPosition(position: Int): Int {
        // Subtracts one for each ad slot at or before the position: in a 22-row list for 20 items,
        // position 21 maps to 21 - 2 = 19, the last item. With fewer than ten items every content
        // position is under 10, so it maps to itself.
        return if (nativeAd.isNotEmpty()) position - position / 10 else position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            var realPosition = getRealPosition(position)
            vhid.apply {
                // The listener is set again on each bind, so a recycled row reports the entry it
                // now shows rather than the one it showed before.
                itemView.setOnClickListener {
                    listener.onItemClick(
                        it,
                        getID(realPosition),
                        getTitle(realPosition),
                        getCover_img(realPosition),
                        getUrl(realPosition)

                    )

                }
                bindTitle(getTitle(realPosition))
                bindIMG(getIMG(realPosition))
            }
        } else {

            val ads = viewHolder as ViewHolderItemAds

            if (nativeAd.isNotEmpty()) {

                // A random ad is chosen on every bind, so an ad row scrolled away and back can
                // show a different ad.
                val index = Random().nextInt(nativeAd.size)

                // A null body is still written, so a recycled row does not keep the previous ad's
                // text; the advertiser below is handled the same way.
                if (nativeAd[index].body != null)
                    ads.bindAdsBody(nativeAd[index].body)
                else
                    ads.bindAdsBody(null)

                // The first large image is preferred and cropped to fill; otherwise the icon is
                // fitted into the same ImageView.
                if (nativeAd[index].images.isNotEmpty())
                    ads.bindAdsImage(nativeAd[index].images[0])
                else if (nativeAd[index].icon != null) {
                    ads.bindAdsIcon(nativeAd[index].icon)
                }

                if (nativeAd[index].advertiser != null)
                    ads.bindAdsAdvertiser(nativeAd[index].advertiser)
                else
                    ads.bindAdsAdvertiser(null)

                // When there is no call to action the button is hidden; bindCallToAction makes it
                // visible again if the holder is later reused for an ad that has one.
                if (nativeAd[index].callToAction != null)
                    ads.bindCallToAction(nativeAd[index])
                else
                    ads.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE

                // The ad is attached to the NativeAdView after its asset views are filled and the
                // call-to-action view is registered, the order the Google Mobile Ads SDK expects.
                ads.bindSetNativeAd(nativeAd[index])

            }
        }
    }


    /**
     * Each of these getters returns 0 or an empty string when the field is null, so the click
     * listener and the bind calls never get null from them.
     */
    private fun getID(position: Int): Int {
        var value = 0
        if (items[position].id != null)
            value = items[position].id!!
        return value
    }

    private fun getCover_img(position: Int): String {
        var value = ""
        if (items[position].cover_img != null)
            value = items[position].cover_img.toString()
        return value
    }

    private fun getUrl(position: Int): String {
        var value = ""
        if (items[position].short_url != null)
            value = items[position].short_url.toString()
        return value
    }

    private fun getTitle(position: Int): String {
        var value = ""
        if (items[position].name != null)
            value = items[position].name.toString()
        return value
    }

    /**
     * Reads the same cover_img field as getCover_img.
     */
    private fun getIMG(position: Int): String {
        var value = ""
        if (items[position].cover_img != null)
            value = items[position].cover_img.toString()
        return value
    }

    open inner class ViewHolder(private val binding: ItemHightlightBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    /**
     * Appends to items, which is also the list given at construction, then redraws every row
     * because new entries change the row count and where the ad slots fall.
     */
    fun addData(list: List<Model.SportGallery>) {
        val sizeAdd = this.list.size
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolderItemDefault(private val binding: ItemHightlightBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindIMG(value: String) {
            // Loads the image scaled to 320 by 180, showing the same drawable as placeholder and
            // on error, caches both the source and the resized image on disk, and cross-fades it
            // in.
            Glide.with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions().override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.img)
        }
    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindAdsBody(t: String?) {
            binding.adBody.text = t
        }

        fun bindAdsAdvertiser(t: String?) {
            binding.adAdvertiser.text = t
        }

        fun bindAdsIcon(t: NativeAd.Image?) {
            if (t != null) binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            // Registering this TextView as callToActionView lets the SDK treat taps on it as ad
            // clicks.
            binding.adView.findViewById<TextView>(R.id.ad_call_to_action).apply {
                text = unifiedNativeAd.callToAction
                binding.adView.callToActionView = this
            }
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            binding.adView.nativeAd = unifiedNativeAd
        }

    }

}
