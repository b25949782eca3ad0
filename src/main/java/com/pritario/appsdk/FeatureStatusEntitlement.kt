package com.pritario.appsdk

/** How a feature is treated by the platform. */
enum class `FeatureStatus$Entitlement` {
    /**
     * Constant order fixes the ordinals, so reordering changes ordinal-based values.
     */
    ENABLED,
    DISABLED,
    HIDDEN
}
