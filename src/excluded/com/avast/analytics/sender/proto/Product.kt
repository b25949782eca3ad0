/*
 * Holds a protobuf (proto2) record of twelve optional values and converts it to and from wire
 * bytes using the Wire runtime. A message is made through the constructor, copy, or a Builder.
 * newBuilder copies every value into a Builder, and build() turns the Builder back into a message,
 * so the two round-trip. The companion ADAPTER does the byte work: encodedSize and encode walk the
 * fields in the same fixed order, and decode accepts tags in any order. Tags that decode does not
 * recognise are kept as unknownFields, so they survive a decode and re-encode. equals and hashCode
 * both take unknownFields into account, and hashCode caches its result in the inherited hashCode
 * field.
 */
package com.avast.analytics.sender.proto

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Immutable message in which every value is nullable and defaults to null, and null means the
 * field is absent on the wire. Tag numbers follow no declaration order: code is tag 7, version is
 * tag 2, and so on. Adding a field means updating newBuilder, copy, equals, hashCode, toString,
 * Builder and all three adapter methods together, or round-trips and equality will silently drop
 * the new value.
 */
class Product(
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val code: Int? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    @JvmField
    val version: ByteString? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val internal_version: Int? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val variant: Int? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val build_variant: Int? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @JvmField
    val partner_id: String? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @JvmField
    val backend_environment: String? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @JvmField
    val burger_client_version: String? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @JvmField
    val product_language: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.avast.analytics.sender.proto.Platform#ADAPTER"
    )
    @JvmField
    val platform: Platform? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @JvmField
    val platform_version: String? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @JvmField
    val tenant_id: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Product, Product.Builder>(ADAPTER, unknownFields) {
    // Copies all twelve values and the unknown field bytes, so calling build() on the returned
    // Builder without changes gives a message equal to this one.
    override fun newBuilder(): com.avast.analytics.sender.proto.Product.Builder {
        val builder = Builder()
        builder.code = code
        builder.version = version
        builder.internal_version = internal_version
        builder.variant = variant
        builder.build_variant = build_variant
        builder.partner_id = partner_id
        builder.backend_environment = backend_environment
        builder.burger_client_version = burger_client_version
        builder.product_language = product_language
        builder.platform = platform
        builder.platform_version = platform_version
        builder.tenant_id = tenant_id
        builder.addUnknownFields(unknownFields)
        return builder
    }

    // Each parameter defaults to the current value, so copy(code = 5) changes only code. Passing
    // null explicitly clears a field, and redact uses this same path to replace only
    // unknownFields.
    fun copy(
        code: Int? = this.code,
        version: ByteString? = this.version,
        internal_version: Int? = this.internal_version,
        variant: Int? = this.variant,
        build_variant: Int? = this.build_variant,
        partner_id: String? = this.partner_id,
        backend_environment: String? = this.backend_environment,
        burger_client_version: String? = this.burger_client_version,
        product_language: String? = this.product_language,
        platform: Platform? = this.platform,
        platform_version: String? = this.platform_version,
        tenant_id: String? = this.tenant_id,
        unknownFields: ByteString = this.unknownFields
    ): Product = Product(
        code = code,
        version = version,
        internal_version = internal_version,
        variant = variant,
        build_variant = build_variant,
        partner_id = partner_id,
        backend_environment = backend_environment,
        burger_client_version = burger_client_version,
        product_language = product_language,
        platform = platform,
        platform_version = platform_version,
        tenant_id = tenant_id,
        unknownFields = unknownFields
    )

    // The unknown field bytes are compared before any named field. Two messages that differ only
    // in unrecognised tags are therefore unequal, even if every named value matches.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is com.avast.analytics.sender.proto.Product) return false
        if (unknownFields != other.unknownFields) return false
        if (code != other.code) return false
        if (version != other.version) return false
        if (internal_version != other.internal_version) return false
        if (variant != other.variant) return false
        if (build_variant != other.build_variant) return false
        if (partner_id != other.partner_id) return false
        if (backend_environment != other.backend_environment) return false
        if (burger_client_version != other.burger_client_version) return false
        if (product_language != other.product_language) return false
        if (platform != other.platform) return false
        if (platform_version != other.platform_version) return false
        if (tenant_id != other.tenant_id) return false
        return true
    }

    // Each step multiplies by 37 and adds the field's hash, or 0 for null, in Int arithmetic that
    // wraps on overflow. For example, with unknown-field hash h and only code = 1 set, the code
    // step gives h*37+1 and the eleven later steps each multiply by 37 and add 0. Because of this
    // ordering, moving one value from variant to build_variant generally changes the result.
    override fun hashCode(): Int {
        var result = hashCode
        // A cached 0 means "not yet computed". The cache never goes stale because every value is a
        // val. If the real hash happens to be 0, it is recomputed on every call, which is still
        // correct.
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (code?.hashCode() ?: 0)
            result = result * 37 + (version?.hashCode() ?: 0)
            result = result * 37 + (internal_version?.hashCode() ?: 0)
            result = result * 37 + (variant?.hashCode() ?: 0)
            result = result * 37 + (build_variant?.hashCode() ?: 0)
            result = result * 37 + (partner_id?.hashCode() ?: 0)
            result = result * 37 + (backend_environment?.hashCode() ?: 0)
            result = result * 37 + (burger_client_version?.hashCode() ?: 0)
            result = result * 37 + (product_language?.hashCode() ?: 0)
            result = result * 37 + (platform?.hashCode() ?: 0)
            result = result * 37 + (platform_version?.hashCode() ?: 0)
            result = result * 37 + (tenant_id?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    // Lists only the non-null fields, in declaration order, and omits unknownFields. A message
    // with nothing set prints as "Product{}".
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (code != null) result += """code=$code"""
        if (version != null) result += """version=$version"""
        if (internal_version != null) result += """internal_version=$internal_version"""
        if (variant != null) result += """variant=$variant"""
        if (build_variant != null) result += """build_variant=$build_variant"""
        // String values go through sanitize before printing. Numeric, enum and ByteString values
        // use their own toString directly.
        if (partner_id != null) result += """partner_id=${sanitize(partner_id)}"""
        if (backend_environment != null) result +=
            """backend_environment=${sanitize(backend_environment)}"""
        if (burger_client_version != null) result +=
            """burger_client_version=${sanitize(burger_client_version)}"""
        if (product_language != null) result +=
            """product_language=${sanitize(product_language)}"""
        if (platform != null) result += """platform=$platform"""
        if (platform_version != null) result +=
            """platform_version=${sanitize(platform_version)}"""
        if (tenant_id != null) result += """tenant_id=${sanitize(tenant_id)}"""
        return result.joinToString(prefix = "Product{", separator = ", ", postfix = "}")
    }

    // Mutable counterpart of the message. Setters do no validation because every field is
    // optional, and each setter returns the same Builder so calls can be chained.
    class Builder : Message.Builder<Product, Builder>() {
        /**
         * Builder fields mirror the message fields one to one, start as null, and are public for
         * Java callers through JvmField.
         */
        @JvmField
        var code: Int? = null

        @JvmField
        var version: ByteString? = null

        @JvmField
        var internal_version: Int? = null

        @JvmField
        var variant: Int? = null

        @JvmField
        var build_variant: Int? = null

        @JvmField
        var partner_id: String? = null

        @JvmField
        var backend_environment: String? = null

        @JvmField
        var burger_client_version: String? = null

        @JvmField
        var product_language: String? = null

        @JvmField
        var platform: Platform? = null

        @JvmField
        var platform_version: String? = null

        @JvmField
        var tenant_id: String? = null

        /**
         * Reads the current values at call time, so one Builder can be changed and built again.
         * Unknown fields come from buildUnknownFields, which collects whatever addUnknownFields
         * received, as newBuilder does.
         */
        override fun build(): Product = Product(
            code = code,
            version = version,
            internal_version = internal_version,
            variant = variant,
            build_variant = build_variant,
            partner_id = partner_id,
            backend_environment = backend_environment,
            burger_client_version = burger_client_version,
            product_language = product_language,
            platform = platform,
            platform_version = platform_version,
            tenant_id = tenant_id,
            unknownFields = buildUnknownFields()
        )

        /**
         * Like every setter below, this assigns one field and returns this Builder. Passing null
         * unsets the value.
         */
        fun code(code: Int?): com.avast.analytics.sender.proto.Product.Builder = apply {
            this.code = code
        }

        fun version(version: ByteString?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.version = version
            }

        fun internal_version(internal_version: Int?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.internal_version = internal_version
            }

        /**
         * Stores the raw number as given. No range check is made here or in the adapter.
         */
        fun variant(variant: Int?): com.avast.analytics.sender.proto.Product.Builder = apply {
            this.variant = variant
        }

        fun build_variant(build_variant: Int?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.build_variant = build_variant
            }

        fun partner_id(partner_id: String?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.partner_id = partner_id
            }

        fun backend_environment(backend_environment: String?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.backend_environment = backend_environment
            }

        fun burger_client_version(burger_client_version: String?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.burger_client_version = burger_client_version
            }

        fun product_language(product_language: String?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.product_language = product_language
            }

        /**
         * Takes an already resolved enum constant. Unrecognised platform numbers only ever reach a
         * message through decode, where they end up in the unknown fields instead.
         */
        fun platform(platform: Platform?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.platform = platform
            }

        fun platform_version(platform_version: String?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.platform_version = platform_version
            }

        fun tenant_id(tenant_id: String?): com.avast.analytics.sender.proto.Product.Builder =
            apply {
                this.tenant_id = tenant_id
            }
    }

    companion object {
        /**
         * Shared serializer for Product. LENGTH_DELIMITED is the encoding used when a Product is
         * nested inside another message. The type URL and PROTO_2 syntax identify the schema to
         * the Wire runtime.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<Product> = object : ProtoAdapter<Product>(
            FieldEncoding.LENGTH_DELIMITED,
            Product::class,
            "type.googleapis.com/com.avast.analytics.sender.proto.Product",
            Syntax.PROTO_2,
            null
        ) {
            // Must agree byte for byte with encode, because enclosing messages use this size as
            // the length prefix. Null fields add 0. For example, code = 1 costs 2 bytes: a key
            // byte (7<<3 = 56) and a one-byte varint. A 3-byte version costs 5 bytes: key (2<<3|2
            // = 18), length 3, then the payload.
            override fun encodedSize(value: com.avast.analytics.sender.proto.Product): Int = value.unknownFields.size +
                    ProtoAdapter.INT32.encodedSizeWithTag(7, value.code) +
                    ProtoAdapter.BYTES.encodedSizeWithTag(2, value.version) +
                    ProtoAdapter.INT32.encodedSizeWithTag(9, value.internal_version) +
                    ProtoAdapter.INT32.encodedSizeWithTag(8, value.variant) +
                    ProtoAdapter.INT32.encodedSizeWithTag(6, value.build_variant) +
                    ProtoAdapter.STRING.encodedSizeWithTag(10, value.partner_id) +
                    ProtoAdapter.STRING.encodedSizeWithTag(11, value.backend_environment) +
                    ProtoAdapter.STRING.encodedSizeWithTag(12, value.burger_client_version) +
                    ProtoAdapter.STRING.encodedSizeWithTag(13, value.product_language) +
                    Platform.ADAPTER.encodedSizeWithTag(3, value.platform) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.platform_version) +
                    ProtoAdapter.STRING.encodedSizeWithTag(14, value.tenant_id)

            // Fields are written in declaration order, not tag order. Reordering these lines
            // changes the output bytes but not what a decoder reads back. Each encodeWithTag call
            // writes nothing for a null value.
            override fun encode(writer: ProtoWriter, value: Product) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.code)
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.version)
                ProtoAdapter.INT32.encodeWithTag(writer, 9, value.internal_version)
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.variant)
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.build_variant)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.partner_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.backend_environment)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.burger_client_version)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.product_language)
                Platform.ADAPTER.encodeWithTag(writer, 3, value.platform)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.platform_version)
                ProtoAdapter.STRING.encodeWithTag(writer, 14, value.tenant_id)
                // The unknown bytes already contain their own tags and are appended raw after all
                // known fields. This is how unrecognised data from a decode reaches the re-encoded
                // output.
                writer.writeBytes(value.unknownFields)
            }

            // forEachTag loops over every tag until the end of this message and returns the bytes
            // of the fields passed to readUnknownField or addUnknownField. If a tag occurs twice,
            // the later value overwrites the earlier one.
            override fun decode(reader: ProtoReader): Product {
                var code: Int? = null
                var version: ByteString? = null
                var internal_version: Int? = null
                var variant: Int? = null
                var build_variant: Int? = null
                var partner_id: String? = null
                var backend_environment: String? = null
                var burger_client_version: String? = null
                var product_language: String? = null
                var platform: Platform? = null
                var platform_version: String? = null
                var tenant_id: String? = null
                // Locals start as null, so any tag missing from the input stays null in the
                // result. An empty input yields a message with every field null and no unknown
                // fields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        7 -> code = ProtoAdapter.INT32.decode(reader)
                        2 -> version = ProtoAdapter.BYTES.decode(reader)
                        9 -> internal_version = ProtoAdapter.INT32.decode(reader)
                        8 -> variant = ProtoAdapter.INT32.decode(reader)
                        6 -> build_variant = ProtoAdapter.INT32.decode(reader)
                        10 -> partner_id = ProtoAdapter.STRING.decode(reader)
                        11 -> backend_environment = ProtoAdapter.STRING.decode(reader)
                        12 -> burger_client_version = ProtoAdapter.STRING.decode(reader)
                        13 -> product_language = ProtoAdapter.STRING.decode(reader)
                        // An enum number the Platform adapter does not know raises
                        // EnumConstantNotFoundException. It is stored instead as an unknown varint
                        // under tag 3, so re-encoding keeps the original number. platform keeps
                        // whatever an earlier tag 3 set, or null if there was none.
                        3 -> try {
                            platform = Platform.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        4 -> platform_version = ProtoAdapter.STRING.decode(reader)
                        14 -> tenant_id = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Builds the message directly from the decoded locals rather than through a
                // Builder, so unknownFields is taken exactly as forEachTag returned it.
                return Product(
                    code = code,
                    version = version,
                    internal_version = internal_version,
                    variant = variant,
                    build_variant = build_variant,
                    partner_id = partner_id,
                    backend_environment = backend_environment,
                    burger_client_version = burger_client_version,
                    product_language = product_language,
                    platform = platform,
                    platform_version = platform_version,
                    tenant_id = tenant_id,
                    unknownFields = unknownFields
                )
            }

            // Removes only the unknown field bytes. Every named value is kept, because none of the
            // WireField annotations above marks a field as redacted.
            override fun redact(value: Product): Product = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Fixed value for Java serialization of the message type.
         */
        private const val serialVersionUID: Long = 0L
    }
}
