/*
 * Shows special tags as a plain RecyclerView list, with one row per item holding a title and a
 * cover image. Rows map one to one to items, so positions need no translation. A tap reports the
 * tag's id and tags text. addData appends to the same ArrayList the constructor received and
 * announces only the inserted range.
 */
package com.privenor.pptv.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp

import java.util.ArrayList

class SpecialListAdapter(var list: List<Model.SpecialTag>, var listener: OnClickListener) : RecyclerView.Adapter<SpecialListAdapter.ViewHolder>() {
    /**
     * The list must be an ArrayList at run time or the cast throws. items and list then name the
     * same object, which is why addData can read this.list.size as the old count.
     */
    var items: ArrayList<Model.SpecialTag> = list as ArrayList<Model.SpecialTag>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v1: View = LayoutInflater.from(parent.context).inflate(R.layout.item_special_list,parent, false)
        return ViewHolder(v1)
    }
    fun addData(list: List<Model.SpecialTag>) {
        val fromPosition = this.list.size
        items.addAll(list)
        // fromPosition is read before the add, so the new tags are inserted from there on.
        notifyItemRangeInserted(fromPosition, list.size)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click uses the position known when the row was bound.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it,
                getID(position),
                getTag(position)
            )
        }
        holder.bindTitle(getTitle(position))
        holder.bindIMG(getIMG(position))

    }
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        fun bindTitle(value : String){
            this.itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindIMG(value : String){
            // Loads at 960x540, larger than the item-list thumbnails, with the same placeholder,
            // error image, full disk caching and cross-fade.
            GlideApp.with(itemView.context).load(value).apply(
                RequestOptions()
                    .override(960,540)
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(this.itemView.findViewById<ImageView>(
                R.id.img))
        }

    }
    private fun getID(position: Int): Int {
        // Throws if the tag has no id.
        return items[position].id!!
    }
    private fun getTitle(position: Int): String {
        return items[position].title?.toString() ?: ""
    }
    private fun getIMG(position: Int): String {
        return items[position].cover_img?.toString() ?: ""
    }
    private fun getTag(position: Int): String {
        // A null tags field becomes an empty string, as do a null title and a null cover URL
        // above.
        return items[position].tags?.toString() ?: ""
    }
    interface OnClickListener {
        fun onItemClick(view : View, id : Int?, tag : String)
    }
}
