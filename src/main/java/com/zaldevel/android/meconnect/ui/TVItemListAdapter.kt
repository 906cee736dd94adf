/*
 * Feeds a RecyclerView with TV program rows and, when at least one native ad is loaded, mixes ad
 * rows in among them. getItemCount and getItemViewType decide how many rows exist and which are
 * ads, getRealPosition turns a row position back into an index in items, and onBindViewHolder
 * fills either a ViewHolderItemDefault or a ViewHolderItemAds. The program list and favorites list
 * are shared state: addData and addFavoriteData change them and then redraw every row. Row and
 * favorite clicks are passed out through OnClickListener.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemTvListBinding

import java.util.Random

internal class TVItemListAdapter(var context: Context,
                                 var list: List<Model.TvProgram>,
                                 var favlist: List<Model.Favorite>,
                                 var listener: OnClickListener,
                                 var nativeAd: ArrayList<NativeAd>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced in init by the constructor's list, so the empty list created here is never used.
     */
    var items = ArrayList<Model.TvProgram>()
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    val ITEM_DEFAULT: Int = 1
    val ITEM_ADS: Int = 2

    init {
        // The cast needs the caller to pass an ArrayList at runtime, otherwise construction throws
        // ClassCastException; it makes no copy, so items and list are the same object.
        this.items = list as ArrayList<Model.TvProgram>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val LayoutInflater = LayoutInflater.from(parent.context)

        // Any view type other than ITEM_DEFAULT gets the ad layout.
        if (viewType == ITEM_DEFAULT) {
            val binding = ItemTvListBinding.inflate(LayoutInflater, parent, false)
            return ViewHolderItemDefault(binding)
        } else {
            val binding = ItemAdUnifiedBinding.inflate(LayoutInflater, parent, false)
            return ViewHolderItemAds(binding)
        }

    }


    fun addData(list: List<Model.TvProgram>) {
        val startPosition = this.list.size
        // Appends to the shared list and redraws everything, which also moves the ad rows, since
        // their number and places depend on the list size.
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addFavoriteData(list: List<Model.Favorite>) {
        // Only the reference is replaced; the full refresh rebinds every row so getFavorite and
        // the favorite click flag reflect the new list.
        this.favlist = list
        notifyDataSetChanged()
    }


    open inner class ViewHolder(private val binding: ItemTvListBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    inner class ViewHolderItemAds(private val binding: ItemAdUnifiedBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindAdsBody(t: String?) {
            binding.adBody.setText(t)
        }

        fun bindAdsAdvertiser(t: String?) {
            binding.adAdvertiser.setText(t)
        }

        /**
         * The icon is fitted whole into adIcon, while bindAdsImage puts a main image into the same
         * view cropped to fill it.
         */
        fun bindAdsIcon(t: NativeAd.Image?) {
            binding.adIcon.setImageDrawable(t?.drawable)
            binding.adIcon.setScaleType(ImageView.ScaleType.FIT_CENTER)

        }

        fun bindAdsImage(t: NativeAd.Image) {
            binding.adIcon.setImageDrawable(t.drawable)
            binding.adIcon.setScaleType(ImageView.ScaleType.CENTER_CROP)

        }

        fun bindCallToAction(unifiedNativeAd: NativeAd) {
            // Sets the button visible again because a recycled row may have had it hidden when a
            // previous ad had no call to action.
            val callToActionView = binding.adView.findViewById<TextView>(R.id.ad_call_to_action)
            callToActionView.setText(unifiedNativeAd.callToAction)
            binding.adView.setCallToActionView(callToActionView)
            binding.adCallToAction.setVisibility(View.VISIBLE)
        }

        fun bindSetNativeAd(unifiedNativeAd: NativeAd) {
            binding.adView.setNativeAd(unifiedNativeAd)
        }
    }

    inner class ViewHolderItemDefault(private val binding: ItemTvListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value: String) {
            binding.txtTitle.setText(value)
        }

        fun bindTime(value: String) {
            binding.txtTime.setText(value)
        }

        /**
         * Loads the cover resized to 320 by 180 pixels, showing the same drawable while loading
         * and on failure, caching both the original and resized image on disk, and fading the
         * result in.
         */
        fun bindIMG(value: String) {
            Glide.with(itemView.context).load(value).apply(RequestOptions().override(320, 180)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL)).transition(DrawableTransitionOptions.withCrossFade()).into(binding.imgTv)
        }


        fun bindFavorite(value: Boolean) {
            if (value) {
                binding.imgFav.setImageResource(R.drawable.ic_fav_on)
            } else {
                binding.imgFav.setImageResource(R.drawable.ic_fav_off)
            }
        }

        /**
         * The favorite flag is captured when the row is bound, so clicks report that state until
         * the row is bound again.
         */
        fun bindID(listener: OnClickListener, p: Int, id: Int, favorite: Boolean) {
            binding.imgFav.setOnClickListener { view -> listener.onItemFavoriteClick(view, p, id, favorite) }
        }

    }

    override fun getItemCount(): Int {
        // With at least one ad loaded, longer lists get one extra row per ad slot they span. For
        // example, 25 programs give 25 + 2 = 27 rows. Lists of one to ten programs get a single
        // extra row, and an empty list shows no rows at all, not even an ad.
        return if (!nativeAd.isEmpty()) {
            if (items.size > 0) {
                if (items.size > 10) {
                    val i = (items.size - 2) / 9
                    items.size + i
                } else {
                    items.size + 1
                }

            } else {
                0
            }
        } else {
            items.size
        }
    }

    interface OnClickListener {
        fun onItemClick(view: View, position: Int?)
        fun onItemFavoriteClick(view: View, position: Int?, id: Int?, isFav: Boolean)
    }

    override fun getItemViewType(position: Int): Int {
        if (!nativeAd.isEmpty()) {
            // With ten or more programs every tenth position after the first row is an ad, so 25
            // programs give 27 rows with ads at positions 10 and 20. Shorter lists get their
            // single ad as the last row, at position items.size.
            if (items.size >= 10) {
                if (position > 0 && position % 10 == 0) {
                    return ITEM_ADS
                } else {
                    return ITEM_DEFAULT
                }
            } else {
                return if (position == items.size) {
                    ITEM_ADS
                } else {
                    ITEM_DEFAULT
                }
            }
        } else {
            return ITEM_DEFAULT
        }
    }

    // Maps an adapter position to an index in items, skipping the ad slots
    private fun getRealPosition(position: Int): Int {
        return if (!nativeAd.isEmpty()) {
            // Each full ten positions up to this one holds one ad, so that many are subtracted:
            // position 15 gives 15 - 1 = 14 and position 21 gives 21 - 2 = 19. With fewer than ten
            // programs every program position is below 10, so nothing is subtracted.
            val index = position / 10
            position - index
        } else {
            position
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, p: Int) {
        if (getItemViewType(p) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val realPosition = getRealPosition(p)
            // The second argument passed to onItemClick is the program id from items, not the row
            // position.
            vhid.itemView.setOnClickListener { view -> listener.onItemClick(view, items[realPosition].id) }
            // The favorite button reports the index in items rather than the adapter position.
            vhid.bindID(listener, realPosition, getID(realPosition), getFavorite(realPosition))
            vhid.bindTitle(getTitle(realPosition))
            vhid.bindTime(getTime(realPosition))
            vhid.bindIMG(getIMG(realPosition))
            vhid.bindFavorite(getFavorite(realPosition))

        } else {
            val ads = viewHolder as ViewHolderItemAds
            if (!nativeAd.isEmpty()) {
                // A fresh random ad is picked on every bind, so an ad row may show a different ad
                // after it scrolls away and back.
                val nextInt = Random().nextInt(nativeAd.size)
                if (nativeAd[nextInt].body != null) {
                    ads.bindAdsBody(nativeAd[nextInt].body)
                } else {
                    ads.bindAdsBody(null)
                }
                // A main image is preferred over the icon; with neither, the image view keeps
                // whatever a recycled row last showed.
                if (!nativeAd[nextInt].getImages().isEmpty()) {
                    ads.bindAdsImage(nativeAd[nextInt].getImages()[0])
                } else if (nativeAd[nextInt].icon != null) {
                    ads.bindAdsIcon(nativeAd[nextInt].icon)
                }
                if (nativeAd[nextInt].advertiser != null) {
                    ads.bindAdsAdvertiser(nativeAd[nextInt].advertiser)
                } else {
                    ads.bindAdsAdvertiser(null)
                }
                if (nativeAd[nextInt].callToAction != null) {
                    ads.bindCallToAction(nativeAd[nextInt])
                } else {
                    // Hidden explicitly so a recycled ad row does not keep a previous ad's button.
                    ads.itemView.findViewById<View>(R.id.ad_call_to_action).setVisibility(View.GONE)
                }
                // The ad is attached to the ad view only after all its asset views have been
                // filled.
                ads.bindSetNativeAd(nativeAd[nextInt])
            }
        }
    }

    private fun getID(position: Int): Int {
        // Throws NullPointerException when the program has no id.
        return items[position].id!!
    }

    private fun getTitle(position: Int): String {
        // Here and in getTime and getIMG, a missing value becomes an empty string.
        return (items[position].name?:"").toString()
    }

    private fun getTime(position: Int): String {
        return (items[position].schedule_time?:"").toString()
    }

    private fun getIMG(position: Int): String {
        return (items[position].cover_img?:"").toString()
    }

    private fun getFavorite(position: Int): Boolean {
        // Linear scan over the favorites, run twice for each bound program row; the first
        // program_id equal to this id marks the program a favorite.
        val id = items[position].id
        for (i in 0 until favlist.size) {
            if (id == favlist[i].program_id) {
                return true
            }
        }
        return false
    }


}
