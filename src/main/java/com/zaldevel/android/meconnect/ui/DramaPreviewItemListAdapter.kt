/*
 * Shows program summaries in a RecyclerView and mixes native ad rows in among them when any ads
 * were supplied. getItemCount and getItemViewType decide where ad rows fall. getRealPosition maps
 * an adapter position back to an index in items, and onBindViewHolder uses that index for title,
 * image and click data. addData appends later pages to the same items list and redraws every row,
 * so these position rules must keep agreeing as the list grows.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemDramaPreviewBinding

import java.util.Random

class DramaPreviewItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var context: Context
    /**
     * Only its schedule_time is read, and every row shows that same time.
     */
    var list: Model.TvProgram
    var it: List<Model.ProgramSummary>
    var listener: OnClickListener
    var nativeAd: ArrayList<NativeAd>
    /**
     * The constructor replaces this with the list passed as it, so items and it are the same
     * object and addData grows both.
     */
    var items = arrayListOf<Model.ProgramSummary>()
    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2


    /**
     * Receives the clicked view, the row's index in items, and that summary's id, title, cover
     * image and description.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int, id: Int, title: String, img: String, content: String)
    }

    constructor(context: Context, list: Model.TvProgram, it: List<Model.ProgramSummary>, listener: OnClickListener, nativeAd: ArrayList<NativeAd>) {
        this.context = context
        this.list = list
        this.it = it
        this.listener = listener
        this.nativeAd = nativeAd
        // The cast makes no copy, and it fails if the caller's list is not an ArrayList.
        items = this.it as ArrayList<Model.ProgramSummary>
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holder: RecyclerView.ViewHolder
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemDramaPreviewBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(inflater, parent, false)
            holder = ViewHolderItemAds(binding)
        }

        return holder
    }

    fun addData(it: List<Model.ProgramSummary>) {
        val position = this.it.size
        this.items.addAll(it)
        notifyDataSetChanged()
    }

    /**
     * With ads: 25 items give (25 - 2) / 9 + 25 = 27 rows, 7 items give 8 rows, and no items give 0
     * rows with no ad. Without ads, rows equal items.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (this.nativeAd.isNotEmpty()) {
            if (items.size > 0) {
                // From eleven items up, (size - 2) / 9 ad rows are added; from one to ten items, a
                // single ad row follows the last item.
                if (items.size > 10) {
                    size = ((items.size - 2) / 9) + items.size
                } else {
                    size = items.size + 1
                }
            }
        } else {
            size = items.size
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        if (nativeAd.isNotEmpty()) {
            // With ten or more items, every tenth position after 0 is an ad, so positions 10, 20
            // and 30 hold ads.
            if (items.size >= 10) {
                return if (position > 0 && position % 10 == 0) ITEM_ADS else ITEM_DEFAULT
            } else {
                // With fewer items the only ad is the extra row after the last item, for example
                // position 7 when there are 7 items.
                if (position == items.size) {
                    return ITEM_ADS
                }
            }
        }

        return ITEM_DEFAULT
    }


    private fun getRealPosition(position: Int): Int {
        var ad_count = 0
        //ads manager
        if (nativeAd.isNotEmpty()) {
            // Position 21 has the ads at 10 and 20 above it and maps to index 19, while position
            // 11 maps to 10; with fewer than ten items no position reaches 10, so nothing is
            // subtracted.
            ad_count = position / 10
        }
        val realPosition = position - ad_count
        return realPosition
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM_DEFAULT) {
            val vh = holder as ViewHolderItemDefault
            val realPosition = getRealPosition(position)
            // The listener captures realPosition at bind time, and because addData redraws every
            // row, the index is refreshed whenever the list changes.
            vh.itemView.setOnClickListener {
                listener.onItemClick(it, realPosition, getEP_ID(realPosition), getTitle(realPosition), getIMG(realPosition), getContent(realPosition))
            }

            vh.bindTitle(getTitle(realPosition))
            vh.bindTime(getTime())
            vh.bindIMG(getIMG(realPosition))
        } else {
            val vh = holder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {
                // With several ads, one is drawn at random on each bind, so an ad row scrolled
                // back into view may show a different ad.
                val position_ads = if (nativeAd.size == 1) {
                    0
                } else {
                    val random = Random()
                    random.nextInt(nativeAd.size)
                }
                val ad = nativeAd.get(position_ads)
                vh.bindData(ad)
            }

        }

    }

    /**
     * The summary's id must be set, or the !! throws when the row is clicked.
     */
    private fun getEP_ID(position: Int): Int {
        return items.get(position).id!!
    }

    private fun getTitle(position: Int): String {
        return items.get(position).title ?: ""
    }

    private fun getContent(position: Int): String {
        return items.get(position).description ?: ""
    }

    /**
     * All rows share this value, and an absent schedule_time gives an empty string.
     */
    private fun getTime(): String {
        return list.schedule_time?.toString() ?: ""
    }

    private fun getIMG(position: Int): String {
        return items.get(position).cover_img ?: ""
    }


    inner class ViewHolderItemDefault : RecyclerView.ViewHolder {
        private val binding: ItemDramaPreviewBinding

        constructor(binding: ItemDramaPreviewBinding) : super(binding.root) {
            this.binding = binding
        }

        fun bindTitle(value: String) {
            binding.txtTitle.setText(value)
        }

        fun bindTime(value: String) {
            binding.txtTime.setText(value)
        }

        /**
         * Loads the cover at 320 by 180 and shows the thumbnail drawable while loading and on
         * failure. Both the source and the resized copy are cached on disk, and the result fades
         * in.
         */
        fun bindIMG(value: String) {
            Glide.with(itemView.context)
                .load(value)
                .apply(RequestOptions()
                    .override(320, 180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgTv)
        }
    }

    inner class ViewHolderItemAds : RecyclerView.ViewHolder {
        private val binding: ItemAdUnifiedBinding

        constructor(binding: ItemAdUnifiedBinding) : super(binding.root) {
            this.binding = binding
        }

        /**
         * Fills the ad's text and picture, then registers each view with adView so that taps on
         * them count for the ad; setNativeAd comes last.
         */
        fun bindData(nativeAd: NativeAd) {
            binding.adBody.setText(nativeAd.getBody())
            binding.adAdvertiser.setText(nativeAd.getAdvertiser())

            var adMedia = binding.adIcon
            // The first ad image takes priority and is cropped to fill; otherwise the icon is
            // fitted whole; with neither, the recycled adIcon keeps its earlier picture.
            if (!nativeAd.getImages().isEmpty()) {
                binding.adIcon.setImageDrawable(nativeAd.getImages().get(0).getDrawable())
                adMedia = binding.adIcon
                adMedia.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else if (nativeAd.getIcon() != null) {
                adMedia = binding.adIcon
                adMedia.setImageDrawable(nativeAd.getIcon()?.getDrawable())
                adMedia.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }

            binding.adView.setBodyView(binding.adBody)
            binding.adView.setCallToActionView(binding.adCallToAction)
            binding.adView.setIconView(binding.adIcon)
            binding.adView.setAdvertiserView(binding.adAdvertiser)

            (binding.adView.getHeadlineView() as? TextView)?.setText(nativeAd.getHeadline())

            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.
            if (nativeAd.getCallToAction() == null) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between ads.
                binding.adCallToAction.setVisibility(View.INVISIBLE)
            } else {
                binding.adCallToAction.setVisibility(View.VISIBLE);
                (binding.adView.getCallToActionView() as? TextView)?.setText(nativeAd.getCallToAction())
            }

            // Assign native ad object to the native view.
            binding.adView.setNativeAd(nativeAd)
        }
    }
}
