package com.avast.android.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

/**
 * Scales the star back to its normal size once its animation has ended.
 */
class ResetStarScaleListener(private val view: ImageView) : AnimatorListenerAdapter() {
    /**
     * Both stars grow to 1.5; this shrinks the full one back to 1.0 in 190 ms, half the grow time.
     * The view's animator keeps its listener, so it is cleared, or each shrink would start another.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.animate().setListener(null).setDuration(190)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .scaleX(1.0f)
            .scaleY(1.0f)
    }
}
