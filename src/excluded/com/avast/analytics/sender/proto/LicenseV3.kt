/*
 * Defines a proto2 message that pairs a PlatformStackV3 enum with an optional nested GenLicenseV3
 * message, plus the Wire adapter that sizes, encodes, decodes and redacts it. The adapter hands
 * the nested field to GenLicenseV3.ADAPTER for every one of those steps, so changes to that
 * message flow through here. Builder, newBuilder and copy give mutable and one-call ways to derive
 * new instances, and equality, hashing and toString cover both fields and the unknown bytes where
 * noted.
 */
package com.avast.analytics.sender.proto

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Both fields are nullable and default to null. unknownFields keeps the bytes of unrecognised tags
 * across decode and encode.
 */
class LicenseV3(
        @field:WireField(tag = 1, adapter = "com.avast.analytics.sender.proto.LicenseV3\$PlatformStackV3#ADAPTER")
        @JvmField
        val stack: PlatformStackV3? = null,

        @field:WireField(tag = 2, adapter = "com.avast.analytics.sender.proto.GenLicenseV3#ADAPTER")
        @JvmField
        val gen_license: GenLicenseV3? = null,

        unknownFields: ByteString = ByteString.EMPTY
) : Message<LicenseV3, LicenseV3.Builder>(ADAPTER, unknownFields)
{
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<LicenseV3> = object : ProtoAdapter<LicenseV3>(
                FieldEncoding.LENGTH_DELIMITED, 
                LicenseV3::class,
                "type.googleapis.com/com.avast.analytics.sender.proto.LicenseV3", 
                Syntax.PROTO_2
        ) {
            override fun encodedSize(value: LicenseV3): Int {
                var size = value.unknownFields.size
                size += PlatformStackV3.ADAPTER.encodedSizeWithTag(1, value.stack)
                // The tag 2 size covers the tag, the length prefix and the nested encodedSize, so
                // it relies on GenLicenseV3's encodedSize matching its encode.
                size += GenLicenseV3.ADAPTER.encodedSizeWithTag(2, value.gen_license)
                return size
            }

            // Writes stack, then gen_license, skipping nulls, and then appends the preserved
            // unknown bytes.
            override fun encode(writer: ProtoWriter, value: LicenseV3) {
                PlatformStackV3.ADAPTER.encodeWithTag(writer, 1, value.stack)
                GenLicenseV3.ADAPTER.encodeWithTag(writer, 2, value.gen_license)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): LicenseV3 {
                var stack: PlatformStackV3? = null
                var gen_license: GenLicenseV3? = null
                // Fields begin as null and each occurrence of a tag replaces the earlier value.
                // For a repeated tag 2, the later nested message replaces the first one whole.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // A stack number other than 0 or 1, say 5, is kept as a varint unknown
                        // field while stack stays null, so re-encoding writes the 5 back.
                        1 -> try {
                            stack = PlatformStackV3.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        2 -> gen_license = GenLicenseV3.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return LicenseV3(
                        stack = stack,
                        gen_license = gen_license,
                        unknownFields = unknownFields
                )
            }

            // Redaction recurses: the nested message goes through GenLicenseV3.ADAPTER.redact,
            // which clears its unknown bytes, and this message's unknown bytes are cleared as
            // well. stack is kept.
            override fun redact(value: LicenseV3): LicenseV3 = value.copy(
                    gen_license = value.gen_license?.let(GenLicenseV3.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY)
        }

        private const val serialVersionUID: Long = 0L
    }

    /**
     * Copies both fields and the unknown bytes; the same nested instance is handed over, not
     * re-created.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.stack = stack
        builder.gen_license = gen_license
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is LicenseV3) return false
        // Unknown bytes count toward equality, and gen_license is compared with
        // GenLicenseV3.equals field by field.
        if (unknownFields != other.unknownFields) return false
        if (stack != other.stack) return false
        if (gen_license != other.gen_license) return false
        return true
    }

    override fun hashCode(): Int {
        // Cached in the Message hashCode field, where 0 means not yet computed. The nested message
        // contributes its own cached hash.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (stack?.hashCode() ?: 0)
            result = result * 37 + (gen_license?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Nested output is inlined, for example LicenseV3{stack=STACK_GEN,
        // gen_license=GenLicenseV3{partner_id=7}}, and null fields are omitted.
        if (stack != null) result += """stack=$stack"""
        if (gen_license != null) result += """gen_license=$gen_license"""
        return result.joinToString(prefix = "LicenseV3{", separator = ", ", postfix = "}")
    }

    /**
     * Each parameter defaults to the current value, so copy(stack = null) drops only the stack.
     */
    fun copy(
            stack: PlatformStackV3? = this.stack,
            gen_license: GenLicenseV3? = this.gen_license,
            unknownFields: ByteString = this.unknownFields
    ): LicenseV3 = LicenseV3(stack, gen_license, unknownFields)

    /**
     * Mutable counterpart; setters return the builder for chaining, and build collects any added
     * unknown bytes.
     */
    class Builder : Message.Builder<LicenseV3, Builder>() {
        @JvmField
        var stack: PlatformStackV3? = null

        @JvmField
        var gen_license: GenLicenseV3? = null

        fun stack(stack: PlatformStackV3?): Builder {
            this.stack = stack
            return this
        }

        fun gen_license(gen_license: GenLicenseV3?): Builder {
            this.gen_license = gen_license
            return this
        }

        override fun build(): LicenseV3 = LicenseV3(
                stack = stack,
                gen_license = gen_license,
                unknownFields = buildUnknownFields())
    }

    /**
     * Unlike the other enums here, numbering starts at 0, and the value-0 constant is passed to
     * the adapter as its identity value.
     */
    enum class PlatformStackV3(
            override val value: Int
    ) : WireEnum {
        STACK_AVAST(0),

        STACK_GEN(1);

        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<PlatformStackV3> = object : EnumAdapter<PlatformStackV3>(
                    PlatformStackV3::class,
                    Syntax.PROTO_2,
                    STACK_AVAST
            ) {
                override fun fromValue(value: Int): PlatformStackV3? = PlatformStackV3.fromValue(value)
            }

            @JvmStatic
            fun fromValue(value: Int): PlatformStackV3? = when (value) {
                0 -> STACK_AVAST
                1 -> STACK_GEN
                else -> null
            }
        }
    }
}
