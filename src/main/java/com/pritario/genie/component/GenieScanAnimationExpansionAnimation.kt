package com.pritario.genie.component

/**
 * Defines the expand and shrink animations for GenieScanAnimation
 */
enum class GenieScanAnimationExpansionAnimation {
    /**
     * Only these two values exist, so a when over this enum needs just two branches.
     */
    EXPAND,
    SHRINK
}
