/*
 * Navigation options for the upload route: invoking it calls f(true) on the given builder and
 * returns Unit.INSTANCE to the caller.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.Unit

internal object UploadOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navigate: NavOptionsBuilder): Unit {
        navigate.f(true)
        return Unit.INSTANCE
    }
}
