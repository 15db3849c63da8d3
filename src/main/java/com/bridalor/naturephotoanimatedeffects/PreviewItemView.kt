/*
 * A horizontal row with 16 dp padding: a square icon left of a vertically centered title, with
 * setters for icon, title and click listener.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/** A row with an icon and a title; built in code by PreviewItemViewModel_. */
class PreviewItemView(context: Context) : LinearLayout(context) {
    private val iconView = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16 dp in pixels; at density 3.0 it is 48 px, which makes the icon 96 px square.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        titleView.setPadding(padding, 0, 0, 0)
        addView(iconView, LayoutParams(padding * 2, padding * 2))
        addView(titleView)
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    /**
     * A null listener clears any click handler set before.
     */
    fun setClickListener(clickListener: View.OnClickListener?) {
        setOnClickListener(clickListener)
    }
}
