/*
 * A RecyclerView adapter that shows gallery images as thumbnails loaded by Glide and passes each
 * tap to the listener with the tapped position. Later pages are appended through addData, which
 * grows the same backing list and notifies only the inserted range.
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
import com.zaldevel.android.meconnect.ui.databinding.GalleryImgItemBinding

import java.util.ArrayList

class SportGalleryListAdapter(
    list: List<Model.SportGalleryIMG>,
    listener: OnClickListener
) : RecyclerView.Adapter<SportGalleryListAdapter.ViewHolder>() {
    var list = list
    var listener = listener
    /**
     * The cast throws ClassCastException unless the caller passes an ArrayList. Both list and
     * items point to that one object, so appending through items also changes list.
     */
    var items: ArrayList<Model.SportGalleryIMG> = list as ArrayList<Model.SportGalleryIMG>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding =
            GalleryImgItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    fun addData(list: List<Model.SportGalleryIMG>) {
        // The size is read before addAll. Because list and items are the same object, that size is
        // where the new rows begin: with 40 rows present and 40 added, this calls
        // notifyItemRangeInserted(40, 40).
        val temp = this@SportGalleryListAdapter.list.size
        this@SportGalleryListAdapter.items.addAll(list)
        this@SportGalleryListAdapter.notifyItemRangeInserted(temp, list.size)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured when the row is bound, so the listener receives the index the
        // row had at that moment.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it!!, position)
        }
        holder.bindIMG(getIMG(position))
    }

    private fun getIMG(position: Int): String {
        // A null img is mapped to an empty string, so Glide is never given the text "null".
        return if (items[position].img != null) {
            items[position].img.toString()
        } else {
            ""
        }
    }

    interface OnClickListener {
        fun onItemClick(view: View?, position: Int?)
    }

    class ViewHolder(private val binding: GalleryImgItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindIMG(value: String) {
            // Images are decoded at 320x180. One drawable serves as both placeholder and error
            // image, and DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions().override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imageView)
        }
    }
}
