/*
 * Feeds a RecyclerView with the program summaries of one TV program and mixes in native ad rows
 * when any ads are loaded. getItemCount, getItemViewType and getRealPosition share one position
 * scheme. With ten or more items, every tenth position after zero is an ad; with fewer items, a
 * single ad sits right after the last item; item rows map back to an items index by subtracting
 * the ads before them. onCreateViewHolder picks the layout from that type, and onBindViewHolder
 * fills item rows from the summary and the program, and ad rows from a randomly chosen loaded ad.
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

/**
 * The program in list supplies the schedule time shown on every row, `it` becomes items, and
 * whether nativeAd is empty switches the ad rows on or off.
 */
class DramaPreviewItemListAdapter(var context: Context, var list: Model.TvProgram, var it: List<Model.ProgramSummary>, var listener: OnClickListener, var nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<DramaPreviewItemListAdapter.ViewHolder>() {
    var items = ArrayList<Model.ProgramSummary>()
    /**
     * View-type codes returned by getItemViewType and checked by onCreateViewHolder; any type
     * other than ITEM_DEFAULT inflates the ad layout.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2


    init {
        // Casting rather than copying makes items the same list object the caller passed, so
        // addData also grows that list; a List that is not an ArrayList throws ClassCastException
        // here.
        items = it as ArrayList<Model.ProgramSummary>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM_DEFAULT) {
            v = inflater.inflate(R.layout.item_drama_preview, parent, false)
            return ViewHolderItemDefault(v)
        }
        else {
            v = inflater.inflate(R.layout.item_ad_unified, parent, false)
            return ViewHolderItemAds(v)
        }
    }

    fun addData(it: List<Model.ProgramSummary>) {
        items.addAll(it)

        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    // With ads loaded, one ad slot is added per ten items (or a single one after short lists)
    override fun getItemCount(): Int {
        var siz: Int

        if (!nativeAd.isEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    // Example: 20 items give 20 + 18/9 = 22 rows, with ads at 10 and 20; 11 items
                    // give 12 rows, with the ad at 10. Exactly 10 items take the else branch: 11
                    // rows with the ad at 10, which matches getItemViewType.
                    siz = items.size + (items.size - 2) / 9
                } else {
                    siz = items.size + 1
                }
            } else {
                // No items means no rows at all, so a lone ad is never shown.
                siz = 0
            }
        } else {
            siz = items.size
        }
        return siz
    }

    override fun getItemViewType(position: Int): Int {
        if (!nativeAd.isEmpty()) {
            // With ten or more items, position 0 is always an item and 10, 20 and so on are ads;
            // with fewer items, the ad is the extra row at index items.size, e.g. position 5 for 5
            // items.
            if (items.size  >= 10) {
                return if (position > 0 && position % 10 == 0) ITEM_ADS else ITEM_DEFAULT
            } else if (position == items.size) {
                return ITEM_ADS
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        // Example: position 21 has two ad slots before it (10 and 20), giving index 19. Below 10
        // the position is unchanged, which also fits the short-list case where the ad comes last.
        return if (!nativeAd.isEmpty()) position - position / 10 else position;
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_DEFAULT) {
            var vhid = viewHolder as ViewHolderItemDefault
            val realPostion = getRealPosition(position);
            // The lambda captures the index computed for this bind, so a recycled view reports the
            // row it was most recently bound to.
            vhid.itemView.setOnClickListener { view ->
                listener.onItemClick(view, realPostion, getEP_ID(realPostion),
                    getTitle(realPostion),
                    getIMG(realPostion),
                    getContent(realPostion))
            }
            vhid.bindTitle(getTitle(realPostion))
            // Every item row shows the same time, taken from the program rather than from the
            // summary.
            vhid.bindTime(getTime())
            vhid.bindIMG(getIMG(realPostion))
        } else {
            var vhad = viewHolder as ViewHolderItemAds
            if (!nativeAd.isEmpty()) {
                // A new random ad is picked on each bind, so an ad row scrolled off and back may
                // show a different ad.
                val index = Random().nextInt(nativeAd.size)
                val body = nativeAd[index].body
                if (body != null) {
                    vhad.bindAdsBody(body)
                } else {
                    vhad.bindAdsBody("")
                }
                // A main image fills the view with CENTER_CROP; without one, the icon is shown
                // FIT_CENTER in the same view, and if neither exists the view is left untouched.
                if (!nativeAd[index].images.isEmpty()) {
                    vhad.bindAdsImage(nativeAd[index].images[0])
                } else {
                    val icon = nativeAd[index].icon
                    if (icon != null) {
                        vhad.bindAdsIcon(icon)
                    }
                }
                val advertiser = nativeAd[index].advertiser
                if (advertiser != null) {
                    vhad.bindAdsAdvertiser(advertiser)
                } else {
                    vhad.bindAdsAdvertiser("")
                }
                if (nativeAd[index].callToAction != null) {
                    vhad.bindCallToAction(nativeAd[index])
                } else {
                    // Hiding the button here undoes the VISIBLE set by bindCallToAction when this
                    // holder last showed an ad that had a call to action.
                    vhad.itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.GONE
                }
                // The ad is registered with its view only after all asset views are filled in.
                vhad.bindSetNativeAd(nativeAd[index])
            }
        }
    }

    private fun getEP_ID(position: Int): Int {
        // The !! throws NullPointerException for a summary without an id; this happens on click,
        // not at bind, since only the click listener calls this.
        return items.get(position).id!!
    }

    /**
     * Here and in the getters below, a null field becomes an empty string, so the views and the
     * listener never receive null.
     */
    private fun getTitle(position: Int): String {
        return if (items.get(position).title != null) items.get(position).title!! else ""
    }

    private fun getContent(position: Int): String {
        return if (items.get(position).description != null) items.get(position).description!! else ""
    }

    private fun getTime(): String {
        return if (list.schedule_time != null) list.schedule_time.toString() else ""
    }

    private fun getIMG(position: Int): String {
        return if (items.get(position).cover_img != null) items.get(position).cover_img!! else ""
    }

    /**
     * Common base so onCreateViewHolder can return either row holder; onBindViewHolder casts back
     * based on the view type.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ViewHolderItemDefault(itemView: View) : ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindTime(value: String) {
            itemView.findViewById<TextView>(R.id.txt_time).text = value
        }

        fun bindIMG(value: String) {
            // Glide requests the image at 320x180, shows the thumbnail drawable while loading and
            // on failure, caches both source and resized data on disk, and cross-fades the result
            // in.
            GlideApp.with(itemView.context)
                .load(value)
                .apply(RequestOptions()
                    .override(320, 180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.img_tv))
        }
    }

    class ViewHolderItemAds(itemView: View) : ViewHolder(itemView) {


        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).text = t
        }


        fun bindAdsAdvertiser(t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).text = t
        }


        /**
         * Writes into the same ad_icon view as bindAdsImage; only the scale type differs.
         */
        fun bindAdsIcon(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).setScaleType(ImageView.ScaleType.FIT_CENTER)
        }


        fun bindAdsImage(t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).setScaleType(ImageView.ScaleType.CENTER_CROP)
        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            // The call-to-action text view is found inside ad_view using an id from the
            // com.zaldevel.android.meconnect.ui resources.
            val callToActionView = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToActionView.setText(unifiedNativeAd.callToAction)
            // Registering the view lets the ad view treat taps on it as the ad's call to action.
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToActionView
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(unifiedNativeAd)
        }

    }

    interface OnClickListener {
        /**
         * Receives the items index (not the adapter position), the summary id, and the title,
         * image URL and description with nulls already turned into empty strings.
         */
        fun onItemClick(view: View, position: Int, id: Int, title: String, img: String, content: String)
    }
}
