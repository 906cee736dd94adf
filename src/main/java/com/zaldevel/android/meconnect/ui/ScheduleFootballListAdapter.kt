/*
 * Shows a list of football schedule rows, each with an optional date header, a league, a kick-off
 * time, two teams with their images, a channel name and a live marker. onBindViewHolder reads each
 * value through a private getter on items[position]. The getter returns an empty string when the
 * nested league, match or channel is null. It then hands the value to one ViewHolder bind method
 * per view. dateTitle is read at the same position as items, so it needs at least as many entries.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemScheduleFootballBinding
import com.privenor.pptv.Utils.TimePlus

/**
 * items and dateTitle are public vars that callers can replace, but nothing in this adapter calls
 * a notify method after such a change.
 */
class ScheduleFootballListAdapter(
    var items: List<Model.Schedule>,
    var dateTitle: List<String>,
    var listener: OnClickListener
): androidx.recyclerview.widget.RecyclerView.Adapter<ScheduleFootballListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemScheduleFootballBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //Click item -> direct watching channel
        holder.itemView.setOnClickListener { view ->
            if(getChannelID(position) != 0) {
                if(getIsLive(position)){
                    listener.onItemClick(view, position, getChannelID(position))
                }

            }

        }
        //bind data
        run {
            //bind date time title
            holder.bindDateTimeTitle(getDateTimeTitle(position))
            //bind league name
            holder.bindLeagueName(getLeagueName(position))
            //bind Match Time
            holder.bindTimeMatch(getTimeMatch(position))
            //bind team_1
            holder.bindTeam_1(getTeam_1(position))
            //bind team_2
            holder.bindTeam_2(getTeam_2(position))
            //bind team_1_IMG
            holder.bindTeam_1_IMG(getTeam_1_IMG(position))
            //bind team_2_IMG
            holder.bindTeam_2_IMG(getTeam_2_IMG(position))
            //bind channel name
            holder.bindChannelName(getChannelName(position))
            //bind is_live
            holder.bindLive(getIsLive(position))
        }

    }

    /**
     * An empty entry in dateTitle means this row has no header, and bindDateTimeTitle hides the
     * header block when it gets an empty string.
     */
    private fun getDateTimeTitle(position: Int): String {
        var title = ""
        if(dateTitle[position] != ""){
            title = dateTitle[position]!!
        }
        return title
    }

    private fun getLeagueName(position: Int): String {
        var title = ""
        items[position].league?.let {
            title = items[position].league!!.name.toString()
        }

        return title
    }

    private fun getTimeMatch(position: Int): String {
        var time = ""
        // Without a start_time the time text stays blank; otherwise TimePlus formats the
        // millisecond value with the pattern HH:mm.
        items[position].start_time?.let {
            time = TimePlus.millisToDateString(items[position].start_time!!, "HH:mm")
        }
        return time
    }

    private fun getTeam_1(position: Int): String {
        var team = ""
        // With no match the team text stays empty; otherwise the name comes from match.team_1.
        items[position].match?.let {
            team = items[position].match!!.team_1!!.name.toString()
        }
        return team
    }

    private fun getTeam_2(position: Int): String {
        var team = ""
        items[position].match?.let {
            team = items[position].match!!.team_2!!.name.toString()
        }
        return team
    }
    private fun getTeam_1_IMG(position: Int): String {
        var img = ""
        items[position].match?.let {
            img = items[position].match!!.team_1!!.cover_img.toString()
        }
        return img
    }
    private fun getTeam_2_IMG(position: Int): String {
        var img = ""
        items[position].match?.let {
            img = items[position].match!!.team_2!!.cover_img.toString()
        }
        return img
    }

    private fun getChannelName(position: Int): String {
        var name = ""
        items[position].channel?.let {
            name = items[position].channel!!.name.toString()
        }
        return name
    }

    /**
     * Returns 0 when the schedule has no channel, and the click handler treats that row as not
     * clickable.
     */
    private fun getChannelID(position: Int): Int {
        var id = 0
        items[position].channel?.let {
            id = items[position].channel!!.id!!
        }
        return id
    }

    /**
     * is_live is read as non-null, and it drives both the click rule and the button background.
     */
    private fun getIsLive(position: Int): Boolean {
        return items[position].is_live!!
    }

    class ViewHolder(
        private val binding: ItemScheduleFootballBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both branches set visibility, so a recycled row that showed a header hides it again when
         * its new row has none.
         */
        fun bindDateTimeTitle(value: String){
            binding.apply {
                if(value != ""){
                    linearTitle.visibility = View.VISIBLE
                    txtDateTime.text = value
                }else{
                    linearTitle.visibility = View.GONE
                }

            }
        }
        fun bindLeagueName(value: String){
            binding.apply {
                titleLeague.text = value
            }
        }
        fun bindTimeMatch(value: String){
            binding.apply {
                titleTime.text = value
            }
        }
        fun bindTeam_1(value: String){
            binding.apply {
                txtT1.text = value
            }
        }
        fun bindTeam_2(value: String){
            binding.apply {
                txtT2.text = value
            }
        }
        /**
         * Glide is tied to the row's context, so the request follows that context's lifecycle.
         * DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, and
         * the cross-fade animates the image in when it arrives.
         */
        fun bindTeam_1_IMG(value: String){
            binding.apply {
                Glide.with(itemView.context)
                    .load(value)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgT1)
            }
        }
        fun bindTeam_2_IMG(value: String){
            binding.apply {
                Glide.with(itemView.context)
                    .load(value)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgT2)
            }
        }
        fun bindChannelName(value: String){
            binding.apply {
                channel.text = value
            }
        }
        /**
         * A live schedule gets the small blue background and any other gets the small gray one,
         * matching the rule that only live rows are clickable.
         */
        fun bindLive(b: Boolean){
            binding.apply {
                if(b) {
                    btnChannel.setBackgroundResource(R.drawable.bg_btn_blue_small)
                }else{
                    btnChannel.setBackgroundResource(R.drawable.bg_btn_gray_small)
                }
            }
        }
    }
    /**
     * Receives the tapped row's position and its non-zero channel id.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int?, channel_id: Int?)
    }
}
