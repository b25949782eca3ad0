package com.pritario.genieapp.chat

import androidx.compose.material3.Typography

/** GenieTheme's type scale: Material 3's default styles in the system font. */
val Typography = Typography()
