/*
 * Shows a list of image-and-caption items and reports which one the user tapped. Every holder gets
 * the adapter's own list and listener when it is created. Binding stores the row's position in the
 * holder, and a tap on the image passes that stored position to go2MelriVanSelectImg.
 */
package com.fenvaro.photos.collage.melrivan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.effects.MelriVanData
import collage.photocollage.editor.collagemaker.R
import com.google.android.material.imageview.ShapeableImageView

class MelriVanAdapter(private val items: ArrayList<MelriVanData>, private val callback: OnMelriVanSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class StickerViewHolder(itemView: View, val items: List<MelriVanData>, val callback: OnMelriVanSelectListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val imageView: ShapeableImageView by lazy {
            itemView.findViewById(R.id.image_item)
        }

        val imageName: AppCompatTextView by lazy {
            itemView.findViewById(R.id.image_name)
        }

        /**
         * Rewritten on every bind, so a recycled holder reports the row it currently shows, not
         * the row it was first created for.
         */
        var itemPosition = 0

        init {
            imageView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            callback.go2MelriVanSelectImg(itemPosition)
        }
    }

    override fun getItemCount(): Int { return items.size }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StickerViewHolder).itemPosition = position
        // The holder's list is the same items list the adapter counts, so position always indexes
        // the data that getItemCount sized.
        holder.imageView.setImageResource(holder.items[position].localRes)
        holder.imageName.setText(holder.items[position].bottomTextRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.img_ai_item, parent, false)
        return StickerViewHolder(view, items, callback)
    }


    interface OnMelriVanSelectListener {
        fun go2MelriVanSelectImg(position: Int)
    }
}
