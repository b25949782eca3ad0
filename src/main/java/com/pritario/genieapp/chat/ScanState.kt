package com.pritario.genieapp.chat

import com.pritario.feature.genie.ui.components.ErrorDialogModel
import kotlinx.coroutines.Job

/**
 * The state of one scan as the scan layout shows it: [scanJob] is set while the scan runs,
 * [errorDialogModel] while an error is shown, and [scanResult] once [scanCompleted].
 */
data class ScanState(
    val scanJob: Job?,
    val errorDialogModel: ErrorDialogModel?,
    val scanCompleted: Boolean = false,
    val scanResult: ScanResult? = null,
)
