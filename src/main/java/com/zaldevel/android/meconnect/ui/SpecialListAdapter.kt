/*
 * Binds a list of SpecialTag entries to rows showing a title and an image, and reports clicks
 * through OnClickListener with the entry's id and tags. Its items list is the same object as the
 * list passed in. addData appends to it and notifies only the inserted range.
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
import com.zaldevel.android.meconnect.ui.databinding.ItemSpecialListBinding

class SpecialListAdapter(var list: List<Model.SpecialTag>, var listener: OnClickListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    var items = ArrayList<Model.SpecialTag>()
    interface OnClickListener {
        fun onItemClick(
            view: View,
            id: Int?,
            tag: String,
        )
    }

    /**
     * The list passed in must be an ArrayList at runtime, or this cast throws. From here on, items
     * and list refer to the same object.
     */
    init {
        items = list as ArrayList<Model.SpecialTag>
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val binding =
            ItemSpecialListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * items and list are the same object, so this.list.size read before addAll is where the new
     * entries start.
     */
    fun addData(list: List<Model.SpecialTag>) {
        val item = this.list.size
        items.addAll(list)
        notifyItemRangeInserted(item, list.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Both holder types get the same binding. Each click listener captures the position at bind
     * time and reads the item at that index when tapped.
     */
    override fun onBindViewHolder(
        viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (viewHolder is SpecialItemListAdapter.ViewHolderItemDefault) {
            viewHolder.itemView.setOnClickListener { view ->
                listener.onItemClick(view, getID(position), getTag(position))

            }
            viewHolder.bindTitle(getTitle(position))
            viewHolder.bindIMG(getIMG(position))


        } else if (viewHolder is ViewHolder) {
            viewHolder.itemView.setOnClickListener { view ->
                listener.onItemClick(view, getID(position), getTag(position))

            }
            viewHolder.bindTitle(getTitle(position))
            viewHolder.bindIMG(getIMG(position))
        }


    }


    /**
     * Every item needs a non-null id, since the !! throws otherwise.
     */
    private fun getID(position: Int): Int {
        return items[position].id!!
    }


    /**
     * A null field yields an empty string, and the image and tag getters follow the same rule.
     */
    private fun getTitle(position: Int): String {
        return if (items[position].title != null) {
            items[position].title.toString()
        } else ""
    }

    private fun getIMG(position: Int): String {
        return if (items[position].cover_img != null) {
            items[position].cover_img.toString()
        } else ""
    }

    private fun getTag(position: Int): String {
        return if (items[position].tags != null) {
            items[position].tags.toString()
        } else ""
    }


    class ViewHolder(private val binding: ItemSpecialListBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        /**
         * An empty or failing URL shows the thumbnail drawable as the error image. Decoding is
         * sized to 960 by 540, and both source and resized images are disk-cached.
         */
        fun bindIMG(value: String) {
            val context = itemView.context
            Glide.with(context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(960, 540)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.img)
        }


        fun bindTitle(value: String) {
            binding.txtTitle.text = value


        }

    }

}
