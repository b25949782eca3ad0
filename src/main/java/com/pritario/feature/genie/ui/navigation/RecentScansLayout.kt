package com.pritario.feature.genie.ui.navigation

/** The recent scans route's layout argument; any value but "grid" shows the list. */
enum class RecentScansLayout {
    LIST,
}
