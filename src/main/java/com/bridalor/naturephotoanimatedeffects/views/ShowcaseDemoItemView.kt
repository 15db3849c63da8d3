/*
 * A square preview above a title, both filled from one ShowcaseItem by setShowcaseItem.
 */
package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bridalor.naturephotoanimatedeffects.model.ShowcaseItem
import com.bumptech.glide.Glide

/** One showcase entry: its preview picture and title. */
class ShowcaseDemoItemView(context: Context) : LinearLayout(context) {
    private val previewView = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        // 120 dp in pixels, 360 at density 3.0.
        val size = (120 * resources.displayMetrics.density).toInt()
        addView(previewView, LayoutParams(size, size))
        addView(titleView)
    }

    fun setShowcaseItem(showcaseItem: ShowcaseItem) {
        titleView.text = showcaseItem.title
        // Glide replaces any earlier load into this view, so a reused view shows this item's
        // picture.
        Glide.with(context).load(showcaseItem.previewUrl).into(previewView)
    }
}
