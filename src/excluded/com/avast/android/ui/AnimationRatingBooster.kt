/*
 * Inflates five star bindings into this layout and animates each one from its empty image to its
 * full image. The empty star grows to 1.5 and fades out, and HideStarListener then sets it to
 * GONE. At the same time the full star grows and fades in, and ResetStarScaleListener then shrinks
 * it back to 1.0. Each star starts 380 ms after the previous one.
 */
package com.avast.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.pritario.genieapp.chat.ImageTooltipStarBinding

class AnimationRatingBooster @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        inflateStars(context)
    }

    /**
     * Scales both stars up while fading the empty one out and the full one in
     * @param binding Binding holding the star views
     */
    private fun animateStars(binding: ImageTooltipStarBinding) {
        val disable = binding.imgRateUsStarEmpty
        val enable = binding.imgRateUsStarFull

        disable.animate()
            .setDuration(380)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(HideStarListener(disable))
            .scaleX(1.5f)
            .scaleY(1.5f)
            .alpha(0f)

        enable.animate()
            .setDuration(380)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(ResetStarScaleListener(enable))
            .scaleX(1.5f)
            .scaleY(1.5f)
            .alpha(1f)
    }


    private fun inflateStars(context: Context) {
        repeat(5) { starIndex ->
            val binding = ImageTooltipStarBinding.inflate(LayoutInflater.from(context), this, true)
            // The full star starts transparent, so only the empty star shows until animateStars
            // fades the full one in.
            binding.imgRateUsStarFull.alpha = 0f

            // The delay equals the 380 ms duration times the index, so each star starts as the
            // previous one finishes. For example, star 0 starts at once, star 1 at 380 ms and star
            // 4 at 1520 ms.
            binding.root.postDelayed({
                animateStars(binding)
            }, 380L * starIndex)
        }
    }

    companion object
}
