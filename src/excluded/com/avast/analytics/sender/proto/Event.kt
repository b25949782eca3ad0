/*
 * Event is a proto2 protobuf message built on the Wire runtime. The immutable Event holds the
 * field values. Its Builder collects values mutably and turns them into a new Event through
 * build(). The companion ADAPTER converts between Event and the wire format, reading tags into
 * local variables and then calling the constructor. Tags the adapter does not recognise are kept
 * as unknownFields, so they are compared, hashed, re-encoded and carried through newBuilder() and
 * copy(), and only redact() drops them.
 */
package com.avast.analytics.sender.proto

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.checkElementsNotNull
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import okio.ByteString

/**
 * The nullable scalar properties use null to mean the field is absent. The type and params
 * arguments are plain parameters because the class stores copies of them in properties declared
 * below.
 */
class Event(
    type: List<Int> = emptyList(),
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#SINT64"
    )
    @JvmField
    val time: Long? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    @JvmField
    val time_zone: Int? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    @JvmField
    val blob: ByteString? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val blob_type: Int? = null,
    params: List<CustomParam> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Event, Event.Builder>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.PACKED
    )
    @JvmField
    val type: List<Int> = immutableCopyOf("type", type)

    @field:WireField(
        tag = 3,
        adapter = "com.avast.analytics.sender.proto.CustomParam#ADAPTER",
        label = WireField.Label.REPEATED
    )
    @JvmField
    val params: List<CustomParam> = immutableCopyOf("params", params)

    /**
     * The builder receives the same list instances and the unknown fields, so calling build() with
     * no changes gives an Event equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.type = type
        builder.time = time
        builder.time_zone = time_zone
        builder.blob = blob
        builder.blob_type = blob_type
        builder.params = params
        builder.addUnknownFields(unknownFields)
        return builder
    }

    
    /**
     * unknownFields is part of equality, so two events with the same known fields but different
     * unrecognised tags are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Event) return false
        if (unknownFields != other.unknownFields) return false
        if (type != other.type) return false
        if (time != other.time) return false
        if (time_zone != other.time_zone) return false
        if (blob != other.blob) return false
        if (blob_type != other.blob_type) return false
        if (params != other.params) return false
        return true
    }

    
    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed. An
     * event whose real hash is 0 is therefore recomputed on every call. Each field folds in as
     * result*37+h, and absent scalars count as 0.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + type.hashCode()
            result = result * 37 + (time?.hashCode() ?: 0)
            result = result * 37 + (time_zone?.hashCode() ?: 0)
            result = result * 37 + (blob?.hashCode() ?: 0)
            result = result * 37 + (blob_type?.hashCode() ?: 0)
            result = result * 37 + params.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Leaves out null scalars and empty lists, so an empty event prints as Event{}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (type.isNotEmpty()) result += """type=$type"""
        if (time != null) result += """time=$time"""
        if (time_zone != null) result += """time_zone=$time_zone"""
        if (blob != null) result += """blob=$blob"""
        if (blob_type != null) result += """blob_type=$blob_type"""
        if (params.isNotEmpty()) result += """params=$params"""
        return result.joinToString(prefix = "Event{", separator = ", ", postfix = "}")
    }

    /**
     * Every argument defaults to the current value, so copy(time = 5L) changes only time and goes
     * back through the constructor, which copies the lists again.
     */
    fun copy(
        type: List<Int> = this.type,
        time: Long? = this.time,
        time_zone: Int? = this.time_zone,
        blob: ByteString? = this.blob,
        blob_type: Int? = this.blob_type,
        params: List<CustomParam> = this.params,
        unknownFields: ByteString = this.unknownFields
    ): Event = Event(type, time, time_zone, blob, blob_type, params, unknownFields)

    class Builder : Message.Builder<Event, Builder>() {
        @JvmField
        var type: List<Int> = emptyList()

        @JvmField
        var time: Long? = null

        @JvmField
        var time_zone: Int? = null

        @JvmField
        var blob: ByteString? = null

        @JvmField
        var blob_type: Int? = null

        @JvmField
        var params: List<CustomParam> = emptyList()

        // Rejects lists that contain null elements. The list is stored as given and is copied only
        // when build() calls the constructor.
        fun type(type: List<Int>): Builder {
            checkElementsNotNull(type)
            this.type = type
            return this
        }

        fun time(time: Long?): Builder {
            this.time = time
            return this
        }

        fun time_zone(time_zone: Int?): Builder {
            this.time_zone = time_zone
            return this
        }

        fun blob(blob: ByteString?): Builder {
            this.blob = blob
            return this
        }

        fun blob_type(blob_type: Int?): Builder {
            this.blob_type = blob_type
            return this
        }

        // Applies the same null-element check as type(); the list is stored without copying.
        fun params(params: List<CustomParam>): Builder {
            checkElementsNotNull(params)
            this.params = params
            return this
        }

        // buildUnknownFields() returns the bytes added through addUnknownFields, for example the
        // ones newBuilder() copied over.
        override fun build(): Event = Event(
            type, time, time_zone, blob, blob_type, params,
            buildUnknownFields()
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Event> = object : ProtoAdapter<Event>(
            FieldEncoding.LENGTH_DELIMITED, 
            Event::class, 
            "type.googleapis.com/com.avast.analytics.sender.proto.Event", 
            Syntax.PROTO_2, 
            null
        ) {
            // Adds each field's tagged size to the size of the unknown fields; null scalars and
            // empty lists add 0. For example, time = 1 is zigzag-encoded to 2, which gives a
            // one-byte key plus a one-byte varint, 2 bytes in total. type = [1, 2] takes a key
            // byte, a length byte and two value bytes, 4 bytes in total.
            override fun encodedSize(value: Event): Int {
                var size = value.unknownFields.size
                ProtoAdapter.INT32.asPacked().encodedSizeWithTag(1, value.type).let {
                    size += it
                }
                ProtoAdapter.SINT64.encodedSizeWithTag(2, value.time).let {
                    size += it
                }
                ProtoAdapter.SINT32.encodedSizeWithTag(5, value.time_zone).let {
                    size += it
                }
                ProtoAdapter.BYTES.encodedSizeWithTag(11, value.blob).let {
                    size += it
                }
                ProtoAdapter.INT32.encodedSizeWithTag(12, value.blob_type).let {
                    size += it
                }
                CustomParam.ADAPTER.asRepeated().encodedSizeWithTag(3, value.params).let {
                    size += it
                }
                return size
            }

            // Writes fields in the order 1, 2, 5, 11, 12, 3 rather than in tag order. This works
            // because decode matches fields by tag, not by position. Unknown fields are written
            // last, unchanged.
            override fun encode(writer: ProtoWriter, value: Event) {
                ProtoAdapter.INT32.asPacked().encodeWithTag(writer, 1, value.type)
                ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.time)
                ProtoAdapter.SINT32.encodeWithTag(writer, 5, value.time_zone)
                ProtoAdapter.BYTES.encodeWithTag(writer, 11, value.blob)
                ProtoAdapter.INT32.encodeWithTag(writer, 12, value.blob_type)
                CustomParam.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.params)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): Event {
                val type = mutableListOf<Int>()
                var time: Long? = null
                var time_zone: Int? = null
                var blob: ByteString? = null
                var blob_type: Int? = null
                val params = mutableListOf<CustomParam>()
                // The token from beginMessage must go to endMessageAndGetUnknownFields, which
                // closes this message and returns the unrecognised fields it buffered.
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // Repeated fields append, so values spread over several tag-1 records are
                        // joined in order. For scalar tags, the last occurrence replaces any
                        // earlier one.
                        1 -> type += ProtoAdapter.INT32.decode(reader)
                        2 -> time = ProtoAdapter.SINT64.decode(reader)
                        5 -> time_zone = ProtoAdapter.SINT32.decode(reader)
                        11 -> blob = ProtoAdapter.BYTES.decode(reader)
                        12 -> blob_type = ProtoAdapter.INT32.decode(reader)
                        // Each tag-3 record decodes one CustomParam through that type's adapter;
                        // any other tag falls through to readUnknownField.
                        3 -> params += CustomParam.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Event(
                    type = type,
                    time = time,
                    time_zone = time_zone,
                    blob = blob,
                    blob_type = blob_type,
                    params = params,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // Only params is redacted, element by element, and unknown fields are cleared. time,
            // blob and the other scalars stay in the result.
            override fun redact(value: Event): Event = value.copy(
                params = value.params.redactElements(CustomParam.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
