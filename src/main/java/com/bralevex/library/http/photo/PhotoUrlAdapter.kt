/*
 * Backs a RecyclerView with a private list of photos. setData replaces that list and redraws every
 * row, and each row is one ImageView that Glide fills from the item's url.
 */
package com.bralevex.library.http.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.http.adapter.DataAdapter
import com.bumptech.glide.Glide
import com.torsavio.module.business.R
import com.torsavio.module.rpc.response.driver.DriversPhoto

/** The pictures of one certificate, each loaded from its address. */
class PhotoUrlAdapter : RecyclerView.Adapter<PhotoUrlAdapter.Holder>(), DataAdapter<DriversPhoto.PhotoUrls> {
    private val items = mutableListOf<DriversPhoto.PhotoUrls>()

    /**
     * Null clears the list; a given list is copied in, so later changes to it show only after
     * setData is called again.
     */
    override fun setData(data: List<DriversPhoto.PhotoUrls>?) {
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_url, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.image).load(items[position].url).into(holder.image)
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
