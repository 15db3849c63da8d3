/*
 * A full-width preview 160 dp high above a title; setPreviewUrl has Glide load the picture.
 */
package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/** An animation's preview picture, loaded from its URL with Glide, above its title. */
class ShowcaseAnimationItemView(context: Context) : LinearLayout(context) {
    private val previewView = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, (160 * resources.displayMetrics.density).toInt()))
        addView(titleView)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setPreviewUrl(url: String?) {
        // A new load into the same ImageView replaces the earlier one, so a reused view shows the
        // latest URL's picture.
        Glide.with(context).load(url).into(previewView)
    }
}
