/*
 * Lists effect cards, each with an image, a title, a description and a try button, and forwards
 * try taps to an optional listener. layoutStyle picks a white-background or black-background row
 * layout when holders are created. Holders are inner classes, so they read the adapter's current
 * listener at click time. Binding records each row's position in its holder, and onTryClick
 * receives that position.
 */
package com.fenvaro.photos.collage.melrivan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.effects.MelriVanLargeData
import collage.photocollage.editor.collagemaker.R

class MelriVanLargeAdapter(private val context: Context, private val items: ArrayList<MelriVanLargeData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Can be set or replaced after holders exist, because each click looks it up fresh; while it
     * is null, taps do nothing.
     */
    var listener: OnTryClickListener? = null
    /**
     * 0 selects the white-background layout and any other value the black one. It is read only in
     * onCreateViewHolder, so a change affects only holders created afterwards.
     */
    var layoutStyle = 0


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MelriVanHolder).itemPosition = position
        holder.mainImg.setImageResource(items[position].localRes)
        holder.bottomTitle.setText(items[position].bottomTextRes)
        holder.bottomDesc.setText(items[position].descTextRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            if (layoutStyle == 0) layoutInflater.inflate(
                R.layout.adapter_ai_effect_layout_white_bg,
                parent,
                false
            ) else layoutInflater.inflate(
                R.layout.adapter_ai_effect_layout_black_bg,
                parent,
                false
            )

        return MelriVanHolder(view)
    }

    inner class MelriVanHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val mainImg: AppCompatImageView by lazy {
            itemView.findViewById(R.id.ai_effect_main_item_img)
        }

        val bottomTitle: AppCompatTextView by lazy {
            itemView.findViewById(R.id.ai_effect_main_item_bottom_title)
        }

        val bottomDesc: AppCompatTextView by lazy {
            itemView.findViewById(R.id.ai_effect_main_item_bottom_description)
        }

        private val tryBtn: AppCompatTextView by lazy {
            itemView.findViewById(R.id.ai_effect_main_item_bottom_try)
        }

        var itemPosition = 0
            set(value) {
                field = value
            }

        init {
            // Only the try button gets a click listener, so taps elsewhere on the card are not
            // reported.
            tryBtn.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            listener?.onTryClick(itemPosition)
        }

    }


    interface OnTryClickListener {
        fun onTryClick(position: Int)
    }


}
