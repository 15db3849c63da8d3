/*
 * Keeps the scroll view pinned to its bottom: each global layout pass of the font view triggers a
 * full scroll down, with the listener added in onCreate and removed in onDestroy.
 */
package com.bridalor.naturephotoanimatedeffects

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity

class TypographyDemoActivity : AppCompatActivity() {
    /**
     * Kept in a field so onDestroy removes the same instance that onCreate added.
     */
    private val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { findViewById<ScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_typography_demo)

        findViewById<LottieFontViewGroup>(R.id.fontView)
            .viewTreeObserver
            .addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroy() {
        findViewById<LottieFontViewGroup>(R.id.fontView)
            .viewTreeObserver
            .removeOnGlobalLayoutListener(layoutListener)
        super.onDestroy()
    }
}
