/*
 * Shows sport highlight rows in a RecyclerView and, when at least one native ad is loaded, mixes
 * ad rows in between them. getItemCount, getItemViewType and getRealPosition share the same
 * placement arithmetic over items, so a change to one must be matched in the other two.
 * onCreateViewHolder picks the layout by view type. onBindViewHolder either binds a highlight's
 * title, cover image and click callback, or fills the ad layout from a randomly picked entry in
 * nativeAd. addData appends to items and redraws the whole list.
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

class SportHightlightItemAdapter(
    var context: Context,
    var list: List<Model.SportHighlight>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>,
) : RecyclerView.Adapter<SportHightlightItemAdapter.ViewHolder>() {

    /**
     * The empty ArrayList is replaced in init by the very list object passed in, not a copy, so
     * addData also grows the caller's list.
     */
    var items: ArrayList<Model.SportHighlight> = ArrayList()

    init {
        // The cast needs list to be an ArrayList at runtime; any other List implementation throws
        // ClassCastException when the adapter is built.
        this.items = list as ArrayList<Model.SportHighlight>
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SportHightlightItemAdapter.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than ITEM_DEFAULT gets the ad layout.
        return if (viewType == ITEM_DEFAULT) {
            val views = inflater.inflate(R.layout.item_hightlight, parent, false)
            ViewHolderItemDefault(views)
        } else {
            val viewsAd = inflater.inflate(R.layout.item_ad_unified, parent, false)
            ViewHolderItemAds(viewsAd)
        }
    }

    fun addData(list: List<Model.SportHighlight>) {
        items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    // With ads loaded, one ad slot is added after the first ten items and after every further
    // nine (or a single one for short lists)
    override fun getItemCount(): Int {
        var count = 0
        // Worked numbers: 5 items give 6 rows with the ad last; 11 items give 11 + 9 / 9 = 12
        // rows; 20 items give 20 + 18 / 9 = 22 rows, with ads at rows 10 and 20. With no items, no
        // ad row is shown either.
        count = if (nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    items.size + ((items.size - 2) / 9)
                } else {
                    items.size + 1
                }
            } else {
                0
            }
        } else {
            items.size
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = ITEM_DEFAULT
        if (nativeAd.isNotEmpty()) {
            // This check uses >= 10 where getItemCount uses > 10, but at exactly 10 items both put
            // the single ad at row 10, so they agree.
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0) {
                    viewType = ITEM_ADS
                }
            } else {
                // For short lists the ad is the last row, at index items.size.
                if (position == items.size) {
                    viewType = ITEM_ADS
                }
            }
        }
        return viewType
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        var realPosition = 0
        realPosition = if (nativeAd.isNotEmpty()) {
            // Each full ten rows before a position holds one ad, so row 11 maps to item 10 and row
            // 21 to item 19. Ad rows themselves are never passed here.
            position - (position / 10)
        } else {
            position
        }
        return realPosition
    }


    override fun onBindViewHolder(
        holder: SportHightlightItemAdapter.ViewHolder,
        position: Int,
    ) {

        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhd = holder as ViewHolderItemDefault

            val realPosition = getRealPosition(position)

            // The lambda captures realPosition at bind time and reports that item's id, which may
            // be null.
            vhd.itemView.setOnClickListener {
                listener.onItemClick(it, items[realPosition].id)
            }

            vhd.bindTitle(getTitle(realPosition))
            vhd.bindIMG(getIMG(realPosition))

        } else {
            val vhd = holder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {

                // A new random ad is chosen on every bind, so a rebound or recycled ad row can
                // show a different ad than before.
                val rand = Random()
                val randomAdUnit = rand.nextInt(nativeAd.size)
                vhd.bindAdsBody(nativeAd[randomAdUnit].body ?: "")

                // The first main image is preferred and cropped; the icon is used, fitted, only
                // when the ad has no images. Both are drawn into the same ad_icon view.
                if (nativeAd[randomAdUnit].images.isNotEmpty()) {
                    nativeAd[randomAdUnit].images[0]?.let { vhd.bindAdsImage(it) }
                } else {
                    if (nativeAd[randomAdUnit].icon != null) {
                        nativeAd[randomAdUnit].icon?.let { it1 ->
                            vhd.bindAdsIcon(it1)
                        }
                    }
                }

                vhd.bindAdsAdvertiser(nativeAd[randomAdUnit].advertiser ?: "")
                // Visibility is set in both branches because ad holders are reused for ads with
                // and without a call to action.
                if (nativeAd[randomAdUnit].callToAction != null) {
                    nativeAd[randomAdUnit].let { vhd.bindCallToAction(it) }
                } else {
                    vhd.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                }

                // The ad is attached to the NativeAdView only after its call-to-action view has
                // been registered.
                nativeAd[randomAdUnit].let { vhd.bindSetNativeAd(it) }

            }
        }

    }


    private fun getTitle(position: Int): String {
        // A null name becomes an empty title.
        return items[position].name?.toString() ?: ""
    }

    private fun getIMG(position: Int): String {
        return items[position].cover_img?.toString() ?: ""
    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindIMG(value: String) {

            // Loads at 320x180, shows the same thumbnail drawable while loading and on failure,
            // and caches both source and resized data on disk.
            GlideApp.with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.img))
        }

    }

    inner class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {

        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).text = t
        }

        fun bindAdsAdvertiser(t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).text = t
        }

        /**
         * Fits the small icon inside ad_icon; bindAdsImage writes to the same view but crops
         * instead.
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
            // Fills the text view found inside ad_view and registers it as the ad's call-to-action
            // view, so the ad library handles its clicks, then makes the button visible.
            val callToActionView =
                itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.text = nativeAd.callToAction

            itemView.findViewById<NativeAdView>(R.id.ad_view).setCallToActionView(callToActionView)
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE

        }

        fun bindSetNativeAd(nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }

    }


    interface OnClickListener {
        /**
         * id is passed through from the highlight model unchanged and can be null.
         */
        fun onItemClick(view: View, id: Int?)
    }

    /**
     * View type codes: ITEM_DEFAULT is what getItemViewType returns by default, and any other
     * value is inflated as an ad.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

}
