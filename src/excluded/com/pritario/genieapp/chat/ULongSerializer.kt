/*
 * Serializes ULong as an inline kotlin.ULong wrapper around a Long, keeping the same 64 bits.
 * Values above Long.MAX_VALUE are written as negative longs and restored by toULong; for example,
 * ULong.MAX_VALUE is stored as -1.
 */
package com.pritario.genieapp.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

object ULongSerializer : KSerializer<ULong> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor("kotlin.ULong", Long.serializer())
    /**
     * Exposes the raw signed value through the same inline descriptor.
     */
    fun decodeLong(decoder: Decoder): Long =
        decoder.decodeInline(descriptor).decodeLong()

    fun encodeLong(encoder: Encoder, value: Long) =
        encoder.encodeInline(descriptor).encodeLong(value)

    override fun deserialize(decoder: Decoder): ULong = decodeLong(decoder).toULong()

    override fun serialize(encoder: Encoder, value: ULong) = encodeLong(encoder, value.toLong())
}
