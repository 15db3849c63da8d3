/*
 * Stacks a 28 sp title over a subtitle inside 16 dp padding; setSubtitle sets the text and the
 * visibility together.
 */
package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** A large title over a subtitle; the subtitle is hidden when there is none. */
class Marquee(context: Context) : LinearLayout(context) {
    /**
     * textSize is in scaled pixels, so 28 follows the user's font scale.
     */
    private val titleView = TextView(context).apply { textSize = 28f }
    private val subtitleView = TextView(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(subtitleView)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        subtitleView.text = subtitle
        // GONE takes no space; an empty but non-null subtitle stays visible.
        subtitleView.visibility = if (subtitle == null) GONE else VISIBLE
    }
}
