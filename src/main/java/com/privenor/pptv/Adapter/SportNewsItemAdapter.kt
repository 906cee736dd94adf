/*
 * Shows one section's news articles as a horizontal list of cards with a cover image and title,
 * and opens the detail screen for a tapped article. SportNewsAdapter builds one of these for each
 * section row it binds. Each click forwards the section slug given here, together with the
 * article's id.
 */
package com.privenor.pptv.Adapter

import android.app.Activity
import android.content.Intent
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
import com.privenor.pptv.Model.SportNewsItemModel
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail.SportNewsDetailActivity
import com.privenor.pptv.Utils.GlideApp

class SportNewsItemAdapter(
    var context: Activity,
    var headerTitle: String,
    var api: String,
    var slug: String,
    var items: ArrayList<SportNewsItemModel>,
) : RecyclerView.Adapter<SportNewsItemAdapter.ViewHolder>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sport_news_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The lambda captures position at bind time. The detail activity receives the section slug
        // under "slug" and the article id under "id", and the slide animations replace the default
        // transition.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SportNewsDetailActivity::class.java)
            intent.putExtra("slug", slug)
            intent.putExtra("id", items[position].id)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }


        holder.bindTitle(getTitle(position))
        holder.bindIMG(getIMG(position))

    }


    private fun getTitle(position: Int): String {
        // Both branches yield the same string, so the title is returned unchanged, whether empty
        // or not.
        return items[position].title.let {
            if (it != "") {
                it
            } else {
                ""
            }
        }
    }

    private fun getIMG(position: Int): String {
        // As in getTitle, cover_img is returned unchanged, whether empty or not.
        return items[position].cover_img.let {
            if (it != "") {
                it
            } else {
                ""
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindIMG(value: String) {

            // Loads at 320x180 into img_news, shows the thumbnail drawable while loading and on
            // failure, and caches both original and resized data on disk.
            GlideApp.with(itemView.context)
                .load(value)
                .apply(
                    RequestOptions()
                        .override(320, 180)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.img_news))
        }

    }

}
