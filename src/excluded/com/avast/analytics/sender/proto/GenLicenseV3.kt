/*
 * Defines an immutable proto2 message with five optional fields (three strings, one 64-bit integer
 * and one enum), along with the Wire adapter that converts it to and from the protobuf wire
 * format. ADAPTER's encodedSize and encode must cover the same fields. Its decode rebuilds an
 * instance and keeps tags it does not recognise as unknownFields, and its redact drops those
 * bytes. Builder and newBuilder move between the immutable message and a mutable form, and copy
 * derives a changed instance in one call. The nested ModeTypeV3 enum maps the numbers 1 through 9
 * to constants and is read and written through its own adapter.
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
import com.squareup.wire.internal.Internal
import okio.ByteString

/**
 * Every field is nullable and defaults to null, which means the field is absent on the wire.
 * unknownFields holds the raw bytes of unrecognised tags so they survive a decode and encode round
 * trip.
 */
class GenLicenseV3(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        @JvmField
        val psn: String? = null,

        @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        @JvmField
        val skup: String? = null,

        @field:WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        @JvmField
        val replaced_psn: String? = null,

        @field:WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        @JvmField
        val partner_id: Long? = null,

        @field:WireField(tag = 16, adapter = "com.avast.analytics.sender.proto.GenLicenseV3\$ModeTypeV3#ADAPTER")
        @JvmField
        val license_type: ModeTypeV3? = null,

        unknownFields: ByteString = ByteString.EMPTY
) : Message<GenLicenseV3, GenLicenseV3.Builder>(ADAPTER, unknownFields)
{
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<GenLicenseV3> = object : ProtoAdapter<GenLicenseV3>(
                FieldEncoding.LENGTH_DELIMITED, 
                GenLicenseV3::class,
                "type.googleapis.com/com.avast.analytics.sender.proto.GenLicenseV3", 
                Syntax.PROTO_2
        ) {
            // Sums the bytes that encode will write, and must stay in step with encode because an
            // enclosing message writes this size as the length prefix of the nested field. A null
            // field adds 0, so an instance with only partner_id set costs that tag and varint plus
            // the unknown bytes.
            override fun encodedSize(value: GenLicenseV3): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.psn)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.skup)
                size += ProtoAdapter.STRING.encodedSizeWithTag(13, value.replaced_psn)
                size += ProtoAdapter.INT64.encodedSizeWithTag(15, value.partner_id)
                size += ModeTypeV3.ADAPTER.encodedSizeWithTag(16, value.license_type)
                return size
            }

            // Writes the known fields in ascending tag order and skips nulls. It then appends the
            // preserved unknown bytes unchanged, so on re-encode they always come after the known
            // fields.
            override fun encode(writer: ProtoWriter, value: GenLicenseV3) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.psn)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.skup)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.replaced_psn)
                ProtoAdapter.INT64.encodeWithTag(writer, 15, value.partner_id)
                ModeTypeV3.ADAPTER.encodeWithTag(writer, 16, value.license_type)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): GenLicenseV3 {
                var psn: String? = null
                var skup: String? = null
                var replaced_psn: String? = null
                var partner_id: Long? = null
                var license_type: ModeTypeV3? = null
                // Each local starts as null and is overwritten whenever its tag appears, so with a
                // repeated tag the last value wins. forEachTag returns the bytes gathered by
                // readUnknownField and addUnknownField.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> psn = ProtoAdapter.STRING.decode(reader)
                        5 -> skup = ProtoAdapter.STRING.decode(reader)
                        13 -> replaced_psn = ProtoAdapter.STRING.decode(reader)
                        15 -> partner_id = ProtoAdapter.INT64.decode(reader)
                        // A number with no ModeTypeV3 constant, for example 12, is not lost. It is
                        // stored as a varint unknown field and written back by encode, while
                        // license_type stays null.
                        16 -> try {
                            license_type = ModeTypeV3.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
                return GenLicenseV3(
                        psn = psn,
                        skup = skup,
                        replaced_psn = replaced_psn,
                        partner_id = partner_id,
                        license_type = license_type,
                        unknownFields = unknownFields
                )
            }

            // Only unknownFields are cleared; no field is marked as redacted, so the strings and
            // partner_id are kept.
            override fun redact(value: GenLicenseV3): GenLicenseV3 = value.copy(
                    unknownFields = ByteString.EMPTY)
        }

        /**
         * Fixed identifier for Java serialization of the message class.
         */
        private const val serialVersionUID: Long = 0L
    }

    /**
     * Copies every field and the unknown bytes, so calling build() on the unchanged builder yields
     * an instance equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.psn = psn
        builder.skup = skup
        builder.replaced_psn = replaced_psn
        builder.partner_id = partner_id
        builder.license_type = license_type
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is GenLicenseV3) return false
        // Preserved unknown bytes take part in equality, so two messages with the same known
        // fields but different unknown bytes are unequal.
        if (unknownFields != other.unknownFields) return false
        if (psn != other.psn) return false
        if (skup != other.skup) return false
        if (replaced_psn != other.replaced_psn) return false
        if (partner_id != other.partner_id) return false
        if (license_type != other.license_type) return false
        return true
    }

    override fun hashCode(): Int {
        // hashCode is a field cached in Message, where 0 means not yet computed. If the combined
        // hash is itself 0, it is just recomputed on each call with the same result. Each step
        // multiplies by 37 and adds the next field's hash, with null counting as 0.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (psn?.hashCode() ?: 0)
            result = result * 37 + (skup?.hashCode() ?: 0)
            result = result * 37 + (replaced_psn?.hashCode() ?: 0)
            result = result * 37 + (partner_id?.hashCode() ?: 0)
            result = result * 37 + (license_type?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are left out and strings pass through Internal.sanitize. With only
        // partner_id = 7 set the result is GenLicenseV3{partner_id=7}, and with nothing set it is
        // GenLicenseV3{}.
        if (psn != null) result += """psn=${Internal.sanitize(psn)}"""
        if (skup != null) result += """skup=${Internal.sanitize(skup)}"""
        if (replaced_psn != null) result += """replaced_psn=${Internal.sanitize(replaced_psn)}"""
        if (partner_id != null) result += """partner_id=$partner_id"""
        if (license_type != null) result += """license_type=$license_type"""
        return result.joinToString(prefix = "GenLicenseV3{", separator = ", ", postfix = "}")
    }

    /**
     * Each parameter defaults to the current value, so copy(partner_id = 3) changes that one field
     * and keeps the rest, unknownFields included.
     */
    fun copy(
            psn: String? = this.psn,
            skup: String? = this.skup,
            replaced_psn: String? = this.replaced_psn,
            partner_id: Long? = this.partner_id,
            license_type: ModeTypeV3? = this.license_type,
            unknownFields: ByteString = this.unknownFields
    ): GenLicenseV3 = GenLicenseV3(psn, skup, replaced_psn, partner_id, license_type, unknownFields)

    /**
     * Mutable counterpart of the message; each setter returns the builder for chaining and accepts
     * null to clear a field.
     */
    class Builder : Message.Builder<GenLicenseV3, Builder>() {
        @JvmField
        var psn: String? = null

        @JvmField
        var skup: String? = null

        @JvmField
        var replaced_psn: String? = null

        @JvmField
        var partner_id: Long? = null

        @JvmField
        var license_type: ModeTypeV3? = null

        fun psn(psn: String?): Builder {
            this.psn = psn
            return this
        }

        fun skup(skup: String?): Builder {
            this.skup = skup
            return this
        }

        fun replaced_psn(replaced_psn: String?): Builder {
            this.replaced_psn = replaced_psn
            return this
        }

        fun partner_id(partner_id: Long?): Builder {
            this.partner_id = partner_id
            return this
        }

        fun license_type(license_type: ModeTypeV3?): Builder {
            this.license_type = license_type
            return this
        }

        // buildUnknownFields gathers the bytes added through addUnknownFields, such as those
        // copied in by newBuilder.
        override fun build(): GenLicenseV3 = GenLicenseV3(
                psn = psn,
                skup = skup,
                replaced_psn = replaced_psn,
                partner_id = partner_id,
                license_type = license_type,
                unknownFields = buildUnknownFields())
    }

    /**
     * Numbering starts at 1, so there is no zero-valued constant, and the adapter is given null as
     * its identity value.
     */
    enum class ModeTypeV3(
            override val value: Int
    ) : WireEnum {
        NO_LICENSE(1),

        FREE(2),

        TRIAL(3),

        PAID(4),

        OEM(5),

        PRE_AUTH_TRIAL(6),

        BETA(7),

        FREEMIUM(8),

        TRIAL_HARDCODED(9);

        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<ModeTypeV3> = object : EnumAdapter<ModeTypeV3>(
                    ModeTypeV3::class, 
                    Syntax.PROTO_2,
                    null
            ) {
                // Delegates to fromValue. A null result makes the enum adapter raise
                // EnumConstantNotFoundException, which the message decode catches.
                override fun fromValue(value: Int): ModeTypeV3? = ModeTypeV3.fromValue(value)
            }

            @JvmStatic
            fun fromValue(value: Int): ModeTypeV3? = when (value) {
                1 -> NO_LICENSE
                2 -> FREE
                3 -> TRIAL
                4 -> PAID
                5 -> OEM
                6 -> PRE_AUTH_TRIAL
                7 -> BETA
                8 -> FREEMIUM
                9 -> TRIAL_HARDCODED
                else -> null
            }
        }
    }
}
