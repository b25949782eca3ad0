/*
 * Defines an immutable proto2 message with three optional fields (an on/off state, an integer
 * value and a text label) and its Wire adapter, which also keeps any bytes it cannot interpret.
 * Instances come from the constructor, from copy, or from the mutable Builder, which passes its
 * collected unknown bytes into build. The companion ADAPTER writes tags 1 to 3 in order and
 * appends the unknown bytes last. Decoding accepts tags in any order and keeps unrecognized tags
 * and enum numbers as unknown fields, so they survive re-encoding. Equality and the cached hash
 * both include those unknown bytes.
 */
package com.avast.analytics.proto.blob.burger

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

class AppFeature(
    @field:WireField(
        tag = 1,
        adapter = "com.avast.analytics.proto.blob.burger.AppFeatureState#ADAPTER",
    )
    val state: AppFeatureState? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
    )
    val value: Int? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val label: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<AppFeature, AppFeature.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.state = state
        builder.value = value
        builder.label = label
        // Carrying over the unknown fields lets a message rebuilt from this builder re-encode
        // bytes it did not understand.
        builder.addUnknownFields(unknownFields())
        return builder
    }

    fun copy(
        state: AppFeatureState? = this.state,
        value: Int? = this.value,
        label: String? = this.label,
        unknownFields: ByteString = unknownFields()
    ): AppFeature = AppFeature(state, value, label, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AppFeature) return false
        // Two messages with the same known fields but different retained bytes are therefore not
        // equal.
        if (unknownFields() != other.unknownFields()) return false
        if (state != other.state) return false
        if (value != other.value) return false
        if (label != other.label) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is cached in the inherited hashCode field, and zero means "not yet computed",
        // so a message whose hash really is zero is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields().hashCode()
            result = result * 37 + (state?.hashCode() ?: 0)
            // With empty unknown fields, a null state and value 5, the running result is h*37+0,
            // then that times 37 plus 5.
            result = result * 37 + (value?.hashCode() ?: 0)
            result = result * 37 + (label?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (state != null) result += """state=$state"""
        if (value != null) result += """value=$value"""
        // Null fields are left out, so a message holding only value 3 prints AppFeature{value=3}.
        if (label != null) result += """label=${sanitize(label)}"""
        return result.joinToString(prefix = "AppFeature{", separator = ", ", postfix = "}")
    }

    class Builder : Message.Builder<AppFeature, Builder>() {
        @JvmField
        var state: AppFeatureState? = null

        @JvmField
        var value: Int? = null

        @JvmField
        var label: String? = null

        fun state(state: AppFeatureState?): Builder {
            this.state = state
            return this
        }

        fun value(value: Int?): Builder {
            this.value = value
            return this
        }

        fun label(label: String?): Builder {
            this.label = label
            return this
        }

        override fun build(): AppFeature {
            return AppFeature(
                state = state,
                value = value,
                label = label,
                unknownFields = buildUnknownFields()
            )
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<AppFeature> = object : ProtoAdapter<AppFeature>(
            FieldEncoding.LENGTH_DELIMITED,
            AppFeature::class,
            "type.googleapis.com/com.avast.analytics.proto.blob.burger.AppFeature",
            Syntax.PROTO_2,
            null
        ) {
            override fun encodedSize(value: AppFeature): Int {
                var size = value.unknownFields().size
                // A null field contributes zero bytes here, matching encode, which writes nothing
                // for nulls.
                size += AppFeatureState.ADAPTER.encodedSizeWithTag(1, value.state)
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.value)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.label)
                return size
            }

            override fun encode(writer: ProtoWriter, value: AppFeature) {
                AppFeatureState.ADAPTER.encodeWithTag(writer, 1, value.state)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.value)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.label)
                // Unknown bytes are always written after the known tags, so their original
                // position in the input is not kept.
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): AppFeature {
                var state: AppFeatureState? = null
                var value: Int? = null
                var label: String? = null
                // forEachTag returns the bytes of every field recorded as unknown during this
                // loop.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> try {
                            state = AppFeatureState.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            // A state number other than 1 or 2 is kept as a raw varint unknown
                            // field instead of failing the decode, and state keeps whatever it
                            // already held.
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        // If a tag repeats, the later occurrence overwrites the earlier one.
                        2 -> value = ProtoAdapter.INT32.decode(reader)
                        3 -> label = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return AppFeature(
                    state = state,
                    value = value,
                    label = label,
                    unknownFields = unknownFields
                )
            }

            // Redaction here only drops the unknown fields and keeps state, value and label
            // unchanged.
            override fun redact(value: AppFeature): AppFeature = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
