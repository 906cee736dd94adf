/*
 * RecyclerView adapter that shows one sport news row per SportNewsItemModel, binding its title
 * text and loading its cover image with Glide. A tap on a row opens SportNewsDetailActivity with
 * the adapter-wide slug and that row's id, then plays a slide animation. The adapter reads the
 * shared items list for both the count and each bind, so the list and the count stay in step.
 */
package com.zaldevel.android.meconnect.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zaldevel.android.meconnect.ui.databinding.ItemNewsListBinding

/**
 * Holds the launching Activity so row clicks can start the detail screen and override its
 * transition from here.
 */
class SportNewsItemAdapter(
    var context: Activity,
    var headerTitle: String,
    var api: String,
    var slug: String,
    var items: ArrayList<SportNewsItemModel>

) : RecyclerView.Adapter<SportNewsItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = ItemNewsListBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The listener captures the position as it was at bind time. The intent pairs the
        // adapter's single slug with the row's own id.
        holder.itemView.setOnClickListener { view ->
            val intent = Intent(context, SportNewsDetailActivity::class.java)
            intent.putExtra("slug", slug)
            intent.putExtra("id", items[position].id)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        }

        holder.bindTitle(getTitle(position))
        holder.bindIMG(getIMG(position))
    }

    private fun getTitle(position: Int): String {
        var title = ""
        // A row with an empty title returns an empty string, so its title view shows blank text.
        if (items.get(position).title != "") {
            title = items.get(position).title
        }
        return title
    }

    private fun getIMG(position: Int): String {

        var img: String = ""
        // An empty cover_img is passed to Glide unchanged as an empty string.
        if (items.get(position).cover_img != "") {
            img = items.get(position).cover_img
        }
        return img
    }

    class ViewHolder(private val binding: ItemNewsListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindIMG(value: String) {

            // The image is requested at 320x180 pixels. The same drawable serves as placeholder
            // while loading and as error image. DiskCacheStrategy.ALL caches both the source and
            // the resized result, and the image cross-fades in when ready.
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
                .into(binding.imgNews)
        }
    }
}
