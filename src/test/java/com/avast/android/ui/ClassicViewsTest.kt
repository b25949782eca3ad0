/*
 * Checks two star listeners and ClipOvalFrameLayout on a real view tree under Robolectric. Each
 * star test puts an ImageView in a row, runs a 380 ms scale-and-fade animation with one listener,
 * and then advances the main looper's clock past the animation's end before it asserts. The clip
 * test lays out a 100 by 100 frame with an oval background and reads the outline it clips to.
 */
package com.avast.android.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.avast.android.ui.view.stepper.ClipOvalFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassicViewsTest {
    /**
     * setup() takes the activity through create, start and resume, so setContentView below
     * attaches views to a live window.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Grows [star] to 1.5 in 380 ms with [listener], as the rating row animates its stars. */
    private fun grow(star: ImageView, listener: android.animation.Animator.AnimatorListener, alpha: Float) {
        star.animate().setDuration(380).setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(listener).scaleX(1.5f).scaleY(1.5f).alpha(alpha)
        // The 800 ms are more than the 380 ms duration, so the animation has ended and the
        // listener's end callback has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
    }

    /**
     * Each call replaces the activity's content with a fresh row, so the tests share no view
     * state.
     */
    private fun starInRow(): ImageView {
        val row = LinearLayout(activity)
        activity.setContentView(row)
        return ImageView(activity).also { row.addView(it, LayoutParams(40, 40)) }
    }

    @Test
    fun theFadedEmptyStarLeavesTheRow() {
        val empty = starInRow()
        // Fading to alpha 0 with HideStarListener must leave the star GONE.
        grow(empty, HideStarListener(empty), 0f)
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun theFullStarShrinksBackAfterGrowing() {
        val full = starInRow()
        // At alpha 1 the star stays visible, and ResetStarScaleListener must bring its scale back
        // from 1.5 to 1.
        grow(full, ResetStarScaleListener(full), 1f)
        assertEquals(1f, full.scaleX, 0f)
        assertEquals(1f, full.scaleY, 0f)
    }

    @Test
    fun clipOvalFrameLayoutClipsItsChildrenToItsOvalBackground() {
        val frame = ClipOvalFrameLayout(activity)
        frame.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
        frame.addView(View(activity), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        activity.setContentView(frame, LayoutParams(100, 100))
        // Running the main looper lets the layout pass size the frame to 100 by 100 before it is
        // drawn and its outline is read.
        shadowOf(Looper.getMainLooper()).idle()
        frame.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        val outline = Outline()
        frame.outlineProvider.getOutline(frame, outline)
        assertTrue(frame.clipToOutline)
        // With square 100 by 100 bounds, the oval outline becomes a rounded rectangle of radius
        // 100 / 2 = 50.
        assertEquals(50f, outline.radius, 0f)
    }
}
