/*
 * Shows TV programs in a RecyclerView and inserts native ad rows among them whenever at least one
 * NativeAd is supplied. getItemCount and getItemViewType decide the row count and which positions
 * hold ads. getRealPosition turns a program row's position back into an index into items, and
 * onBindViewHolder then fills either a program holder or an ad holder. A program counts as a
 * favorite when its id matches a program_id in favlist, and clicks go to the caller's
 * OnClickListener.
 */
package com.privenor.pptv.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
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

class DramaItemListAdapter(
    var context: Context,
    var list: List<Model.TvProgram>,
    var favlist : List<Model.Favorite>,
    var listener: OnClickListener,
    var nativeAd: ArrayList<NativeAd>
) : RecyclerView.Adapter<DramaItemListAdapter.ViewHolder>() {

    /**
     * Elements may be null by type, but getID and the row click handler use !! and throw on a null
     * entry.
     */
    var items = ArrayList<Model.TvProgram?>()

    val ITEM_DEFAULT = 1
    val ITEM_ADS = 2

    init {
        // The cast does not copy, so items and list are the same object and addData also grows the
        // caller's list; the cast throws at construction unless list really is an ArrayList.
        this.items = list as ArrayList<Model.TvProgram?>
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_DEFAULT) {
            val view =
                inflater.inflate(R.layout.item_tv_list, parent, false)
            ViewHolderItemDefault(view)
        } else {
            val view = inflater.inflate(R.layout.item_ad_unified, parent, false)
            ViewHolderItemAds(view)
        }
    }

    fun addData(list: List<Model.TvProgram>) {
        this.items.addAll(list)
        // Appended rows also move the ad slots, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * getFavorite reads favlist on every bind, so redrawing all rows refreshes each favorite icon.
     */
    fun addFavoriteData (list: List<Model.Favorite>) {
        this.favlist = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Without ads, each row is one program.
        if (nativeAd.isEmpty()) return items.size
        // With ads but no programs, there are no rows at all and no lone ad.
        if (items.isNullOrEmpty()) return 0
        // one ad slot per ten items, or a single trailing ad for short lists
        if (items.size > 10) {
            // One ad row after the first ten items and after every further nine: 25 items give 27 rows.
            return items.size + ((items.size - 2)/9)
        }
        // With 7 programs this gives 8 rows and the ad at position 7; exactly 10 programs give 11
        // rows, and getItemViewType marks row 10 through its modulo check instead.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {

        if (nativeAd.isEmpty())
            return ITEM_DEFAULT

        // The only ad here is the row just past the last program, which matches the +1 in
        // getItemCount.
        if (items.size < 10 ) {
            if (position == items.size) return ITEM_ADS
            return ITEM_DEFAULT
        }

        // Position 0 is excluded, so the list never starts with an ad.
        if  (position > 0 && position % 10 == 0)
            return ITEM_ADS

        return ITEM_DEFAULT
    }

    private fun getRealPosition(position: Int) : Int {
        if (nativeAd.isEmpty()) return position
        // Subtracts the ad rows above this position, so rows under 10 map one to one; position 23
        // has ads at 10 and 20 above it and reads items[21]. It is only called for program rows.
        return position - (position/10)

    }

    private fun getID(position: Int) : Int {
        return items[position]!!.id!!
    }

    /**
     * Null entries or fields fall back to empty text or zero episodes, so binding goes on.
     */
    private fun getTitle(position: Int): String {
        return items[position]?.name ?: ""
    }

    private fun getTime(position: Int): String {
        return items[position]?.schedule_time ?: ""
    }

    private fun getIMG(position: Int): String {
        return items[position]?.cover_img ?: ""
    }

    private fun getEpisode(position: Int): Int {
        return items[position]?.vod_count ?: 0
    }

    private fun getFavorite(position: Int): Boolean {
        val id = items[position]?.id// this retrieves the id for the item

        // This is a linear scan that stops at the first matching program_id, so duplicates in
        // favlist make no difference.
        for (item in 0 until favlist.size) {
            if (id == favlist[item].program_id)
                return true
        }
        return false
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        if (getItemViewType(position) == ITEM_DEFAULT) {
            val vhid = viewHolder as ViewHolderItemDefault
            val p = getRealPosition(position)
            vhid.itemView.setOnClickListener {
                listener.onItemClick(it, items[p]!!.id )
            }


            // The favorite flag is captured at bind time, so the click callback gets the state the
            // row showed and not a fresh lookup.
            vhid.bindID(listener, p, getID(p), getFavorite(p))
            vhid.bindTitle(getTitle(p))
            vhid.bindTime(getTime(p))
            vhid.bindIMG(getIMG(p))
            vhid.bindFavorite(getFavorite(p))
            vhid.bindEpisodeCount(context, getEpisode(p))

        } else {
            val vhi = viewHolder as ViewHolderItemAds
            if (nativeAd.isNotEmpty()) {
                // A new random ad is picked on every bind, so a row that scrolls away and back can
                // show a different ad.
                val randomNumber = Random().nextInt(nativeAd.size)
                vhi.bindAdsBody(nativeAd[randomNumber].body ?: "")
                // The first large image is preferred and drawn with CENTER_CROP; otherwise the
                // icon is drawn with FIT_CENTER in the same ad_icon view.
                if (nativeAd[randomNumber].images.isNotEmpty()) {
                    vhi.bindAdsImage(nativeAd[randomNumber].images[0])
                } else {
                    nativeAd[randomNumber].icon?.let { vhi.bindAdsIcon(it) }
                }
                vhi.bindAdsAdvertiser(nativeAd[randomNumber].advertiser ?: "")
                vhi.bindCallToAction(nativeAd[randomNumber])
                // setNativeAd runs last, after the call-to-action view has been registered.
                vhi.bindSetNativeAd(nativeAd[randomNumber])
            }
        }

    }

    /**
     * This shared base lets onCreateViewHolder return either holder, and onBindViewHolder casts by
     * view type.
     */
    open inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemDefault (itemView: View) : ViewHolder(itemView){

        fun bindTitle(value : String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindTime(value: String) {
            itemView.findViewById<TextView>(R.id.txt_time).text = value
        }

        fun bindIMG(value: String) {

            // Requests a 320x180 image, shows the bundled thumbnail while loading and on failure,
            // caches on disk and cross-fades it in.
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
                .into(itemView.findViewById(R.id.img_tv))
        }

        fun bindFavorite(value : Boolean) {
            if (value) {
                itemView.findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_on)
            } else {
                itemView.findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_off)
            }
        }

        fun bindEpisodeCount(context: Context, count: Int) {

            // Both branches set visibility, so a recycled row does not keep a previous program's
            // episode bar.
            if (count > 0) {
                itemView.findViewById<LinearLayout>(R.id.ln_episode).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txt_episode_count).text = context.resources.getString(R.string.txt_episode, count)
            } else {
                itemView.findViewById<LinearLayout>(R.id.ln_episode).visibility = View.GONE
            }
        }

        fun bindID(listener: OnClickListener, p: Int, id: Int, favorite: Boolean) {
            itemView.findViewById<ImageView>(R.id.img_fav).setOnClickListener {
                listener.onItemFavoriteClick(it, p, id, favorite )
            }
        }

    }

    inner class ViewHolderItemAds (itemView: View) : ViewHolder(itemView){

        fun bindAdsBody(t: String) {
            itemView.findViewById<TextView>(R.id.ad_body).text = t
        }

        fun bindAdsAdvertiser (t: String) {
            itemView.findViewById<TextView>(R.id.ad_advertiser).text = t
        }

        fun bindAdsIcon (t : NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.FIT_CENTER
        }

        fun bindAdsImage (t: NativeAd.Image) {
            itemView.findViewById<ImageView>(R.id.ad_icon).setImageDrawable(t.drawable)
            itemView.findViewById<ImageView>(R.id.ad_icon).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        fun bindCallToAction (nativeAd: NativeAd) {
            // Registering this view as callToActionView lets the NativeAdView treat taps on it as
            // ad clicks.
            val callToAction = itemView.findViewById<NativeAdView>(R.id.ad_view).findViewById<TextView>(com.zaldevel.android.meconnect.ui.R.id.ad_call_to_action)
            callToAction.text = nativeAd.callToAction
            itemView.findViewById<NativeAdView>(R.id.ad_view).callToActionView = callToAction
            itemView.findViewById<Button>(R.id.ad_call_to_action).visibility = View.VISIBLE
        }

        fun bindSetNativeAd (nativeAd: NativeAd) {
            itemView.findViewById<NativeAdView>(R.id.ad_view).setNativeAd(nativeAd)
        }
    }

    /**
     * onItemClick gets the tapped program's id, and onItemFavoriteClick gets the item index, the
     * id and the favorite state from bind time.
     */
    interface OnClickListener {
        fun onItemClick(view: View, id: Int?)
        fun onItemFavoriteClick(view: View, position: Int?, id: Int?, b: Boolean)
    }

}
