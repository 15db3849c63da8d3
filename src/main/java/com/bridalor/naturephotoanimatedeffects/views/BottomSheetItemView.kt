package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.widget.TextView

/** One line of text in a bottom sheet; built in code by BottomSheetItemViewModel_. */
class BottomSheetItemView(context: Context) : TextView(context) {
    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
