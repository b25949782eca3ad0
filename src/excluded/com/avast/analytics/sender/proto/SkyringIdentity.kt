/*
 * Holds a protobuf message of four optional strings and an optional AppMode enum, with its own
 * ADAPTER for wire encoding and a Builder for step-wise construction. encodedSize and encode cover
 * tags 1 to 5 in tag order and then the kept unknown bytes, and decode fills the same fields from
 * tags in any order. An AppMode number the enum does not list is not lost: decode stores it among
 * the unknown fields, so encode writes it back out. Instances are immutable; copy() and
 * newBuilder() make changed versions.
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
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Every field defaults to absent, so SkyringIdentity() with no unknownFields given encodes to zero
 * bytes.
 */
class SkyringIdentity(
    group_id: String? = null,
    logical_device_id: String? = null,
    user_id: String? = null,
    folder_id: String? = null,
    app_mode: AppMode? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<SkyringIdentity, SkyringIdentity.Builder>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    /**
     * Tag 1, a STRING; null means absent and nothing is written for it, which holds for the other
     * three strings as well.
     */
    val group_id: String? = group_id

    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val logical_device_id: String? = logical_device_id

    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val user_id: String? = user_id

    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val folder_id: String? = folder_id

    @field:WireField(
        tag = 5,
        adapter = "com.avast.analytics.sender.proto.SkyringIdentity${'$'}AppMode#ADAPTER"
    )
    /**
     * Tag 5 holds the enum's number as a varint; only 1 and 2 become values here, any other number
     * ends up in unknownFields instead.
     */
    val app_mode: AppMode? = app_mode

    /**
     * Copies every field and the unknown bytes, so build() on an untouched builder gives an equal
     * message.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.group_id = group_id
        builder.logical_device_id = logical_device_id
        builder.user_id = user_id
        builder.folder_id = folder_id
        builder.app_mode = app_mode
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Every argument defaults to the current value, so copy(app_mode = null) changes only that
     * field and keeps the unknown bytes.
     */
    fun copy(
        group_id: String? = this.group_id,
        logical_device_id: String? = this.logical_device_id,
        user_id: String? = this.user_id,
        folder_id: String? = this.folder_id,
        app_mode: AppMode? = this.app_mode,
        unknownFields: ByteString = this.unknownFields
    ): SkyringIdentity = SkyringIdentity(group_id, logical_device_id, user_id, folder_id, app_mode,
        unknownFields)

    /**
     * unknownFields takes part, so an identity holding an unlisted app_mode number is not equal to
     * one without it, even though both show app_mode as null.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SkyringIdentity) return false
        return unknownFields == other.unknownFields
                && group_id == other.group_id
                && logical_device_id == other.logical_device_id
                && user_id == other.user_id
                && folder_id == other.folder_id
                && app_mode == other.app_mode
    }

    override fun hashCode(): Int {
        // Computed once and cached in the message
        var result = super.hashCode
        // 0 marks "not computed yet", so a hash that works out to 0 is recomputed on every call;
        // each step is result * 37 plus the field's hash, or 0 for null.
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (group_id?.hashCode() ?: 0)
            result = result * 37 + (logical_device_id?.hashCode() ?: 0)
            result = result * 37 + (user_id?.hashCode() ?: 0)
            result = result * 37 + (folder_id?.hashCode() ?: 0)
            result = result * 37 + (app_mode?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Strings go through sanitize before printing, and null fields are left out, so an empty
     * identity prints as SkyringIdentity{}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (group_id != null) result += """group_id=${sanitize(group_id)}"""
        if (logical_device_id != null) result += """logical_device_id=${sanitize(logical_device_id)}"""
        if (user_id != null) result += """user_id=${sanitize(user_id)}"""
        if (folder_id != null) result += """folder_id=${sanitize(folder_id)}"""
        if (app_mode != null) result += """app_mode=$app_mode"""
        return result.joinToString(prefix = "SkyringIdentity{", separator = ", ", postfix = "}")
    }

    /**
     * Fields can be assigned directly or through the chaining setters below; build() reads
     * whatever they hold at that moment.
     */
    class Builder : Message.Builder<SkyringIdentity, Builder>() {
        var group_id: String? = null

        var logical_device_id: String? = null

        var user_id: String? = null

        var folder_id: String? = null

        var app_mode: AppMode? = null

        /**
         * Unknown bytes gathered on this builder, such as those copied in by newBuilder(), are
         * attached to the result.
         */
        override fun build(): SkyringIdentity = SkyringIdentity(
            group_id = group_id,
            logical_device_id = logical_device_id,
            user_id = user_id,
            folder_id = folder_id,
            app_mode = app_mode,
            unknownFields = buildUnknownFields()
        )

        fun group_id(group_id: String?): Builder {
            this.group_id = group_id
            return this
        }

        fun logical_device_id(logical_device_id: String?): Builder {
            this.logical_device_id = logical_device_id
            return this
        }

        fun user_id(user_id: String?): Builder {
            this.user_id = user_id
            return this
        }

        fun folder_id(folder_id: String?): Builder {
            this.folder_id = folder_id
            return this
        }

        fun app_mode(app_mode: AppMode?): Builder {
            this.app_mode = app_mode
            return this
        }
    }

    /**
     * value is the number written on the wire, not the ordinal: ADMIN is 1 even though it is
     * declared first.
     */
    enum class AppMode(
        override val value: Int
    ) : WireEnum {
        ADMIN(1),

        CHILD(2);

        companion object {
            /**
             * EnumAdapter uses fromValue to turn a decoded number into a constant; when fromValue
             * gives null, decoding throws EnumConstantNotFoundException, which the message's
             * decode catches.
             */
            @JvmField
            val ADAPTER: ProtoAdapter<AppMode> = object : EnumAdapter<AppMode>(
                AppMode::class,
                Syntax.PROTO_2,
                null
            ) {
                override fun fromValue(value: Int): AppMode? = AppMode.fromValue(value)
            }

            @JvmStatic
            fun fromValue(value: Int): AppMode? = when (value) {
                1 -> ADMIN
                2 -> CHILD
                else -> null
            }
        }
    }

    companion object {
        /**
         * LENGTH_DELIMITED because this message is written as a length-prefixed block when nested;
         * the type URL and PROTO_2 syntax describe the schema type.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<SkyringIdentity> = object : ProtoAdapter<SkyringIdentity>(
            FieldEncoding.LENGTH_DELIMITED,
            SkyringIdentity::class,
            "type.googleapis.com/com.avast.analytics.sender.proto.SkyringIdentity",
            Syntax.PROTO_2,
            null
        ) {
            // Must count exactly the bytes encode writes: each absent field adds 0, and the kept
            // unknown bytes are added as raw length.
            override fun encodedSize(value: SkyringIdentity): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.logical_device_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.folder_id)
                size += AppMode.ADAPTER.encodedSizeWithTag(5, value.app_mode)
                return size
            }

            // Fields go out in tag order 1 to 5, then the unknown bytes unchanged, which is where
            // an unlisted app_mode number ends up.
            override fun encode(writer: ProtoWriter, value: SkyringIdentity) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.logical_device_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.folder_id)
                AppMode.ADAPTER.encodeWithTag(writer, 5, value.app_mode)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): SkyringIdentity {
                var group_id: String? = null
                var logical_device_id: String? = null
                var user_id: String? = null
                var folder_id: String? = null
                var app_mode: AppMode? = null
                // forEachTag runs the block once per tag and returns the unknown bytes collected,
                // including any added through addUnknownField below; a repeated tag replaces the
                // earlier value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> group_id = ProtoAdapter.STRING.decode(reader)
                        2 -> logical_device_id = ProtoAdapter.STRING.decode(reader)
                        3 -> user_id = ProtoAdapter.STRING.decode(reader)
                        4 -> folder_id = ProtoAdapter.STRING.decode(reader)
                        // Example: tag 5 carrying 3 makes fromValue(3) return null, so app_mode
                        // stays null and (tag 5, varint 3) is added to unknownFields; encode later
                        // writes it back after the known fields.
                        5 -> try {
                            app_mode = AppMode.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            // Unknown enum values are kept as unknown fields
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }

                        else -> reader.readUnknownField(tag)
                    }
                }
                return SkyringIdentity(
                    group_id = group_id,
                    logical_device_id = logical_device_id,
                    user_id = user_id,
                    folder_id = folder_id,
                    app_mode = app_mode,
                    unknownFields = unknownFields
                )
            }

            // Every known field is kept, strings included; only unknown bytes, which may hold an
            // unlisted app_mode number, are dropped.
            override fun redact(value: SkyringIdentity): SkyringIdentity = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
