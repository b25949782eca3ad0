package com.pritario.genieapp.chat

import com.pritario.genieapp.R

/** The example image the first image scan offers (a bitmap, read through an android.resource URI). */
object FirstTimeUXImage {
    val resourceId = R.drawable.first_time_ux_image
}
