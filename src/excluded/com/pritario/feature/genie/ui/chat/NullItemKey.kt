/*
 * A single shared function that returns null for any argument.
 */
package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

object NullItemKey : Lambda<Void?>(1), (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
