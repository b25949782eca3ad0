package com.pritario.genieapp.chat

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.core.content.ContextCompat

object ColorUtils {
    @Composable
    fun colorFromResource(@ColorRes id: Int): Color = colorResource(id)

    /** Text colour on ColorPalette.initialsBackground (the primary container). */
    @Composable
    fun initialsTextColor(): Color = colorResource(ColorPalette.onPrimaryContainer)
}

/** This colour resource's value for the context's configuration (values-night in dark mode). */
fun @receiver:ColorRes Int.resolveColor(context: Context): Color = Color(ContextCompat.getColor(context, this))
