/*
 * Shows gallery images in a RecyclerView, one thumbnail row per Model.SportGalleryIMG with no ad
 * rows, so each row index equals its list index. The ViewHolder loads images through Glide. Taps
 * reach OnClickListener with the row index. addData appends new images and announces only the
 * inserted range.
 */
package com.privenor.pptv.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp

class SportGalleryListAdapter(var list: List<Model.SportGalleryIMG>, var listener: OnClickListener):
        RecyclerView.Adapter<SportGalleryListAdapter.ViewHolder>(){

    interface OnClickListener{
        fun onItemClick(view: View, position: Int?)
    }

    /**
     * This is a cast, not a copy: items and list are one object, so addData also grows the
     * caller's list, and the list passed in must be an ArrayList or construction throws.
     */
    var items: ArrayList<Model.SportGalleryIMG> = list as ArrayList<Model.SportGalleryIMG>


     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        var ViewItem = inflater.inflate(R.layout.gallery_img_item, parent, false)
        return ViewHolder(ViewItem)
    }

    fun addData(list: List<Model.SportGalleryIMG>){
        // Read before addAll; because this.list and items are the same object, this is the old
        // count and therefore the insert position. For example, 12 existing images plus 6 new ones
        // notify 6 rows inserted at index 12.
        val previousList = this.list.size
        this.items.addAll(list)
        notifyItemRangeInserted(previousList, list.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val realPosition = position
        // Passes the row index captured at bind time; because addData only appends, earlier rows
        // keep their indexes.
        holder.itemView.setOnClickListener { view ->
            listener.onItemClick(
                    view,
                    position
            )
        }
        holder.bindIMG(getIMG(realPosition))

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindIMG(value: String) {
            // Requests the thumbnail at 320×180 with one drawable as both placeholder and error
            // image, caching both original and resized data on disk, and cross-fades it in.
            GlideApp.with(itemView.context)
                    .load(value)
                    .apply(
                            RequestOptions().override(320, 180)
                                    .error(R.drawable.thumbrail_pptv)
                                    .placeholder(R.drawable.thumbrail_pptv)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .priority(Priority.NORMAL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById(R.id.imageView))
        }
    }




    private fun getIMG(position: Int): String {
        // A null img yields an empty string as the model handed to Glide.
        return if(items[position].img != null){
            items[position].img.toString()
        }
        else{
            ""
        }
    }

}
