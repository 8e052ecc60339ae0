/*
 * Shows a list of Photo items in a RecyclerView, with each image loaded into an ImageView through
 * Glide. A Photo with an empty path is drawn with the add_adv drawable. Taps go to an optional
 * ItemClickListener set through setOnItemClickListener. The mutators change the datas list in
 * place, and only add calls a notify method.
 */
package com.bradavo.config.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.bradavo.config.R

class EasyAdapter(var datas: MutableList<Photo>, val context: Context) : RecyclerView.Adapter<EasyAdapter.InnerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.item, parent, false)
        return InnerHolder(v)
    }

    override fun getItemCount() = datas.size

    class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_cover: ImageView = itemView.findViewById(R.id.iv_photo)
    }

    override fun onBindViewHolder(holder: InnerHolder, position: Int) {
        // The position is fixed when the row is bound. The listener is read at tap time, so one
        // set after binding still applies.
        holder.itemView.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(it, position)
            }
        }
        val photo = datas[position]
        if (photo.path == "") {
            Glide.with(context).load(R.drawable.add_adv).into(holder.iv_cover)
        } else {
            Glide.with(context).load(photo.path).into(holder.iv_cover)
        }
    }

    private var mItemClickListener: ItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }



    fun removeAll()
    {
        datas.removeAll(datas)
    }

    fun remove(i: Int)
    {
        datas.removeAt(i)
    }

    fun add(data: Photo)
    {
        datas.add(data)
        // The index notified is the new last slot. For example, adding a fourth photo to three
        // gives index 3.
        notifyItemInserted(datas.size - 1)
    }

    fun addAll(data: MutableList<Photo>)
    {
        datas.addAll(data)
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
