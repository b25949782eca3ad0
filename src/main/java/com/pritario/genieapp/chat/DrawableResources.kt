package com.pritario.genieapp.chat

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.pritario.genieapp.R

object DrawableResources {
    val copyIcon = R.drawable.content_copy
    val send = R.drawable.send

    fun getDrawable(resources: Resources, @DrawableRes id: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(resources, id, theme)
}
