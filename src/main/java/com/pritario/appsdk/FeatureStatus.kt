package com.pritario.appsdk

object FeatureStatus {
/** How a feature is treated by the platform. */
enum class Entitlement {
    /**
     * Constant order fixes the ordinals, so reordering changes ordinal-based values.
     */
    ENABLED,
    DISABLED,
    HIDDEN
}
}
