/*
 * Stand-in for CrystalRangeSeekbar, not served here: a window of fixGap width over min..max. A touch
 * moves the window so that it starts where the finger is; valueChanged is told while dragging and
 * finalValue on release, both as Long values.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private float minValue;
    private float maxValue = 100;
    private float fixGap;
    private float selectedMin;
    private Bitmap leftThumb, leftThumbHighlight, rightThumb, rightThumbHighlight;
    private boolean pressed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    /**
     * The XML attributes only reach View here; CrystalRangeSeekbar reads its own attributes, such
     * as min and max values and bar colours, from the layout.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** The values are always reported as Long here, whatever type is asked for. */
    public CrystalRangeSeekbar setDataType(int dataType) {
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbBitmap(Bitmap bitmap) {
        leftThumb = bitmap;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightBitmap(Bitmap bitmap) {
        leftThumbHighlight = bitmap;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbBitmap(Bitmap bitmap) {
        rightThumb = bitmap;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightBitmap(Bitmap bitmap) {
        rightThumbHighlight = bitmap;
        return this;
    }

    /** Puts the window back at the start of the range and redraws. */
    public void apply() {
        selectedMin = minValue;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float selectedMax() {
        return Math.min(maxValue, selectedMin + fixGap);
    }

    private float thumbWidth() {
        return leftThumb != null ? leftThumb.getWidth() : 0;
    }

    private float toX(float value) {
        float span = getWidth() - 2 * thumbWidth();
        return thumbWidth() + (maxValue > minValue ? (value - minValue) / (maxValue - minValue) * span : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float span = getWidth() - 2 * thumbWidth();
        float value = minValue + (span > 0 ? (event.getX() - thumbWidth()) / span : 0) * (maxValue - minValue);
        selectedMin = Math.max(minValue, Math.min(value, maxValue - fixGap));
        pressed = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
        Long min = (long) selectedMin;
        Long max = (long) selectedMax();
        if (changeListener != null) {
            changeListener.valueChanged(min, max);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && finalValueListener != null) {
            finalValueListener.finalValue(min, max);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbWidth(), middle - 4, getWidth() - thumbWidth(), middle + 4, paint);
        paint.setColor(Color.rgb(25, 118, 210));
        float left = toX(selectedMin);
        float right = toX(selectedMax());
        canvas.drawRect(left, middle - 4, right, middle + 4, paint);
        // Both thumbs switch to their highlight bitmaps while pressed, whereas CrystalRangeSeekbar
        // highlights only the thumb being dragged.
        Bitmap leftBitmap = pressed ? leftThumbHighlight : leftThumb;
        Bitmap rightBitmap = pressed ? rightThumbHighlight : rightThumb;
        if (leftBitmap != null) {
            canvas.drawBitmap(leftBitmap, left - leftBitmap.getWidth(), middle - leftBitmap.getHeight() / 2f, null);
        }
        if (rightBitmap != null) {
            canvas.drawBitmap(rightBitmap, right, middle - rightBitmap.getHeight() / 2f, null);
        }
    }
}
