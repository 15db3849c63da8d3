/*
 * Shows a list of images from a JSON array and records which row was tapped. Each bound row reads
 * the "image" string of its JSON object and has Glide load it into the row's ImageView. A tap on
 * the row's surrounding layout stores that position in selected and redraws every row. The context
 * is taken from the parent in onCreateViewHolder, so it is set before any bind uses it.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.json.JSONArray

class CategoryShow(var imagemanager: JSONArray, var showcaseFragment: ShowcaseFragment) : RecyclerView.Adapter<CategoryShow.ViewHolder>() {
    lateinit var context: Context
    var selected = 0
    var click_event = 0

    override fun getItemViewType(position: Int): Int {
        // Every 13th position gets view type 1
        val viewType = if ((position + 1).rem(13) == 0) {
            1
        } else {
            0
        }
        return viewType
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.caticon1, parent, false)
        context = parent.context
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return imagemanager.length()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var myObj = imagemanager.getJSONObject(position)
        var image: String = myObj.getString("image")
        Glide.with(context).load(image).into(holder.image)

        // Clicks on the image itself do nothing
        holder.image.setOnClickListener {
        }

        holder.main_image.setOnClickListener {

            // position is the value captured when the row was bound, and notifyDataSetChanged
            // rebinds every row so all of them see the new selected.
            selected = position
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var image: ImageView = itemView.findViewById(R.id.mainlini)

        var main_image: RelativeLayout = itemView.findViewById(R.id.main_image)


    }


}
