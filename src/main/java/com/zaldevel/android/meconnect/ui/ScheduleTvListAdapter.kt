/*
 * Lists TV schedule entries for one date, given as the string s, with a time, name, cover image
 * and favorite icon. Every entry counts in getItemCount. onBindViewHolder hides each row whose
 * start_time is null, or whose start_time formatted as dd MMM differs from s. Row taps and
 * favorite-icon taps go to the listener. addFavoriteData replaces favlist and rebinds every row so
 * the favorite icons follow the new list.
 */
package com.zaldevel.android.meconnect.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zaldevel.android.meconnect.ui.databinding.ItemScheduleListBinding
import com.privenor.pptv.Utils.TimePlus

/**
 * s must be in the same dd MMM form that TimePlus produces, since it is compared as a plain
 * string.
 */
class ScheduleTvListAdapter(
    var items: List<Model.Schedule>,
    var favlist: List<Model.Favorite>,
    var s: String,
    var listener: OnClickListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<ScheduleTvListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemScheduleListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    fun addFavoriteData(list: List<Model.Favorite>) {
        favlist = list
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getID returns 0 when the schedule has no program, and such rows do not react to taps.
        holder.itemView.setOnClickListener { view ->
            if (getID(position) != 0) {
                listener.onItemClick(
                    view,
                    position,
                    getID(position),
                    getSlug(position),
                    getNameItem(position)
                )
            }
        }
        items[position].start_time?.let {
            // A null start_time hides the row, as a schedule on another date does.
            if(TimePlus.millisToDateString(items[position].start_time!!, "dd MMM") == s) {
                // bindID receives the favorite state computed at this bind, so the icon reports
                // that state. A later addFavoriteData rebinds the row and refreshes it.
                holder.bindID(listener, position, getID(position), getFavorite(position), getStatus(position))
                holder.bindVisibility(true)
                holder.bindTitle(getTimeTitle(position))
                holder.bindName(getNameItem(position))
                holder.bindTime(getTimeItem(position))
                holder.bindIMG(getIMG(position))
                holder.bindFavorite(getFavorite(position))
                holder.bindCanFavorite(getCanFavorite(position))
            }else{
                holder.bindVisibility(false)
            }
        } ?: holder.bindVisibility(false)
    }

    private fun getID(position: Int): Int {
        return if (items[position].program != null) {
            items[position].program!!.id!!
        } else {
            0
        }
    }

    private fun getStatus(position: Int): String{
        return if (items[position].program != null) {
            items[position].program!!.status!!
        } else {
            "2"
        }
    }

    private fun getTimeTitle(position: Int): String {
        var title = ""
        // Only adapter position 1 gets the label, counted over all items including ones hidden for
        // another date, and every other row gets an empty title.
        if (position == 1) {
            title = "รายการต่อไป"
        }
        return title
    }

    private fun getNameItem(position: Int): String {
        return if (items[position].name != null) {
            items[position].name.toString()
        } else {
            ""
        }
    }

    private fun getTimeItem(position: Int): String {
        // start_time is non-null here because this is only called inside the start_time check in
        // onBindViewHolder; the HH:mm time gets a fixed suffix.
        return TimePlus.millisToDateString(items[position].start_time!!, "HH:mm") + " น."
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) {
            items[position].cover_img!!
        } else {
            ""
        }
    }

    private fun getCanFavorite(position: Int): Boolean {
        return items[position].can_favorite!!
    }

    /**
     * Scans favlist in order for the row's program id. For example, program id 12 with favlist
     * program_ids 5 and 12 matches at the second entry and returns true. A row without a program
     * uses id 0, so it matches only a favorite whose program_id is 0.
     */
    private fun getFavorite(position: Int): Boolean {
        var check = false
        var progID = 0
        if (items[position].program != null) {
            progID = items[position].program!!.id!!
        }

        for (i in favlist.indices) {
            if (progID == favlist[i].program_id) {
                check = true
                break
            }
        }
        return check
    }

    private fun getSlug(position: Int): String {
        return if(items[position].program != null){
            items[position].program!!.category_slug!!
        }else{
            ""
        }
    }

    class ViewHolder(
        private val binding: ItemScheduleListBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * GONE removes the whole row from layout, so schedules for other dates take no space in
         * the list.
         */
        fun bindVisibility(value: Boolean) {
            binding.apply {
                if (value) {
                    relative.visibility = View.VISIBLE
                } else {
                    relative.visibility = View.GONE
                }
            }
        }

        fun bindTitle(value: String) {
            binding.apply {
                txtTitle.text = value
            }
        }

        fun bindName(value: String) {
            binding.apply {
                txtName.text = value
            }
        }

        fun bindTime(value: String) {
            binding.apply {
                txtTime.text = value
            }
        }

        /**
         * The image is requested at 320 by 180 pixels, and the same thumbnail drawable shows while
         * loading and when loading fails.
         */
        fun bindIMG(value: String) {
            binding.apply {
                Glide.with(itemView.context)
                    .load(value)
                    .apply(
                        RequestOptions()
                            .override(320, 180)
                            .error(R.drawable.thumbrail_pptv)
                            .placeholder(R.drawable.thumbrail_pptv)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img)
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same whether
         * or not favoriting is allowed.
         */
        fun bindCanFavorite(value: Boolean) {
            binding.apply {
                if (value) {
                    imgFav.visibility = View.VISIBLE
                } else {
                    imgFav.visibility = View.INVISIBLE
                }
            }
        }
        fun bindFavorite(value: Boolean) {
            binding.apply {
                if (value) {
                    imgFav.setImageResource(R.drawable.ic_fav_on)
                } else {
                    imgFav.setImageResource(R.drawable.ic_fav_off)
                }
            }
        }
        /**
         * Registers the favorite-icon click with the position, id and favorite flag captured at
         * this bind.
         */
        fun bindID(listener: OnClickListener, p: Int, id: Int, favorite: Boolean, status: String) {
            binding.apply {
                imgFav.setOnClickListener { view ->
                    listener.onItemFavoriteClick(
                        view,
                        p,
                        id,
                        favorite
                    )

                }
            }
        }
    }

    /**
     * onItemClick carries the program id, category slug and name, while onItemFavoriteClick
     * carries the favorite state shown at the time of the tap.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int?,id: Int?, slug: String, title: String)
        fun onItemFavoriteClick(view: View, position: Int?,id: Int?, favorite: Boolean)
    }
}
