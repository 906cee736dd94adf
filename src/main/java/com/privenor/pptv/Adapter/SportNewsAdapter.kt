/*
 * Lists sport news sections vertically, each row showing a section title, a more button and a
 * horizontal list of that section's articles. onBindViewHolder reads one SportNewsTypeModel per
 * row and hands its fields to the ViewHolder. The ViewHolder's bindList builds a fresh
 * SportNewsItemAdapter for the nested list, and taps on more go to the OnClickListener.
 */
package com.privenor.pptv.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privenor.pptv.Model.SportNewsItemModel
import com.privenor.pptv.Model.SportNewsTypeModel
import com.privenor.pptv.R

class SportNewsAdapter(
    var context: Activity,
    var items: ArrayList<SportNewsTypeModel>,
    var listener: OnClickListener,
) : RecyclerView.Adapter<SportNewsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sport_news_list, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTitle(getTitle(position))
        // The slug sent to onItemMoreClick is headerApi and headerSlug joined by a slash, so api
        // "a" with slug "b" gives "a/b". headerTitle, headerApi, headerSlug and allItemsInSection
        // must all be non-null, or the !! calls throw NullPointerException.
        holder.bindMore(listener, items[position].headerApi + "/" + items[position].headerSlug, items[position].headerTitle!!)
        holder.bindList(
            context,
            items[position].headerTitle!!,
            items[position].headerApi!!,
            items[position].headerSlug!!,
            items[position].allItemsInSection!!)

    }

    private fun getTitle(position: Int): String {
        // A null header title shows as empty text.
        return items[position].headerTitle?.toString() ?: ""
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindTitle(value: String) {
            itemView.findViewById<TextView>(R.id.txt_title).text = value
        }

        fun bindMore(listener: OnClickListener, slug: String, name: String) {
            // The listener is replaced on every bind, so a recycled row reports the section it now
            // shows.
            itemView.findViewById<TextView>(R.id.btnMore).setOnClickListener {
                listener.onItemMoreClick(it, slug, name)
            }
        }

        fun bindList(context: Activity, headerTitle: String, headerAPI: String, headerSlug: String, allItemsInSection1: ArrayList<SportNewsItemModel>) {
            // A new child adapter and layout manager are set on every bind, so the nested list is
            // rebuilt from the section's items each time the row is bound.
            val adapter = SportNewsItemAdapter(context, headerTitle, headerAPI, headerSlug, allItemsInSection1)
            itemView.findViewById<RecyclerView>(R.id.recyclerView_list).setHasFixedSize(true)
            itemView.findViewById<RecyclerView>(R.id.recyclerView_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Nested scrolling is switched off so this horizontal list does not take part in the
            // outer list's nested scrolling.
            itemView.findViewById<RecyclerView>(R.id.recyclerView_list).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.recyclerView_list).adapter = adapter
        }

    }

    interface OnClickListener {
        /**
         * slug carries the combined api/slug path, and name carries the section title.
         */
        fun onItemMoreClick(view: View, slug: String, name: String)
    }

}
