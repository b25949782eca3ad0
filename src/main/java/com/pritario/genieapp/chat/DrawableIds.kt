package com.pritario.genieapp.chat

import com.pritario.genieapp.R

/** Drawables the screens name by role. */
object DrawableIds {
    val bottomWave = R.drawable.bottom_wave
    val close = R.drawable.ic_close
    val progressDone = R.drawable.ic_progress_done
}
