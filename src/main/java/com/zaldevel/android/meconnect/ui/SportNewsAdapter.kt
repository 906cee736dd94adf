/*
 * Lists sport news sections, one row per SportNewsTypeModel. Each row shows a title, a More button
 * and its own horizontal list of the section's items. onBindViewHolder fills a row in that order,
 * and the More button reports the section back through OnClickListener.
 */
package com.zaldevel.android.meconnect.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaldevel.android.meconnect.ui.databinding.ItemSportNewsListBinding

class SportNewsAdapter(
    var context: Activity,
    var items: ArrayList<SportNewsTypeModel>,
    var listener: OnClickListener
) : RecyclerView.Adapter<SportNewsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemSportNewsListBinding =
            ItemSportNewsListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTitle(getTitle(position))

        // The slug handed to the listener joins headerApi and headerSlug, e.g. "news" and
        // "football" give "news/football".
        holder.bindMore(
            listener,
            items[position].headerApi + "/" + items[position].headerSlug,
            items[position].headerTitle
        )

        holder.bindList(
            context,
            items[position].headerTitle,
            items[position].headerApi,
            items[position].headerSlug,
            items[position].allItemsInSection
        )
    }


    /**
     * Falls back to an empty string for a null section title.
     */
    private fun getTitle(position: Int) =
        if (items[position].headerTitle != null) items[position].headerTitle.toString() else ""

    class ViewHolder(
        private val binding: ItemSportNewsListBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(value: String) {
            binding.txtTitle.text = value
        }

        fun bindMore(listener: OnClickListener, slug: String, name: String) {
            binding.btnMore.setOnClickListener {
                listener.onItemMoreClick(it, slug, name)
            }
        }

        fun bindList(
            context: Activity,
            headerTitle: String,
            headerAPI: String,
            headerSlug: String,
            allItemsInSection1: ArrayList<SportNewsItemModel>
        ) {

            // A new inner adapter and layout manager are created on every bind, so a recycled row
            // shows only the current section's items.
            val adapter = SportNewsItemAdapter(context, headerTitle, headerAPI, headerSlug, allItemsInSection1)
            binding.recyclerViewList.setHasFixedSize(true)
            binding.recyclerViewList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Disabled nested scrolling keeps the inner horizontal list from passing its scroll to
            // the outer list.
            binding.recyclerViewList.isNestedScrollingEnabled = false
            binding.recyclerViewList.adapter = adapter
        }
    }


    /**
     * name receives the section's headerTitle, and slug receives the joined api/slug path.
     */
    interface OnClickListener {
        fun onItemMoreClick(view: View, slug: String, name: String)
    }
}
