/*
 * Holds the progress indicator's colour resource id.
 */
package com.pritario.genieapp.chat

import com.pritario.genieapp.R

object ColorIds {
    /**
     * This is an id, not a Color.
     */
    val progressIndicator = R.color.progress_indicator
}
