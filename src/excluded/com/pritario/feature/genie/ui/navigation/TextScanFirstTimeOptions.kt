/*
 * Navigation options for the first-time text scan route: invoking it calls f(true) on the given
 * builder, then returns Unit.INSTANCE.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.Unit

internal object TextScanFirstTimeOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navigate: NavOptionsBuilder): Unit {
        navigate.f(true)
        return Unit.INSTANCE
    }
}
