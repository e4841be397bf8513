package com.taltator.addapptr

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taltator.addapptr.internal.module.Utils
import kotlin.math.min

/**
 * A `FrameLayout` with a fixed size regardless of the layout parameters.
 */
@SuppressLint("ViewConstructor")
open class FixedSizeFrameLayout(context: Context, width: Int, height: Int, dimensionsInPixels: Boolean) :
    FrameLayout(context) {

    /**
     * Size in pixels; 0 or less disables the fixed sizing in onMeasure.
     */
    protected val myWidth: Int
    protected val myHeight: Int

    init {
        if (dimensionsInPixels) {
            myWidth = width
            myHeight = height
        } else {
            // A zero dp value stays 0 without conversion, so it keeps disabling fixed sizing.
            myWidth = if (width != 0) Utils.convertDpToPixel(context, width) else 0
            myHeight = if (height != 0) Utils.convertDpToPixel(context, height) else 0
        }
        // Layout params match the fixed size so parents that honour them agree with onMeasure.
        layoutParams = ViewGroup.LayoutParams(myWidth, myHeight)
    }

    /**
     * Changes desired measure spec to fixed value.
     * In case of "at most" mode, the smaller value of "at most" and the fixed value is used.
     */
    private fun adjustDimensionSpec(dimensionSpec: Int, preferredDimensionSize: Int): Int {
        val mode = MeasureSpec.getMode(dimensionSpec)
        val newSize: Int
        val newMode: Int
        when (mode) {
            // When "at most" is requested, we force the smaller size.
            MeasureSpec.AT_MOST -> {
                newMode = MeasureSpec.AT_MOST
                // A limit of 300 with a preferred 320 measures at 300, so the view never exceeds
                // the parent's bound.
                newSize = min(MeasureSpec.getSize(dimensionSpec), preferredDimensionSize)
            }
            // When "unspecified" is requested, we force our size with "exactly".
            MeasureSpec.UNSPECIFIED -> {
                newMode = MeasureSpec.EXACTLY
                newSize = preferredDimensionSize
            }
            // When "exactly" is requested, we keep the requested size.
            MeasureSpec.EXACTLY -> {
                newMode = MeasureSpec.EXACTLY
                // An exact request from the parent wins over the preferred size.
                newSize = MeasureSpec.getSize(dimensionSpec)
            }
            // Always force exactly our size when "unknown" mode is requested.
            else -> {
                newMode = MeasureSpec.EXACTLY
                newSize = preferredDimensionSize
            }
        }
        return MeasureSpec.makeMeasureSpec(newSize, newMode)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If either dimension is unset, both specs pass through unchanged; sizing is never fixed
        // on one axis only.
        if (myWidth <= 0 || myHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        super.onMeasure(adjustDimensionSpec(widthMeasureSpec, myWidth), adjustDimensionSpec(heightMeasureSpec, myHeight))
    }
}
