package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

// Default content type for lazy list items: none
object NullContentType : Lambda<Void?>(1), Function1<Any?, Void?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(ignored: Any?): Void? = null
}
