/*
 * Shows a list of date strings as tabs and highlights one of them. Until the first click or call
 * to tabSelect, select is false and position 0 is highlighted. After that, only the row at pos is
 * highlighted and every other row is white. Each selection calls notifyDataSetChanged so that all
 * rows redraw their colors.
 */
package com.privenor.pptv.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privenor.pptv.R
import com.privenor.pptv.Utils.TimePlus

class ScheduleTvDateAdapter(var listener: OnClickListener,
                            var items: List<String>) :
        RecyclerView.Adapter<ScheduleTvDateAdapter.ScheduleTvViewHolder>(){

    /**
     * pos holds the selected index, and select records whether any explicit choice has been made
     * yet.
     */
    var pos : Int? = null
    var select : Boolean = false

    /**
     * Selects a tab from code without calling the listener, which a click would do.
     */
    fun tabSelect(position: Int){
        pos = position
        notifyDataSetChanged()
        select = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleTvViewHolder {
        return ScheduleTvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_schedule_date, parent, false))
    }

    override fun onBindViewHolder(holder: ScheduleTvViewHolder, position: Int) {

        holder.itemView.setOnClickListener {
            pos = position
            // The listener receives the raw item string, not the label shown by getItem.
            listener.onTabItemClick(position, items[position])
            notifyDataSetChanged()
            select = true
        }

        if (select){
            // For example, with pos = 2, row 2 turns sky blue and rows 0, 1 and 3 turn white.
            if (pos == null || pos != position) {
                holder.itemView.setBackgroundResource(R.color.colorBtnWhite)
            } else {
                holder.itemView.setBackgroundResource(R.color.colorBtnBlueSky)
            }
        } else {
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.color.colorBtnBlueSky)
            } else {
                holder.itemView.setBackgroundResource(R.color.colorBtnWhite)
            }
        }

        holder.bind(getItem(position))
    }

    class ScheduleTvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(value:String) {
            itemView.findViewById<TextView>(R.id.txt_date).text = value
        }
    }

    override fun getItemCount(): Int = items.size

    interface OnClickListener{
        fun onTabItemClick(position: Int?, s: String)
    }

    fun getItem(position: Int): String {
        // Only an item in "dd MMM" form that equals today's date is replaced with the fixed label;
        // all other items are shown as they are.
        return if (items[position] == TimePlus.millisToDateString2(TimePlus.getNowMillis(), "dd MMM")) "วันนี้" else items[position]
    }

}
