/*
 * Keeps a map from each LottiefilesMode to its tab, so setMode and the three click setters reach a
 * tab by its mode.
 */
package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bridalor.naturephotoanimatedeffects.LottiefilesMode

/** Three tabs, Popular, Recent and Search; the mode's tab is the selected one. */
class LottiefilesTabBar(context: Context) : LinearLayout(context) {
    /**
     * Built in values() order, each tab added as it is made, so the tabs run Popular, Recent,
     * Search with equal widths from zero width and weight 1. This initializer runs before init;
     * LinearLayout reads orientation only when it measures.
     */
    private val tabs = LottiefilesMode.values().associateWith { mode ->
        TextView(context).apply {
            text = mode.name
            gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setMode(mode: LottiefilesMode) {
        // Selects the matching tab and clears every other one.
        tabs.forEach { (tabMode, tab) -> tab.isSelected = tabMode == mode }
    }

    fun setPopularClickListener(listener: View.OnClickListener?) {
        tabs.getValue(LottiefilesMode.Popular).setOnClickListener(listener)
    }

    fun setRecentClickListener(listener: View.OnClickListener?) {
        tabs.getValue(LottiefilesMode.Recent).setOnClickListener(listener)
    }

    fun setSearchClickListener(listener: View.OnClickListener?) {
        tabs.getValue(LottiefilesMode.Search).setOnClickListener(listener)
    }
}
