package com.pritario.genieapp.chat

/** The number of scams the server has detected. */
data class ScamStats(val scamCount: Int)
