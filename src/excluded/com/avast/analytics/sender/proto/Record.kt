/*
 * Holds one protobuf message made of an optional version number, a repeated list of events and
 * four optional nested messages, and converts it to and from the wire format through the ADAPTER
 * in the companion object. Instances are immutable, so changes go through copy() or through
 * newBuilder(), whose Builder collects values until build() makes a new Record. encodedSize and
 * encode walk the same fields in the same order, and decode accepts those tags in any order, so
 * the three must be edited together. Bytes for tags this class does not know are kept in
 * unknownFields and written back out after the known fields.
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
 * Constructor parameters share names with the properties below, and each property is set from its
 * parameter; unknownFields goes to the Message base class.
 */
class Record(
    proto_version: Int? = null,
    event: List<Event> = emptyList(),
    identity: Identity? = null,
    product: Product? = null,
    connection: Connection? = null,
    license: LicenseV3? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Record, Record.Builder>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    /**
     * Tag 8 is encoded as INT32; null means the field is absent and nothing is written for it.
     */
    val proto_version: Int? = proto_version

    @field:WireField(
        tag = 2,
        adapter = "com.avast.analytics.sender.proto.Event#ADAPTER",
        label = WireField.Label.REPEATED
    )
    /**
     * Tag 2 is repeated: each element is written as its own tag-2 entry, and an empty list writes
     * nothing at all.
     */
    val event: List<Event> = immutableCopyOf("event", event)

    @field:WireField(
        tag = 1,
        adapter = "com.avast.analytics.sender.proto.Identity#ADAPTER"
    )
    val identity: Identity? = identity

    @field:WireField(
        tag = 4,
        adapter = "com.avast.analytics.sender.proto.Product#ADAPTER"
    )
    val product: Product? = product

    @field:WireField(
        tag = 10,
        adapter = "com.avast.analytics.sender.proto.Connection#ADAPTER"
    )
    val connection: Connection? = connection

    @field:WireField(
        tag = 12,
        adapter = "com.avast.analytics.sender.proto.LicenseV3#ADAPTER"
    )
    val license: LicenseV3? = license

    /**
     * The builder starts with this record's list and unknown bytes, so build() on an untouched
     * builder gives an equal record; assigning Builder.event replaces the whole list rather than
     * adding to it.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.proto_version = proto_version
        builder.event = event
        builder.identity = identity
        builder.product = product
        builder.connection = connection
        builder.license = license
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Every argument defaults to the current value, so copy(license = null) changes only that
     * field and keeps the rest, unknown bytes included.
     */
    fun copy(
        proto_version: Int? = this.proto_version,
        event: List<Event> = this.event,
        identity: Identity? = this.identity,
        product: Product? = this.product,
        connection: Connection? = this.connection,
        license: LicenseV3? = this.license,
        unknownFields: ByteString = this.unknownFields
    ): Record = Record(proto_version, event, identity, product, connection, license, unknownFields)

    /**
     * unknownFields takes part, so two records with the same known fields but different kept
     * unknown bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Record) return false
        return unknownFields == other.unknownFields
                && proto_version == other.proto_version
                && event == other.event
                && identity == other.identity
                && product == other.product
                && connection == other.connection
                && license == other.license
    }

    override fun hashCode(): Int {
        // Computed once and cached in the message
        var result = super.hashCode
        // 0 marks "not computed yet", so a record whose hash works out to 0 recomputes it on every
        // call. Each step multiplies by 37 and adds the next field's hash, or 0 for null: a
        // running value of 2 followed by a field hash of 5 gives 2 * 37 + 5 = 79.
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (proto_version?.hashCode() ?: 0)
            result = result * 37 + event.hashCode()
            result = result * 37 + (identity?.hashCode() ?: 0)
            result = result * 37 + (product?.hashCode() ?: 0)
            result = result * 37 + (connection?.hashCode() ?: 0)
            result = result * 37 + (license?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Only set fields and a non-empty event list are printed, so a record with nothing set prints
     * as Record{}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (proto_version != null) result += """proto_version=$proto_version"""
        if (event.isNotEmpty()) result += """event=$event"""
        if (identity != null) result += """identity=$identity"""
        if (product != null) result += """product=$product"""
        if (connection != null) result += """connection=$connection"""
        if (license != null) result += """license=$license"""
        return result.joinToString(prefix = "Record{", separator = ", ", postfix = "}")
    }

    /**
     * Fields can be assigned directly or through the chaining setters below; build() reads
     * whatever they hold at that moment.
     */
    class Builder : Message.Builder<Record, Builder>() {
        var proto_version: Int? = null

        var event: List<Event> = emptyList()

        var identity: Identity? = null

        var product: Product? = null

        var connection: Connection? = null

        var license: LicenseV3? = null

        /**
         * Unknown bytes gathered on this builder, such as those copied in by newBuilder(), are
         * attached to the new Record.
         */
        override fun build(): Record = Record(
            proto_version = proto_version,
            event = event,
            identity = identity,
            product = product,
            connection = connection,
            license = license,
            unknownFields = buildUnknownFields()
        )

        fun proto_version(proto_version: Int?): Builder {
            this.proto_version = proto_version
            return this
        }

        /**
         * checkElementsNotNull rejects a list with null entries here, but assigning the event
         * property directly skips this check.
         */
        fun event(event: List<Event>): Builder {
            checkElementsNotNull(event)
            this.event = event
            return this
        }

        fun identity(identity: Identity?): Builder {
            this.identity = identity
            return this
        }

        fun product(product: Product?): Builder {
            this.product = product
            return this
        }

        fun connection(connection: Connection?): Builder {
            this.connection = connection
            return this
        }

        fun license(license: LicenseV3?): Builder {
            this.license = license
            return this
        }
    }

    companion object {
        /**
         * LENGTH_DELIMITED because a Record nested in another message is written as a
         * length-prefixed block; the type URL and PROTO_2 syntax describe the schema type.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<Record> = object : ProtoAdapter<Record>(
            FieldEncoding.LENGTH_DELIMITED,
            Record::class,
            "type.googleapis.com/com.avast.analytics.sender.proto.Record",
            Syntax.PROTO_2,
            null
        ) {
            // Must count exactly the bytes encode writes: each absent field adds 0, an empty event
            // list adds 0, and the kept unknown bytes are added as raw length.
            override fun encodedSize(value: Record): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT32.encodedSizeWithTag(8, value.proto_version)
                size += Event.ADAPTER.asRepeated().encodedSizeWithTag(2, value.event)
                size += Identity.ADAPTER.encodedSizeWithTag(1, value.identity)
                size += Product.ADAPTER.encodedSizeWithTag(4, value.product)
                size += Connection.ADAPTER.encodedSizeWithTag(10, value.connection)
                size += LicenseV3.ADAPTER.encodedSizeWithTag(12, value.license)
                return size
            }

            // Fields are written in declaration order (8, 2, 1, 4, 10, 12), not tag order; decode
            // does not depend on order, and unknown bytes go last, unchanged.
            override fun encode(writer: ProtoWriter, value: Record) {
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.proto_version)
                Event.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.event)
                Identity.ADAPTER.encodeWithTag(writer, 1, value.identity)
                Product.ADAPTER.encodeWithTag(writer, 4, value.product)
                Connection.ADAPTER.encodeWithTag(writer, 10, value.connection)
                LicenseV3.ADAPTER.encodeWithTag(writer, 12, value.license)
                writer.writeBytes(value.unknownFields)
            }

            // Everything starts absent or empty, so tags that never appear in the input stay null
            // or leave the list empty.
            override fun decode(reader: ProtoReader): Record {
                var proto_version: Int? = null
                val event = mutableListOf<Event>()
                var identity: Identity? = null
                var product: Product? = null
                var connection: Connection? = null
                var license: LicenseV3? = null
                // forEachTag runs the block once per tag read and returns the bytes collected by
                // readUnknownField for tags not listed here.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        8 -> proto_version = ProtoAdapter.INT32.decode(reader)
                        // Each tag-2 entry appends one event, so the list keeps the wire order of
                        // the events.
                        2 -> event.add(Event.ADAPTER.decode(reader))
                        // For the singular fields a later occurrence of the same tag replaces the
                        // earlier value.
                        1 -> identity = Identity.ADAPTER.decode(reader)
                        4 -> product = Product.ADAPTER.decode(reader)
                        10 -> connection = Connection.ADAPTER.decode(reader)
                        12 -> license = LicenseV3.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Record(
                    proto_version = proto_version,
                    event = event,
                    identity = identity,
                    product = product,
                    connection = connection,
                    license = license,
                    unknownFields = unknownFields
                )
            }

            // Each nested message goes through its own adapter's redact and unknown bytes are
            // dropped; proto_version is kept as it is.
            override fun redact(value: Record): Record = value.copy(
                event = value.event.redactElements(Event.ADAPTER),
                identity = value.identity?.let(Identity.ADAPTER::redact),
                product = value.product?.let(Product.ADAPTER::redact),
                connection = value.connection?.let(Connection.ADAPTER::redact),
                license = value.license?.let(LicenseV3.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
