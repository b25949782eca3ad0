package com.avast.android.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

/**
 * Hides the given star once its animation has ended.
 */
class HideStarListener(private val view: ImageView) : AnimatorListenerAdapter() {
    /**
     * GONE, not INVISIBLE, also takes the faded empty star out of layout.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
