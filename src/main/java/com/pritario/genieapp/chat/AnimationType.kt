package com.pritario.genieapp.chat

import androidx.annotation.DrawableRes
import com.pritario.genieapp.R

/** The app's animations, each drawn from one image (preloaded by com.pritario.genie.component.initAnimations). */
enum class AnimationType(@DrawableRes val imageId: Int) {
    Scan(R.drawable.anim_genie_scan),
    newScan(R.drawable.anim_new_scan),
    AddNew(R.drawable.anim_add_new),
}
