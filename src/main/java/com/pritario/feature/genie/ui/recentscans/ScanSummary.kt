/*
 * Maps each scan outcome to a localized summary string, read from resources through the caller's
 * Context.
 */
package com.pritario.feature.genie.ui.recentscans

import android.content.Context

import com.pritario.genieapp.R

enum class ScanSummary {
    AdvancedFeeScam,
    NoScam,
    Unknown;

    /**
     * Unknown reaches the else branch, as would any constant that has no branch of its own.
     */
    fun description(context: Context): String = when (this) {
        AdvancedFeeScam -> context.getString(R.string.scan_summary_advanced_fee_scam)
        NoScam -> context.getString(R.string.scan_summary_safe)
        else -> context.getString(R.string.scan_summary_unknown)
    }
}
