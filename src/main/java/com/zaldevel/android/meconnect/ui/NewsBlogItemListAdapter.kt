/*
 * Shows news-blog posts in a RecyclerView and mixes in native ad rows when the ad list is not
 * empty. getItemCount and getItemViewType decide how many rows there are and which are ads.
 * getRealPosition turns a row position back into an index in items, and onBindViewHolder fills
 * each row through one of the two view holders. Post rows load a cover image with Glide and report
 * clicks to OnClickListener with the post's ref_id and category slug. items is the same list
 * object the caller passed in, and addData appends to it before the whole list is redrawn.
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

class NewsBlogItemListAdapter(context: Context, list: List<Model.NewsBlog>, listener: OnClickListener, nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = context
    var list: List<Model.NewsBlog> = list
    var listener: OnClickListener = listener
    /**
     * When this list is empty every ad rule is off, and the row count, view type and position
     * mapping then use items alone.
     */
    var nativeAd: ArrayList<NativeAd> = nativeAd
    var items: ArrayList<Model.NewsBlog> = ArrayList()

    /**
     * onCreateViewHolder builds an ad holder for any view type other than ITEM_DEFAULT.
     */
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    open inner class ViewHolder(binding: ItemNewsListBinding) : RecyclerView.ViewHolder(binding.root) {}

    /**
     * Holds a post row, and each bind method writes one field of it. onBindViewHolder calls all
     * three on every bind because the holder is reused for other posts.
     */
    inner class ViewHolderItemDefault(binding: ItemNewsListBinding) : RecyclerView.ViewHolder(binding.root) {

        private val binding: ItemNewsListBinding = binding

        fun bindTitle(value: String){
            this.binding.txtTitle.setText(value)
        }

        fun bindTime(date: String, time: String) {
            this.binding.txtDateTime.setText(date + " | " + time)
        }

        /**
         * Loads the cover image resized to 320 by 180 and shows the thumbnail drawable while
         * loading and on failure. It caches on disk and cross-fades the image in.
         */
        fun bindIMG(value: String) {
            Glide.with(itemView.context)
                    .load(value)
                    .apply(RequestOptions().override(320, 180)
                            .error(R.drawable.thumbrail_pptv)
                            .placeholder(R.drawable.thumbrail_pptv)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.binding.imgNews)
        }
    }

    /**
     * Both ad image paths write into adIcon: a large image is centre-cropped and an icon is fitted
     * whole.
     */
    inner class ViewHolderItemAds(binding: ItemAdUnifiedBinding) : RecyclerView.ViewHolder(binding.root) {

        private val binding: ItemAdUnifiedBinding = binding

        fun bindAdsBody(t: String?) {
            this.binding.adBody.setText(t)
        }

        fun bindAdsAdvertiser(t: String?) {
            this.binding.adAdvertiser.setText(t)
        }

        /**
         * When the icon is null the old drawable stays, and only the scale type changes.
         */
        fun bindAdsIcon(t: NativeAd.Image?) {
            if (t != null) {
                this.binding.adIcon.setImageDrawable(t.drawable)
            }
            this.binding.adIcon.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        fun bindAdsImage(t: NativeAd.Image) {
            this.binding.adIcon.setImageDrawable(t.drawable)
            this.binding.adIcon.setScaleType(ImageView.ScaleType.CENTER_CROP)
        }

        /**
         * Sets the call-to-action text and registers that view with the ad view so taps go to the
         * ad. It then makes the view visible again, because onBindViewHolder may have hidden it in
         * a reused holder.
         */
        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            val adCallToAction = this.binding.adView.findViewById<TextView>(R.id.ad_call_to_action)
            adCallToAction.setText(unifiedNativeAd.callToAction)
            this.binding.adView.setCallToActionView(adCallToAction)
            this.binding.adCallToAction.setVisibility(View.VISIBLE);
        }

        /**
         * onBindViewHolder calls this last, after all asset views are filled.
         */
        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            this.binding.adView.setNativeAd(unifiedNativeAd)
        }
    }

    init {
        // The cast needs the caller to pass an ArrayList, or it throws ClassCastException.
        // Afterwards items and list are the same object, so addData grows the caller's list too.
        this.items = this.list as ArrayList<Model.NewsBlog>
    }

    interface OnClickListener {
        fun onItemClick(view: View, ref_id: String, slug: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == ITEM_DEFAULT) {
            val itemView = ItemNewsListBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemDefault(itemView)
        } else {
            val itemView = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemAds(itemView)
        }
        return holder
    }

    /**
     * New posts go to the end of items. With ads on, the row count grows by getItemCount's rule,
     * e.g. 20 posts with 22 rows become 40 posts with 44 rows.
     */
    fun addData(list: List<Model.NewsBlog>) {
        val size = this.list.size
        this.items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * With ads and more than 10 items there is one extra row after the first ten items and after
     * every further nine: 25 items give 27 rows.
     * With 1 to 10 items there is a single extra row: 7 items give 8. Without ads the count is
     * just items.size.
     */
    override fun getItemCount(): Int =
            if (!nativeAd.isEmpty()) {
                if (items.size > 0) {
                    if (items.size > 10) {
                        items.size + (items.size - 2) / 9
                    } else {
                        items.size + 1
                    }
                } else {
                    0
                }
            } else {
                items.size
            }


    /**
     * With ads and at least 10 items, every tenth position from 10 on is an ad, so positions 10,
     * 20 and 30 are ads and 0 and 9 are posts. With fewer items only the position equal to
     * items.size is an ad, which for 7 items is position 7, the last of 8 rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (!nativeAd.isEmpty()) {
            if (items.size >= 10) {
                return if (position > 0 && position % 10 == 0) ITEM_ADS else ITEM_DEFAULT

            } else {
                if (position == items.size) {
                    return ITEM_ADS
                }
            }
        }
        return ITEM_DEFAULT
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        // Each block of ten positions holds one ad, so position 13 maps to index 12 and position
        // 25 to index 23. Positions below 10 are unchanged.
        return if (!nativeAd.isEmpty()) position - (position / 10) else position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The same view-type rule as onCreateViewHolder decides the branch, so the cast matches
        // the holder that was built.
        if (getItemViewType(position) == ITEM_DEFAULT) {

            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)

            // The lambda captures realPosition at bind time, so a click reports the post this row
            // was last bound to.
            vhid.itemView.setOnClickListener { view ->
                listener.onItemClick(view, getID(realPosition), getSlug(realPosition))
            }
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindTime(getDate(realPosition), getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))

        } else {

            val vhia = viewHolder as ViewHolderItemAds

            if (!nativeAd.isEmpty()) {
                // A random ad is picked on every bind, so the same slot can show a different ad
                // each time it scrolls back into view.
                val ran = Random().nextInt(nativeAd.size)
                // A null body is passed on as null, which clears any text left over from a reused
                // holder.
                if (nativeAd.get(ran).body != null)
                    vhia.bindAdsBody(nativeAd.get(ran).body)
                else
                    vhia.bindAdsBody(null)

                // The first large image wins over the icon. With neither, the ad image view keeps
                // whatever it last showed.
                if (!nativeAd.get(ran).images.isEmpty())
                    vhia.bindAdsImage(nativeAd.get(ran).images.get(0))
                else if (nativeAd.get(ran).icon != null)
                    vhia.bindAdsIcon(nativeAd.get(ran).icon)

                if (nativeAd.get(ran).advertiser != null)
                    vhia.bindAdsAdvertiser(nativeAd.get(ran).advertiser)
                else
                    vhia.bindAdsAdvertiser(null)

                // Without a call to action the button is hidden, and bindCallToAction shows it
                // again for a later ad.
                if (nativeAd.get(ran).callToAction != null)
                    vhia.bindCallToAction(nativeAd.get(ran))
                else
                    vhia.itemView.findViewById<View>(R.id.ad_call_to_action).setVisibility(View.GONE)


                vhia.bindSetNativeAd(nativeAd.get(ran))
            }
        }
    }

    private fun getSlug(position: Int): String {
        // Null fields become empty strings, so the binders never receive null.
        return if (items.get(position).category_slug != null) items.get(position).category_slug.toString() else ""
    }

    private fun getID(position: Int): String {
        // ref_id must be non-null, or this throws NullPointerException when the row is clicked.
        return items.get(position).ref_id!!
    }

    private fun getTitle(position: Int): String {
        return if (items.get(position).title != null) items.get(position).title.toString() else ""
    }

    private fun getDate(position: Int): String {
        // Reads publish_datetime with the pattern yyyy-MM-dd HH:mm:ss and asks TimePlus for dd MMM
        // yyyy. getTime does the same with HH:mm and appends a fixed suffix.
        return if (items.get(position).publish_datetime != null) TimePlus.changeDateFormat(items.get(position).publish_datetime.toString(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy") else ""
    }

    private fun getTime(position: Int): String {
        return if (items.get(position).publish_datetime != null) TimePlus.changeDateFormat(items.get(position).publish_datetime.toString(), "yyyy-MM-dd HH:mm:ss", "HH:mm") + " น." else ""
    }

    private fun getIMG(position: Int): String {
        return if (items.get(position).cover_img != null) items.get(position).cover_img.toString() else ""
    }
}
