package com.pritario.genieapp.chat

import com.pritario.genieapp.R

object Dimens {
    val storySegmentWidth = R.dimen.story_segment_width
}
