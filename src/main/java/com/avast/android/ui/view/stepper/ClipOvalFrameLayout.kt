package com.avast.android.ui.view.stepper

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout that clips its content to its outline.
 */
internal class ClipOvalFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The clip shape is the view's outline, which by default follows the background drawable.
     */
    init {
        // Clip the content to the view's outline.
        clipToOutline = true
    }
}
