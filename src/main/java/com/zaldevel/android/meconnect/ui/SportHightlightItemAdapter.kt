/*
 * Feeds a RecyclerView with sport highlight rows, and mixes in native ad rows when at least one
 * NativeAd is loaded. getItemCount, getItemViewType and getRealPosition together map each adapter
 * position either to an ad slot or to an index into items. onBindViewHolder relies on that mapping
 * to pick the holder type and the highlight to show. Highlight rows load a cover image through
 * Glide and report taps through OnClickListener. Ad rows fill a NativeAdView from a randomly
 * chosen loaded ad, and addData appends to items and redraws everything.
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

class SportHightlightItemAdapter(
    var context: Context,
    var list: List<Model.SportHighlight>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = arrayListOf<Model.SportHighlight>()

    init {
        // The cast only succeeds when the caller passes an ArrayList, and items then refers to
        // that same list object, so addData also grows list.
        items = list as ArrayList<Model.SportHighlight>
    }

    /**
     * View type codes; onCreateViewHolder treats any code other than ITEM_DEFAULT as an ad row.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == ITEM_DEFAULT) {
            val binding: ItemHightlightBinding =
                ItemHightlightBinding.inflate(
                    inflater, parent, false
                )
            ViewHolderItemDefault(
                binding
            )
        } else {
            val binding: ItemAdUnifiedBinding =
                ItemAdUnifiedBinding.inflate(
                    inflater, parent, false
                )
            ViewHolderItemAds(binding)
        }
    }

    fun addData(list: List<Model.SportHighlight>) {
        // Appended rows also move the ad slots, so the whole list is redrawn.
        val count = this.list.size
        this.items.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        // Without loaded ads the row count equals the item count; with ads but no items there are
        // no rows at all, so a lone ad is never shown.
        return if (nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    // One extra slot is added after the first ten items and after every further
                    // nine, so 25 items give 25 + 2 = 27 rows.
                    val x = (items.size - 2) / 9
                    items.size + x
                } else {
                    // Up to ten items get one ad row after them, e.g. 4 items give 5 rows and 10
                    // items give 11.
                    items.size + 1
                }
            } else {
                0
            }
        } else
            items.size
    }

    // With ads loaded, every tenth slot is an ad; shorter lists get a single ad at the end
    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty()){
            // With 6 items, position 6 is the ad and positions 0 to 5 are highlights.
            if (items.size >= 10) {
                return if (position > 0 && position % 10 == 0) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            }else{
                if (position == items.size){
                    return ITEM_ADS
                }
            }
        }
        return ITEM_DEFAULT

    }

    /**
     * Turns an adapter position into an index into items by subtracting the ad slots before it,
     * e.g. position 15 minus 15 / 10 gives 14. Shorter lists need no real shift because their only
     * ad is at position items.size, after every highlight.
     */
    private fun getRealPosition(position: Int): Int {
        if (nativeAd.isNotEmpty()){
            return position - position / 10
        }else{
            return position
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)

            // The listener is set on each bind so it captures this row's realPosition; it passes
            // the highlight's id, not the position.
            vhid.itemView.setOnClickListener {
                listener.onItemClick(
                    it,
                    items[realPosition].id
                )
            }

            vhid.bindTitle(getTitle(realPosition))

            vhid.bindIMG(getIMG(realPosition))

        } else {
            val ads = viewHolder as ViewHolderItemAds

            if (nativeAd.isNotEmpty()){
                // A random loaded ad is picked on every bind, so an ad slot can show a different
                // ad after it scrolls away and back.
                val index = Random().nextInt(nativeAd.size)

                // Null body and advertiser are still bound, so a recycled holder does not keep the
                // previous ad's text.
                if (nativeAd[index].body != null) {
                    ads.bindAdsBody(nativeAd[index].body)
                } else {
                    ads.bindAdsBody(null)
                }
                // The first main image is preferred and drawn CENTER_CROP; without images the icon
                // is drawn FIT_CENTER in the same view.
                if (nativeAd[index].images.isNotEmpty()) {
                    ads.bindAdsImage(nativeAd[index].images[0])
                } else {
                    if (nativeAd[index].icon != null)
                        ads.bindAdsIcon(nativeAd[index].icon)
                }

                if (nativeAd[index].advertiser != null) {
                    ads.bindAdsAdvertiser(nativeAd[index].advertiser)
                } else {
                    ads.bindAdsAdvertiser(null)
                }

                if (nativeAd[index].callToAction != null) {
                    ads.bindCallToAction(nativeAd[index])
                } else {
                    // Hidden here; bindCallToAction makes it visible again when a recycled holder
                    // later gets an ad that has a call to action.
                    ads.itemView.findViewById<View>(R.id.ad_call_to_action).visibility = View.GONE
                }
                // Called after the asset views are filled and the call-to-action view is
                // registered, handing the ad to the NativeAdView.
                ads.bindSetNativeAd(nativeAd[index])
            }
        }
    }


    inner class ViewHolderItemDefault(
        private val binding: ItemHightlightBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindIMG(value: String) {
            // Requests the image at 320x180 and shows the same drawable as placeholder and on
            // error; DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                ).transition(DrawableTransitionOptions.withCrossFade())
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
            binding.adIcon.setImageDrawable(t?.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        /**
         * Shares adIcon with bindAdsIcon, so each ad row shows either the main image or the icon
         * in one view.
         */
        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            val callToActionView =
                binding.adView.findViewById(R.id.ad_call_to_action) as TextView
            callToActionView.text = unifiedNativeAd.callToAction
            // Registering the view lets the NativeAdView handle taps on it as the ad's call to
            // action.
            binding.adView.callToActionView = callToActionView
            binding.adCallToAction.visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            binding.adView.setNativeAd(unifiedNativeAd)
        }
    }


    /**
     * A missing name becomes an empty string, so bindTitle always gets a non-null value.
     */
    private fun getTitle(position: Int) =
        if (items[position].name != null) items[position].name.toString() else ""

    private fun getIMG(position: Int) =
        if (items[position].cover_img != null) items[position].cover_img.toString() else ""

    inner class ViewHolder(
        private val binding: ItemHightlightBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * The second argument receives the highlight's id from onBindViewHolder.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int?)
    }
}
