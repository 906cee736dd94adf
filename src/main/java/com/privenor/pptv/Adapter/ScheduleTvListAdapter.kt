/*
 * Shows a day's TV schedule in a RecyclerView, one row per Model.Schedule. A row is drawn only
 * when its start date, formatted as "dd MMM", equals s; every other row is collapsed.
 * onBindViewHolder reads each field through the private getters, which turn nulls and integer
 * flags into strings and booleans, and passes the results to the ViewHolder's bind methods. A
 * row's favorite state comes from matching its program id against favlist, which addFavoriteData
 * replaces before redrawing the list. Taps on a row and on its favorite icon are reported through
 * OnClickListener.
 */
package com.privenor.pptv.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus
import kotlinx.android.synthetic.main.item_schedule_list.view.*

class ScheduleTvListAdapter(
    var items: List<Model.Schedule>,
    var favlist: List<Model.Favorite>,
    var s: String,
    var listener: OnClickListener
) : RecyclerView.Adapter<ScheduleTvListAdapter.ViewHolder>(){

    // The row is inflated with attachToRoot false because RecyclerView adds it to the parent
    // itself; passing parent still lets the layout's params apply.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_schedule_list, parent, false)
        return ViewHolder(view)
    }

    // Redraws every row, since any row's favorite icon may change; items and s stay as they are.
    fun addFavoriteData(list: List<Model.Favorite>){
        this.favlist = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * GONE rather than INVISIBLE, so a row for another day takes up no space in the list.
         */
        fun bindVisibility(b: Boolean){
            if (b){
                itemView.relative.visibility = View.VISIBLE
            }else{
                itemView.relative.visibility = View.GONE
            }
        }

        fun bindTitle(value: String){
            itemView.txt_title.text = value
        }

        fun bindName(value: String){
            itemView.txt_name.text = value
        }

        fun bindTime(value: String){
            itemView.txt_time.text = value
        }

        /**
         * Loads the cover into img at a fixed 320x180, caching both the source and the resized
         * image on disk. The same drawable is shown while loading and when the load fails.
         */
        fun bindIMG(value: String){
            val requestoption = RequestOptions()
                .override(320, 180)
                .error(R.drawable.thumbrail_pptv)
                .placeholder(R.drawable.thumbrail_pptv)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)

            GlideApp.with(itemView.context)
                .load(value)
                .apply(requestoption)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.img)
        }

        /**
         * INVISIBLE keeps the icon's space, so the row layout does not shift when a program can't
         * be favorited.
         */
        fun bindCanFavorite(v: Boolean){
            if (v){
                itemView.img_fav.visibility = View.VISIBLE
            }else{
                itemView.img_fav.visibility = View.INVISIBLE
            }
        }

        fun bindFavorite(v: Boolean){
            if (v){
                itemView.img_fav.setImageResource(R.drawable.ic_fav_on)
            }else{
                itemView.img_fav.setImageResource(R.drawable.ic_fav_off)
            }
        }

        /**
         * The click reports p, id and v as they were at bind time. v is the favorite state before
         * the tap, so it is false when an off icon is tapped.
         */
        fun bindID(listener: OnClickListener, p: Int, id: Int, v: Boolean, status: String){
            itemView.img_fav.setOnClickListener {
                listener.onItemFavoriteClick(it, p, id, v)
            }
        }

        fun bindIconTvOnly(b: Boolean){
            if (b){
                itemView.ic_tv_only.visibility = View.VISIBLE
            }else{
                itemView.ic_tv_only.visibility = View.GONE
            }
        }

        fun bindRerun(b: Boolean){
            if (b){
                itemView.ic_rerun.visibility = View.VISIBLE
            }else{
                itemView.ic_rerun.visibility = View.GONE
            }
        }

        fun bindIconSL(b: Boolean){
            if (b){
                itemView.ic_sl.visibility = View.VISIBLE
            }else{
                itemView.ic_sl.visibility = View.GONE
            }
        }

        fun bindIconCC(b: Boolean){
            if (b){
                itemView.ic_cc.visibility = View.VISIBLE
            }else{
                itemView.ic_cc.visibility = View.GONE
            }
        }

        fun bindIconAD(b: Boolean){
            if (b){
                itemView.ic_ad.visibility = View.VISIBLE
            }else{
                itemView.ic_ad.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new listener is set on every bind, replacing the recycled row's old one. Taps are
        // ignored when getID returns 0, meaning the entry has no program.
        holder.itemView.setOnClickListener {
            if (getID(position) != 0){
                listener.onItemClick(it, position, getID(position), getSlug(position), getNameItem(position))
            }
        }

        if (items[position].start_time!= null){
            val streamTime = items[position].start_time!!
            val dateString = TimePlus.millisToDateString(streamTime, "dd MMM")

            // An exact string match on the day: for example, s "05 Mar" matches an entry starting
            // at 05 Mar 23:30 but not one at 06 Mar 00:10. s must therefore use the same "dd MMM"
            // pattern.
            if (dateString == s){
                // Uses the same getID and getFavorite values that also drive the icon's image.
                holder.bindID(listener, position, getID(position), getFavorite(position), getStatus(position))

                holder.bindVisibility(true)
                holder.bindTitle(getTimeTitle(position))
                holder.bindName(getNameItem(position))
                holder.bindTime(getTimeItem(position))
                holder.bindIMG(getIMG(position))
                holder.bindFavorite(getFavorite(position))
                holder.bindCanFavorite(getCanFavorite(position))
                holder.bindIconTvOnly(isTvOnly(position))
                holder.bindRerun(isVodCount(position))
                holder.bindIconSL(isSL(position))
                holder.bindIconCC(isCC(position))
                holder.bindIconAD(isAD(position))

            }else{
                holder.bindVisibility(false)
            }
        }

    }

    // Counts all entries, including those collapsed for other days, so positions stay equal to
    // indexes in items.
    override fun getItemCount(): Int {
        return items.size
    }

    // Returns 0 when there is no program. onBindViewHolder treats 0 as not clickable, and
    // getFavorite compares it with favlist like any other id.
    private fun getID(position: Int): Int{
        var id = 0
        if (items[position].program != null){
            id = items[position].program!!.id!!
        }
        return id
    }

    private fun getStatus(position: Int): String{
        var s = "2"
        if (items[position].program != null){
            s = items[position].program!!.status!!
        }
        return s
    }

    private fun getNameItem(position: Int): String {
        var s = ""
        if (items[position].name != null){
            s = items[position].name.toString()
        }

        return s
    }

    // Formats the start time as "HH:mm" and appends fixed text. It is called only from the branch
    // where start_time was already checked to be non-null.
    private fun getTimeItem(position: Int): String {
        val streamTime = items[position].start_time!!
        val timeString = TimePlus.millisToDateString(streamTime, "HH:mm")

        return "$timeString น."
    }

    private fun getIMG(position: Int): String{
        var img = ""
        if (items[position].cover_img != null){
            img = items[position].cover_img!!
        }
        return img
    }

    // True only when block_live_online is exactly 1; null or any other value gives false. isRerun,
    // isSL, isCC and isAD apply the same rule to their own fields.
    private fun isTvOnly(position: Int): Boolean{
        var b = false
        if (items[position].block_live_online != null){
            if (items[position].block_live_online == 1){
                b = true
            }
        }

        return b
    }

    private fun isRerun(position: Int): Boolean{
        var b = false
        if (items[position].rerun != null){
            if (items[position].rerun == 1){
                b = true
            }
        }

        return b
    }

    // Returns true unless the program has a vod_count of exactly 0; no program or a null vod_count
    // also gives true. onBindViewHolder feeds this to the rerun icon, so vod_count 3 shows the
    // icon and 0 hides it.
    private fun isVodCount(position: Int): Boolean{
        var b = false
        if (items[position].program != null){
            if (items[position].program!!.vod_count != null){
                if (items[position].program!!.vod_count == 0){
                    b = true
                }
            }
        }

        return !b
    }


    private fun isSL(position: Int): Boolean{
        var b = false
        if (items[position].symbol_sl != null){
            if (items[position].symbol_sl == 1){
                b = true
            }
        }

        return b
    }

    private fun isCC(position: Int): Boolean{
        var b = false
        if (items[position].symbol_cc != null){
            if (items[position].symbol_cc == 1){
                b = true
            }
        }

        return b
    }

    private fun isAD(position: Int): Boolean{
        var b = false
        if (items[position].symbol_ad != null){
            if (items[position].symbol_ad == 1){
                b = true
            }
        }

        return b
    }

    // can_favorite must be set for every row that is drawn, or the !! throws.
    private fun getCanFavorite(position: Int): Boolean{
        val b = items[position].can_favorite!!

        return b
    }



    // A linear scan of favlist. An entry without a program uses id 0, so it shows as a favorite
    // only if favlist holds a program_id of 0.
    private fun getFavorite(position: Int): Boolean{
        var id = 0
        if (items[position].program != null){
            id = items[position].program!!.id!!
        }

        for (i in 0 until favlist.size){
            if (id == favlist[i].program_id){
                return true
            }
        }

        return false
    }

    // Empty when there is no program; when there is one, its category_slug must be non-null.
    private fun getSlug(position: Int): String{
        var categorySlug = ""
        if (items[position].program != null){
            categorySlug = items[position].program!!.category_slug!!
        }

        return categorySlug
    }

    // Only position 1 gets the fixed label; every other row gets an empty title. The choice
    // depends on position alone, not on start times.
    private fun getTimeTitle(position: Int): String{
        var s = ""
        if (position == 1){
            s = "รายการต่อไป"
        }

        return s

    }

    // position and id are nullable here, but the adapter passes non-null values at both call
    // sites.
    interface OnClickListener {
        fun onItemClick(view: View, position: Int?, id: Int?, slug: String, title: String)
        fun onItemFavoriteClick(view: View, position: Int?, id: Int?, fav: Boolean)
    }
}
