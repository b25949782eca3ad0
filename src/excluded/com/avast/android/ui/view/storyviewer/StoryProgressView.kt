/*
 * Lays out progress segments in a horizontal row that fills its parent's width and wraps its
 * height. It also tracks the segments' color, a current index and running and auto-advance flags.
 */
package com.avast.android.ui.view.storyviewer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pritario.genieapp.chat.Dimens
import com.pritario.genieapp.chat.SegmentFactory

/**
 * A horizontal row of story progress segments.
 */
@SuppressLint("CustomViewStyleable")
internal class StoryProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Setting the color stores it first, then passes each segment in the list to
     * SegmentFactory.create; with an empty list, no call is made.
     */
    var progressColor: Int = 0
        set(value) {
            field = value
            segments.forEach { segment -> SegmentFactory.create(segment) }
        }

    private val segmentLayoutParams =
        LayoutParams(resources.getDimensionPixelSize(Dimens.storySegmentWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
    private val segments = mutableListOf<Any>()
    /**
     * Starts at -1, before any valid list index.
     */
    private var currentIndex = -1
    private var running = true
    var autoAdvance = true

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setStoryListener(storyListener: StoryListener?) {
    }

    interface StoryListener
}
