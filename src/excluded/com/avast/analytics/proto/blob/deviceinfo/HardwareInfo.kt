/*
 * Defines an immutable proto2 message of fourteen optional hardware fields, serialized with Wire.
 * Instances come from the constructor, from copy, or from HardwareInfoBuilder, and a builder can
 * be recovered from a message with newBuilder. The companion ADAPTER sizes, encodes, decodes and
 * redacts instances, matching each property to a fixed tag number. Tags the decoder does not
 * recognise are kept as raw bytes in unknownFields and written back after the known fields, so a
 * decode–encode round trip keeps them.
 */
package com.avast.analytics.proto.blob.deviceinfo

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.Internal
import okio.ByteString

/**
 * Every property is nullable, and null means the field is absent: Wire writes nothing for a null
 * value and counts zero bytes for it. The tag numbers, not the Kotlin names, identify fields on
 * the wire, so renaming a property leaves the encoding unchanged, but changing a tag or adapter
 * type breaks compatibility with bytes already produced. bios_install_date alone uses INT64; the
 * other numeric fields use INT32.
 */
class HardwareInfo(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val device_model: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val brand: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val cpu_name: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    val bios_install_date: Long? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val manufacturer: String? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val cpu: String? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val cpu_frequency: Int? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val cpu_physical_count: Int? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val cpu_virtual_count: Int? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val ram: Int? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val screen_width: Int? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val screen_height: Int? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val cpu_architecture: String? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val screen_dpi: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<HardwareInfo, HardwareInfo.HardwareInfoBuilder>(
    ADAPTER,
    unknownFields
) {
    // Copies all fourteen fields and the unknown bytes, so calling build() on an unchanged builder
    // yields a message equal to this one.
    override fun newBuilder(): HardwareInfoBuilder {
        val builder = HardwareInfoBuilder()
        builder.device_model = device_model
        builder.brand = brand
        builder.cpu_name = cpu_name
        builder.bios_install_date = bios_install_date
        builder.manufacturer = manufacturer
        builder.cpu = cpu
        builder.cpu_frequency = cpu_frequency
        builder.cpu_physical_count = cpu_physical_count
        builder.cpu_virtual_count = cpu_virtual_count
        builder.ram = ram
        builder.screen_width = screen_width
        builder.screen_height = screen_height
        builder.cpu_architecture = cpu_architecture
        builder.screen_dpi = screen_dpi
        builder.addUnknownFields(unknownFields)
        return builder
    }

    // unknownFields takes part in equality, so two messages with identical known fields but
    // different preserved unknown bytes are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is HardwareInfo) return false
        if (unknownFields != other.unknownFields) return false
        if (device_model != other.device_model) return false
        if (brand != other.brand) return false
        if (cpu_name != other.cpu_name) return false
        if (bios_install_date != other.bios_install_date) return false
        if (manufacturer != other.manufacturer) return false
        if (cpu != other.cpu) return false
        if (cpu_frequency != other.cpu_frequency) return false
        if (cpu_physical_count != other.cpu_physical_count) return false
        if (cpu_virtual_count != other.cpu_virtual_count) return false
        if (ram != other.ram) return false
        if (screen_width != other.screen_width) return false
        if (screen_height != other.screen_height) return false
        if (cpu_architecture != other.cpu_architecture) return false
        if (screen_dpi != other.screen_dpi) return false
        return true
    }

    // The computed hash is cached in the base class's hashCode slot, and 0 there means "not yet
    // computed", so a message whose hash really is 0 is recomputed on every call. Fields are
    // folded in tag order as result * 37 + fieldHash, with null adding 0; for example, with
    // unknown-bytes hash u and only brand set to hash b, the result is (u * 37 * 37 + b) * 37^12,
    // since the fields before and after brand add 0.
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (device_model?.hashCode() ?: 0)
            result = result * 37 + (brand?.hashCode() ?: 0)
            result = result * 37 + (cpu_name?.hashCode() ?: 0)
            result = result * 37 + (bios_install_date?.hashCode() ?: 0)
            result = result * 37 + (manufacturer?.hashCode() ?: 0)
            result = result * 37 + (cpu?.hashCode() ?: 0)
            result = result * 37 + (cpu_frequency?.hashCode() ?: 0)
            result = result * 37 + (cpu_physical_count?.hashCode() ?: 0)
            result = result * 37 + (cpu_virtual_count?.hashCode() ?: 0)
            result = result * 37 + (ram?.hashCode() ?: 0)
            result = result * 37 + (screen_width?.hashCode() ?: 0)
            result = result * 37 + (screen_height?.hashCode() ?: 0)
            result = result * 37 + (cpu_architecture?.hashCode() ?: 0)
            result = result * 37 + (screen_dpi?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    // Only non-null fields appear, in tag order. String values pass through Internal.sanitize, and
    // numbers are printed as they are. For example, ram = 4096 and screen_dpi = 320 give
    // "HardwareInfo{ram=4096, screen_dpi=320}", and a message with nothing set prints
    // "HardwareInfo{}". unknownFields is never printed.
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (device_model != null) result += """device_model=${Internal.sanitize(device_model)}"""
        if (brand != null) result += """brand=${Internal.sanitize(brand)}"""
        if (cpu_name != null) result += """cpu_name=${Internal.sanitize(cpu_name)}"""
        if (bios_install_date != null) result += """bios_install_date=$bios_install_date"""
        if (manufacturer != null) result += """manufacturer=${Internal.sanitize(manufacturer)}"""
        if (cpu != null) result += """cpu=${Internal.sanitize(cpu)}"""
        if (cpu_frequency != null) result += """cpu_frequency=$cpu_frequency"""
        if (cpu_physical_count != null) result += """cpu_physical_count=$cpu_physical_count"""
        if (cpu_virtual_count != null) result += """cpu_virtual_count=$cpu_virtual_count"""
        if (ram != null) result += """ram=$ram"""
        if (screen_width != null) result += """screen_width=$screen_width"""
        if (screen_height != null) result += """screen_height=$screen_height"""
        if (cpu_architecture != null) result += """cpu_architecture=${Internal.sanitize(cpu_architecture)}"""
        if (screen_dpi != null) result += """screen_dpi=$screen_dpi"""
        return result.joinToString(prefix = "HardwareInfo{", separator = ", ", postfix = "}")
    }

    // Each parameter defaults to the current value, so only named arguments change. Passing null
    // explicitly clears a field, and unknownFields is carried over unless a different ByteString
    // is passed.
    fun copy(
        device_model: String? = this.device_model,
        brand: String? = this.brand,
        cpu_name: String? = this.cpu_name,
        bios_install_date: Long? = this.bios_install_date,
        manufacturer: String? = this.manufacturer,
        cpu: String? = this.cpu,
        cpu_frequency: Int? = this.cpu_frequency,
        cpu_physical_count: Int? = this.cpu_physical_count,
        cpu_virtual_count: Int? = this.cpu_virtual_count,
        ram: Int? = this.ram,
        screen_width: Int? = this.screen_width,
        screen_height: Int? = this.screen_height,
        cpu_architecture: String? = this.cpu_architecture,
        screen_dpi: Int? = this.screen_dpi,
        unknownFields: ByteString = this.unknownFields
    ): HardwareInfo = HardwareInfo(
        device_model = device_model, brand = brand, cpu_name = cpu_name,
        bios_install_date = bios_install_date, manufacturer = manufacturer, cpu = cpu,
        cpu_frequency = cpu_frequency, cpu_physical_count = cpu_physical_count,
        cpu_virtual_count = cpu_virtual_count, ram = ram, screen_width = screen_width,
        screen_height = screen_height, cpu_architecture = cpu_architecture, screen_dpi = screen_dpi,
        unknownFields = unknownFields
    )

    companion object {
        // @JvmField exposes ADAPTER to Java as a static field. LENGTH_DELIMITED is the encoding
        // used when this message is nested inside another: its bytes are written with a length
        // prefix. The type URL and PROTO_2 syntax describe the message to Wire.
        @JvmField
        val ADAPTER: ProtoAdapter<HardwareInfo> = object : ProtoAdapter<HardwareInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            HardwareInfo::class,
            "type.googleapis.com/com.avast.analytics.proto.blob.deviceinfo.HardwareInfo",
            Syntax.PROTO_2,
            null
        ) {
            // Must report exactly the number of bytes that encode writes, because a parent message
            // writes this length prefix before the body. Each set field costs its tag key plus its
            // value. For example, ram = 4096 under tag 10 costs one byte of key ((10 << 3) | 0 =
            // 80) plus two varint bytes for 4096, which is 3 bytes in total. A negative INT32
            // value is sign-extended to a 10-byte varint.
            override fun encodedSize(value: HardwareInfo): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.device_model)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.brand)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.cpu_name)
                size += ProtoAdapter.INT64.encodedSizeWithTag(4, value.bios_install_date)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.manufacturer)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.cpu)
                size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.cpu_frequency)
                size += ProtoAdapter.INT32.encodedSizeWithTag(8, value.cpu_physical_count)
                size += ProtoAdapter.INT32.encodedSizeWithTag(9, value.cpu_virtual_count)
                size += ProtoAdapter.INT32.encodedSizeWithTag(10, value.ram)
                size += ProtoAdapter.INT32.encodedSizeWithTag(11, value.screen_width)
                size += ProtoAdapter.INT32.encodedSizeWithTag(12, value.screen_height)
                size += ProtoAdapter.STRING.encodedSizeWithTag(13, value.cpu_architecture)
                size += ProtoAdapter.INT32.encodedSizeWithTag(14, value.screen_dpi)
                return size
            }

            // Known fields are written in tag order, followed by the preserved unknown bytes. Any
            // field added here must also be added to encodedSize, decode, redact, copy, newBuilder
            // and the builder, or sizes and round trips will disagree.
            override fun encode(writer: ProtoWriter, value: HardwareInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_model)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.brand)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cpu_name)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.bios_install_date)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.manufacturer)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.cpu)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.cpu_frequency)
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.cpu_physical_count)
                ProtoAdapter.INT32.encodeWithTag(writer, 9, value.cpu_virtual_count)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.ram)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.screen_width)
                ProtoAdapter.INT32.encodeWithTag(writer, 12, value.screen_height)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.cpu_architecture)
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.screen_dpi)
                writer.writeBytes(value.unknownFields)
            }

            // Each local variable starts as null, so a tag missing from the input leaves that
            // property null. If a tag appears more than once, the later value overwrites the
            // earlier one.
            override fun decode(reader: ProtoReader): HardwareInfo {
                var device_model: String? = null
                var brand: String? = null
                var cpu_name: String? = null
                var bios_install_date: Long? = null
                var manufacturer: String? = null
                var cpu: String? = null
                var cpu_frequency: Int? = null
                var cpu_physical_count: Int? = null
                var cpu_virtual_count: Int? = null
                var ram: Int? = null
                var screen_width: Int? = null
                var screen_height: Int? = null
                var cpu_architecture: String? = null
                var screen_dpi: Int? = null
                // forEachTag runs the lambda once per field in the input and returns the bytes
                // recorded for unrecognised tags. The else branch must consume an unknown field
                // with readUnknownField so the reader moves past it and the field ends up in that
                // returned ByteString.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> device_model = ProtoAdapter.STRING.decode(reader)
                        2 -> brand = ProtoAdapter.STRING.decode(reader)
                        3 -> cpu_name = ProtoAdapter.STRING.decode(reader)
                        4 -> bios_install_date = ProtoAdapter.INT64.decode(reader)
                        5 -> manufacturer = ProtoAdapter.STRING.decode(reader)
                        6 -> cpu = ProtoAdapter.STRING.decode(reader)
                        7 -> cpu_frequency = ProtoAdapter.INT32.decode(reader)
                        8 -> cpu_physical_count = ProtoAdapter.INT32.decode(reader)
                        9 -> cpu_virtual_count = ProtoAdapter.INT32.decode(reader)
                        10 -> ram = ProtoAdapter.INT32.decode(reader)
                        11 -> screen_width = ProtoAdapter.INT32.decode(reader)
                        12 -> screen_height = ProtoAdapter.INT32.decode(reader)
                        13 -> cpu_architecture = ProtoAdapter.STRING.decode(reader)
                        14 -> screen_dpi = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Passing the collected unknown bytes into the new instance is what lets encode
                // write them back later.
                return HardwareInfo(
                    device_model = device_model, brand = brand, cpu_name = cpu_name,
                    bios_install_date = bios_install_date, manufacturer = manufacturer,
                    cpu = cpu, cpu_frequency = cpu_frequency, cpu_physical_count = cpu_physical_count,
                    cpu_virtual_count = cpu_virtual_count, ram = ram, screen_width = screen_width,
                    screen_height = screen_height, cpu_architecture = cpu_architecture, screen_dpi = screen_dpi,
                    unknownFields = unknownFields
                )
            }

            // Clears every known field and drops the unknown bytes. The redacted message therefore
            // encodes to zero bytes and prints as "HardwareInfo{}".
            override fun redact(value: HardwareInfo): HardwareInfo = value.copy(
                device_model = null,
                brand = null,
                cpu_name = null,
                bios_install_date = null,
                manufacturer = null,
                cpu = null,
                cpu_frequency = null,
                cpu_physical_count = null,
                cpu_virtual_count = null,
                ram = null,
                screen_width = null,
                screen_height = null,
                cpu_architecture = null,
                screen_dpi = null,
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }

    // Mutable counterpart of the message. Its public fields are read by build(), and unknown bytes
    // added through addUnknownFields are returned by buildUnknownFields. Fluent setters exist for
    // only three fields; the others are set by assigning the field directly.
    class HardwareInfoBuilder : Message.Builder<HardwareInfo, HardwareInfoBuilder>() {
        /**
         * Each builder field starts as null (not set), and a field left null stays absent in the
         * built message and on the wire.
         */
        @JvmField
        var device_model: String? = null

        @JvmField
        var brand: String? = null

        @JvmField
        var cpu_name: String? = null

        @JvmField
        var bios_install_date: Long? = null

        @JvmField
        var manufacturer: String? = null

        @JvmField
        var cpu: String? = null

        @JvmField
        var cpu_frequency: Int? = null

        @JvmField
        var cpu_physical_count: Int? = null

        @JvmField
        var cpu_virtual_count: Int? = null

        @JvmField
        var ram: Int? = null

        @JvmField
        var screen_width: Int? = null

        @JvmField
        var screen_height: Int? = null

        @JvmField
        var cpu_architecture: String? = null

        @JvmField
        var screen_dpi: Int? = null

        /**
         * The current field values are read when build() is called and no field is validated, so
         * an empty builder produces a message with every field absent.
         */
        override fun build(): HardwareInfo = HardwareInfo(
            device_model = device_model, brand = brand, cpu_name = cpu_name,
            bios_install_date = bios_install_date, manufacturer = manufacturer,
            cpu = cpu, cpu_frequency = cpu_frequency, cpu_physical_count = cpu_physical_count,
            cpu_virtual_count = cpu_virtual_count, ram = ram, screen_width = screen_width,
            screen_height = screen_height, cpu_architecture = cpu_architecture,
            screen_dpi = screen_dpi, unknownFields = buildUnknownFields()
        )

        /**
         * apply returns this builder so calls can be chained; passing null clears the field.
         */
        fun setBrand(brand: String?) = apply { this.brand = brand }

        fun setDeviceModel(device_model: String?) = apply { this.device_model = device_model }

        fun setManufacturer(manufacturer: String?) = apply { this.manufacturer = manufacturer }
    }
}
