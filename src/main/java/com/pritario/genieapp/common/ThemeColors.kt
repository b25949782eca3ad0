package com.pritario.genieapp.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.pritario.genieapp.R

/** The theme's outline colour. */
val outline: Color @Composable get() = MaterialTheme.colorScheme.outline

/** The primary container colour, the one the filled buttons use (GenieTheme's scheme does not set one). */
val primaryContainer: Color @Composable get() = colorResource(R.color.primary_container)
