/*
 * A 20 sp bold title with 16 dp padding on every side; setTitle sets its text.
 */
package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/** A bold section title; built in code by SectionHeaderViewModel_. */
class SectionHeaderView(context: Context) : TextView(context) {
    init {
        // Passing the current typeface keeps its family and adds bold.
        setTypeface(typeface, Typeface.BOLD)
        textSize = 20f
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setTitle(title: CharSequence) {
        text = title
    }
}
