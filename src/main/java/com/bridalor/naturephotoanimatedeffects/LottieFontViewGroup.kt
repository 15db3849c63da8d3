/*
 * Turns typed keys into rows of character animations. onKeyDown adds a letter, gap or line-break
 * child, or removes the last child of any kind. onMeasure and onLayout walk the children with one
 * wrapping rule, so the measured height fits the rows laid out. A letter gets the text.json
 * composition only if it has loaded by the time that letter is typed.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.TextDelegate

/**
 * A typing surface: each letter or digit typed adds a LottieAnimationView showing that character
 * through the shared text composition, space adds a gap, Enter starts a new line and Backspace
 * removes the last one. The children flow in rows, so the group grows as one types.
 */
class LottieFontViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * 48 dp in pixels, 96 at density 2.0; it is each child's height and each letter's width.
     */
    private val letterSize = (48 * resources.displayMetrics.density).toInt()
    private var composition: LottieComposition? = null

    /**
     * Focusable, also in touch mode, so the group can hold focus and receive key events in
     * onKeyDown.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        LottieCompositionFactory.fromAsset(context, "text.json").addListener { composition = it }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys without a character give 0, which is not a letter or digit, so they reach the
        // default handler.
        val character = event.unicodeChar.toChar()
        when {
            keyCode == KeyEvent.KEYCODE_DEL -> if (childCount > 0) removeViewAt(childCount - 1)
            // A line break is a tagged empty View; it gets zero width and starts a new row.
            keyCode == KeyEvent.KEYCODE_ENTER -> addView(View(context).apply { tag = LINE_BREAK })
            keyCode == KeyEvent.KEYCODE_SPACE -> addView(View(context))
            Character.isLetterOrDigit(character) -> addView(letterView(character))
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    private fun letterView(character: Char) = LottieAnimationView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setTextDelegate(TextDelegate(this).apply { setText(FontFragment.TEXT_LAYER_TEXT, character.toString()) })
        // The label selects the group's composition, not the animation view's own composition
        // property.
        this@LottieFontViewGroup.composition?.let { setComposition(it) }
    }

    /**
     * With a width of 300 px and 96 px cells, children start at 0, 96 and 192; a fourth would end
     * past 300 and wraps, so seven letters give three rows and a height of 288 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val spec = MeasureSpec.makeMeasureSpec(letterSize, MeasureSpec.EXACTLY)
        var x = 0
        var rows = 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(if (child.tag == LINE_BREAK) MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) else spec, spec)
            // x > 0 lets a row take its first child even when the group is narrower than a cell.
            if (child.tag == LINE_BREAK || (x > 0 && x + letterSize > width)) {
                rows++
                x = 0
            }
            x += child.measuredWidth
        }
        setMeasuredDimension(width, rows * letterSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        var y = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.tag == LINE_BREAK || (x > 0 && x + letterSize > r - l)) {
                x = 0
                y += letterSize
            }
            child.layout(x, y, x + child.measuredWidth, y + letterSize)
            x += child.measuredWidth
        }
    }

    private companion object {
        const val LINE_BREAK = "line break"
    }
}
