package com.pritario.genieapp.chat

/** The app's preferences as read at one moment. */
data class UserPreferences(
    val isEulaAccepted: Boolean,
    val isUserNameConfigured: Boolean,
    val userName: String?,
    val scamDetectionNumbers: Int,
    val lastShownScamDetectionNumbers: Int?,
)
