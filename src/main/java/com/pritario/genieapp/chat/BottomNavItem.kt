package com.pritario.genieapp.chat

import androidx.compose.ui.graphics.painter.Painter

/** A bottom-bar tab: the route it opens and its icon when not selected and when selected. */
data class BottomNavItem(val route: String, val icon: Painter, val selectedIcon: Painter)
