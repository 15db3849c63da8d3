package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView

/** A plain card that can be clicked; built in code by ListingCardModel_. */
class ListingCard(context: Context) : CardView(context) {
    init {
        minimumHeight = (96 * resources.displayMetrics.density).toInt()
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        setOnClickListener(clickListener)
    }
}
