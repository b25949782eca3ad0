package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the content type of the item at that index
class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {

    /**
     * index must lie within items, otherwise the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
