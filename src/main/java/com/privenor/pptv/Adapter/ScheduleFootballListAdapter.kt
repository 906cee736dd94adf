/*
 * Shows football schedule entries as clickable rows, using a parallel list of date headings
 * matched to the entries by position. For each row, onBindViewHolder asks the private get helpers
 * to turn the entry's nullable model fields into display strings, then hands those strings to the
 * ViewHolder's bind methods, which fill the row's views. A click is passed to the listener only
 * when the entry has a nonzero channel id and is live. The same live flag picks the channel
 * button's color, so a row that reacts to clicks shows blue and one that does not shows gray.
 */
package com.privenor.pptv.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.TimePlus

/**
 * items and dateTitle are read at the same position, so dateTitle needs at least as many entries
 * as items; getItemCount counts items only.
 */
class ScheduleFootballListAdapter(var items: List<Model.Schedule>,
                                  var dateTitle : List<String>,
                                  var listener: OnClickListener)
    : RecyclerView.Adapter<ScheduleFootballListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_football, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The listener uses the position captured at bind time. If the channel is null,
        // getChannelID gives 0 and the click is ignored; if a channel exists but is_live is false,
        // the click is also ignored.
        holder.itemView.setOnClickListener {
            if (getChannelID(position) != 0) {
                if (getIsLive(position)){
                    listener.onItemClick(it, position, getChannelID(position))
                }
            }
        }

        // bind value
        if (items[position].start_time != null) {

            // These binds run only when start_time is non-null, so a recycled row for an entry
            // without a start time keeps the texts and images of the entry it showed before.
            holder.bindDateTimeTitle(getDateTimeTitle(position))
            holder.bindLeagueName(getLeagueName(position))
            holder.bindTimeMatch(getTimeMatch(position))
            holder.bindTeam_1(getTeam_1(position))
            holder.bindTeam_2(getTeam_2(position))
            holder.bindTeam_1_IMG(getTeam_1_IMG(position))
            holder.bindTeam_2_IMG(getTeam_2_IMG(position))
            holder.bindChannelName(getChannelName(position))
            holder.bindLive(getIsLive(position))

        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * An empty string hides the whole linear_title header, so only rows whose dateTitle entry
         * is non-empty get a date heading above them.
         */
        fun bindDateTimeTitle(value: String) {
            if (value != "") {
                itemView.findViewById<LinearLayout>(R.id.linear_title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txt_date_time).text = value
            } else {
                itemView.findViewById<LinearLayout>(R.id.linear_title).visibility = View.GONE
            }
        }

        fun bindLeagueName(value: String) {
            itemView.findViewById<TextView>(R.id.title_league).text = value
        }

        fun bindTimeMatch(value: String) {
            itemView.findViewById<TextView>(R.id.title_time).text = value
        }

        fun bindTeam_1(value: String) {
            itemView.findViewById<TextView>(R.id.txt_t1).text = value
        }

        fun bindTeam_2(value: String) {
            itemView.findViewById<TextView>(R.id.txt_t2).text = value
        }

        fun bindTeam_1_IMG(value: String) {
            // Loads the cover image URL with Glide, caching on disk, and cross-fades it in; when
            // match is null the value is an empty string.
            GlideApp.with(itemView.context)
                    .load(value)
                    .apply(RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.img_t1))
        }

        fun bindTeam_2_IMG(value: String) {
            GlideApp.with(itemView.context)
                    .load(value)
                    .apply(RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.img_t2))
        }

        fun bindChannelName(value: String) {
            itemView.findViewById<TextView>(R.id.channel).text = value
        }

        /**
         * A live row gets the blue button background and any other row gets gray, matching the
         * rule in the click handler.
         */
        fun bindLive(b: Boolean) {
            if (b){
                itemView.findViewById<LinearLayout>(R.id.btn_channel)
                    .setBackgroundResource(R.drawable.bg_btn_blue_small)
            } else {
                itemView.findViewById<LinearLayout>(R.id.btn_channel)
                    .setBackgroundResource(R.drawable.bg_btn_gray_small)
            }
        }
    }

    /**
     * Both branches return the entry unchanged, so the result is simply dateTitle[position].
     */
    private fun getDateTimeTitle(position: Int): String {
        return if (dateTitle[position] != "") {
            dateTitle[position]
        }else{
            ""
        }
    }

    private fun getLeagueName(position: Int): String {
        // The string template turns a null league name into the text "null", while a null league
        // gives an empty string.
        return if (items[position].league != null) {
            "${items[position].league?.name}"
        }else{
            ""
        }
    }

    private fun getTimeMatch(position: Int): String {
        return if (items[position].start_time != null) {
            // Formats the start time in milliseconds as hour and minute with the pattern "HH:mm".
            TimePlus.millisToDateString(items[position].start_time!!, "HH:mm")
        }else{
            ""
        }
    }

    private fun getTeam_1(position: Int): String {
        return if (items[position].match != null) {
            "${items[position].match?.team_1!!.name}"
        }else{
            ""
        }
    }

    private fun getTeam_2(position: Int): String {
        return if (items[position].match != null) {
            "${items[position].match?.team_2!!.name}"
        }else{
            ""
        }
    }

    private fun getTeam_1_IMG(position: Int): String {
        return if (items[position].match != null) {
            "${items[position].match?.team_1!!.cover_img}"
        }else{
            ""
        }
    }

    private fun getTeam_2_IMG(position: Int): String {
        return if (items[position].match != null) {
            "${items[position].match?.team_2!!.cover_img}"
        }else{
            ""
        }
    }

    private fun getChannelName(position: Int): String {
        return if (items[position].channel != null) {
            "${items[position].channel?.name}"
        }else{
            ""
        }
    }

    /**
     * 0 stands for no channel, and the click handler treats it as not clickable.
     */
    private fun getChannelID(position: Int) : Int{
        return if (items[position].channel != null) {
            items[position].channel?.id!!
        }else{
            0
        }
    }

    /**
     * This one flag controls both whether clicks are passed on and the button color.
     */
    private fun getIsLive(position: Int): Boolean {
        return items[position].is_live!!
    }

    /**
     * Receives the clicked row view, its adapter position and the entry's channel id.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int?, channel_id :Int?)
    }
}
