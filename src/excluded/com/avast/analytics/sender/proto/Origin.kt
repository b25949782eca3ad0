/*
 * Maps the numbers 1 to 3 to three origin constants and supplies the Wire adapter that reads and
 * writes them as a proto2 enum with no identity value.
 */
package com.avast.analytics.sender.proto

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class Origin(
        override val value: Int
) : WireEnum {
    CLIENT(1),

    BACKEND(2),

    PROXY(3);

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Origin> = object : EnumAdapter<Origin>(
                Origin::class, 
                Syntax.PROTO_2,
                null
        ) {
            override fun fromValue(value: Int): Origin? = Origin.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): Origin? = when (value) {
            1 -> CLIENT
            2 -> BACKEND
            3 -> PROXY
            else -> null
        }
    }
}
