/*
 * Shows a row of date tabs and highlights the selected one in blue sky, with all others white.
 * Before any tap, position 0 is highlighted. A tap stores its position in pos, sets select,
 * reports the raw date string to the listener and redraws all tabs. A tab whose date equals
 * today's date, formatted as dd MMM, shows a fixed label instead of the date.
 */
package com.zaldevel.android.meconnect.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zaldevel.android.meconnect.ui.databinding.CustomScheduleDateBinding
import com.privenor.pptv.Utils.TimePlus

class ScheduleTvDateAdapter(
    var listener: OnClickListener,
    var items: List<String>
) : androidx.recyclerview.widget.RecyclerView.Adapter<ScheduleTvDateAdapter.ScheduleTvViewHolder>() {

    /**
     * Index of the last tapped tab, or null until the first tap.
     */
    var pos: Int? = null
    /**
     * False until the first tap, so the initial highlight falls on position 0.
     */
    var select = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleTvViewHolder {
        val binding = CustomScheduleDateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScheduleTvViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ScheduleTvViewHolder, position: Int) {
        holder.itemView.setOnClickListener { view ->
            pos = position
            listener.onTabItemClick(position, items[position])
            // notifyDataSetChanged only schedules a rebind, so select is already true when the
            // tabs are redrawn.
            notifyDataSetChanged()
            select = true
        }
        if(select){
            if(pos == null){
                holder.itemView.setBackgroundResource(R.color.colorBtnWhite)
            }else if(pos != position){
                holder.itemView.setBackgroundResource(R.color.colorBtnWhite)
            }else{
                holder.itemView.setBackgroundResource(R.color.colorBtnBlueSky)
            }
        }else{
            if(position == 0){
                holder.itemView.setBackgroundResource(R.color.colorBtnBlueSky)
            }else{
                holder.itemView.setBackgroundResource(R.color.colorBtnWhite)
            }
        }

        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the displayed text changes, and the listener still receives items[position]. For
     * example, if today formats to the same string as items[2], tab 2 shows the fixed label.
     */
    fun getItem(position: Int): String {
        return if(items[position] == TimePlus.millisToDateString2(TimePlus.getNowMillis(), "dd MMM")) "วันนี้"  else items[position]
    }

    class ScheduleTvViewHolder(private val binding: CustomScheduleDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(value: String) {
            binding.apply {
                txtDate.text = value
            }
        }
    }

    interface OnClickListener {
        fun onTabItemClick(position: Int?, s: String)
    }
}
