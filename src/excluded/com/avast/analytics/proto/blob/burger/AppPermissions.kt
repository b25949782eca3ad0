/*
 * Defines an immutable protobuf message of thirteen optional boolean flags bound to tags 1 to 13,
 * plus the Wire support to build, copy, compare, print and serialize it. Instances come from the
 * constructor, from Builder, or from the companion ADAPTER decoding bytes; newBuilder and copy
 * both start from an existing instance. Tags the message does not know are kept as unknownFields,
 * which are carried through builders and copies, written back after the known fields, and counted
 * in equality and hashing. A null flag means the field was absent on the wire, which is distinct
 * from false.
 */
package com.avast.analytics.proto.blob.burger

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Each property maps one tag to ProtoAdapter.BOOL through its WireField annotation, so these tag
 * numbers must stay in step with encodedSize, encode and decode in ADAPTER. Every property
 * defaults to null, so AppPermissions() has no flags set and encodes to zero bytes apart from any
 * unknown fields.
 */
class AppPermissions(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val usage_access: Boolean? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val accessibility: Boolean? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val modify_system_settings: Boolean? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val draw_over_apps: Boolean? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val device_admin: Boolean? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val install_package: Boolean? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val calendar: Boolean? = null,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val camera: Boolean? = null,
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val contacts: Boolean? = null,
  @field:WireField(
    tag = 10,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val location: Boolean? = null,
  @field:WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val microphone: Boolean? = null,
  @field:WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val phone: Boolean? = null,
  @field:WireField(
    tag = 13,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
  )
  val storage: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AppPermissions, AppPermissions.Builder>(ADAPTER, unknownFields) {
  // Copies every flag and the unknown-field bytes into a fresh Builder, so calling build() on an
  // unchanged builder yields an instance equal to this one. The message itself is left as it was.
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.usage_access = usage_access
    builder.accessibility = accessibility
    builder.modify_system_settings = modify_system_settings
    builder.draw_over_apps = draw_over_apps
    builder.device_admin = device_admin
    builder.install_package = install_package
    builder.calendar = calendar
    builder.camera = camera
    builder.contacts = contacts
    builder.location = location
    builder.microphone = microphone
    builder.phone = phone
    builder.storage = storage
    builder.addUnknownFields(unknownFields())
    return builder
  }

  // Each parameter defaults to the current value, so copy(camera = false) changes only tag 8 and
  // keeps the rest, unknown fields included. Passing null explicitly clears a flag, so that flag
  // is then omitted when encoded.
  public fun copy(
    usage_access: Boolean? = this.usage_access,
    accessibility: Boolean? = this.accessibility,
    modify_system_settings: Boolean? = this.modify_system_settings,
    draw_over_apps: Boolean? = this.draw_over_apps,
    device_admin: Boolean? = this.device_admin,
    install_package: Boolean? = this.install_package,
    calendar: Boolean? = this.calendar,
    camera: Boolean? = this.camera,
    contacts: Boolean? = this.contacts,
    location: Boolean? = this.location,
    microphone: Boolean? = this.microphone,
    phone: Boolean? = this.phone,
    storage: Boolean? = this.storage,
    unknownFields: ByteString = this.unknownFields(),
  ): AppPermissions = AppPermissions(usage_access, accessibility, modify_system_settings,
      draw_over_apps, device_admin, install_package, calendar, camera, contacts, location,
      microphone, phone, storage, unknownFields)

  // Two messages are equal only when every flag matches and their unknown-field bytes are
  // identical; null is distinct from false here. The identity check settles a comparison of an
  // instance with itself at once.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AppPermissions) return false
    return unknownFields() == other.unknownFields() && usage_access == other.usage_access &&
        accessibility == other.accessibility &&
        modify_system_settings == other.modify_system_settings &&
        draw_over_apps == other.draw_over_apps && device_admin == other.device_admin &&
        install_package == other.install_package && calendar == other.calendar && camera ==
        other.camera && contacts == other.contacts && location == other.location && microphone ==
        other.microphone && phone == other.phone && storage == other.storage
  }

  override fun hashCode(): Int {
    // Starts from the hash cached in the inherited hashCode field; because the message is
    // immutable, a value computed once stays valid.
    var result = hashCode
    // Zero also serves as the not-yet-computed marker, so a message whose hash really comes out as
    // 0 is recomputed on every call, with the same result each time.
    if (result == 0) {
      // Seeds the result with the unknown-field hash, then for each flag multiplies by 37 and adds
      // the flag's hash, with null adding 0. Every field that equals compares takes part, so equal
      // messages always hash alike.
      result = unknownFields().hashCode()
      result = result * 37 + (usage_access?.hashCode() ?: 0)
      result = result * 37 + (accessibility?.hashCode() ?: 0)
      result = result * 37 + (modify_system_settings?.hashCode() ?: 0)
      result = result * 37 + (draw_over_apps?.hashCode() ?: 0)
      result = result * 37 + (device_admin?.hashCode() ?: 0)
      result = result * 37 + (install_package?.hashCode() ?: 0)
      result = result * 37 + (calendar?.hashCode() ?: 0)
      result = result * 37 + (camera?.hashCode() ?: 0)
      result = result * 37 + (contacts?.hashCode() ?: 0)
      result = result * 37 + (location?.hashCode() ?: 0)
      result = result * 37 + (microphone?.hashCode() ?: 0)
      result = result * 37 + (phone?.hashCode() ?: 0)
      result = result * 37 + (storage?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  // Lists only non-null flags, in tag order, and never prints unknown fields. With
  // usage_access=true and camera=false and the rest null, the result is
  // AppPermissions{usage_access=true, camera=false}; an instance with no flags set prints
  // AppPermissions{}.
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (usage_access != null) result += """usage_access=$usage_access"""
    if (accessibility != null) result += """accessibility=$accessibility"""
    if (modify_system_settings != null) result +=
        """modify_system_settings=$modify_system_settings"""
    if (draw_over_apps != null) result += """draw_over_apps=$draw_over_apps"""
    if (device_admin != null) result += """device_admin=$device_admin"""
    if (install_package != null) result += """install_package=$install_package"""
    if (calendar != null) result += """calendar=$calendar"""
    if (camera != null) result += """camera=$camera"""
    if (contacts != null) result += """contacts=$contacts"""
    if (location != null) result += """location=$location"""
    if (microphone != null) result += """microphone=$microphone"""
    if (phone != null) result += """phone=$phone"""
    if (storage != null) result += """storage=$storage"""
    return result.joinToString(prefix = "AppPermissions{", separator = ", ", postfix = "}")
  }

  // Mutable counterpart used to assemble a message step by step. Each public field is exposed to
  // Java as a plain field through JvmField, and each setter of the same name assigns that field
  // and returns this, so calls can be chained.
  public class Builder : Message.Builder<AppPermissions, Builder>() {
    @JvmField
    public var usage_access: Boolean? = null

    @JvmField
    public var accessibility: Boolean? = null

    @JvmField
    public var modify_system_settings: Boolean? = null

    @JvmField
    public var draw_over_apps: Boolean? = null

    @JvmField
    public var device_admin: Boolean? = null

    @JvmField
    public var install_package: Boolean? = null

    @JvmField
    public var calendar: Boolean? = null

    @JvmField
    public var camera: Boolean? = null

    @JvmField
    public var contacts: Boolean? = null

    @JvmField
    public var location: Boolean? = null

    @JvmField
    public var microphone: Boolean? = null

    @JvmField
    public var phone: Boolean? = null

    @JvmField
    public var storage: Boolean? = null

    /**
     * Accepts null, which clears a value set earlier.
     */
    public fun usage_access(usage_access: Boolean?): Builder {
      this.usage_access = usage_access
      return this
    }

    public fun accessibility(accessibility: Boolean?): Builder {
      this.accessibility = accessibility
      return this
    }

    public fun modify_system_settings(modify_system_settings: Boolean?): Builder {
      this.modify_system_settings = modify_system_settings
      return this
    }

    public fun draw_over_apps(draw_over_apps: Boolean?): Builder {
      this.draw_over_apps = draw_over_apps
      return this
    }

    public fun device_admin(device_admin: Boolean?): Builder {
      this.device_admin = device_admin
      return this
    }

    public fun install_package(install_package: Boolean?): Builder {
      this.install_package = install_package
      return this
    }

    public fun calendar(calendar: Boolean?): Builder {
      this.calendar = calendar
      return this
    }

    public fun camera(camera: Boolean?): Builder {
      this.camera = camera
      return this
    }

    public fun contacts(contacts: Boolean?): Builder {
      this.contacts = contacts
      return this
    }

    public fun location(location: Boolean?): Builder {
      this.location = location
      return this
    }

    public fun microphone(microphone: Boolean?): Builder {
      this.microphone = microphone
      return this
    }

    public fun phone(phone: Boolean?): Builder {
      this.phone = phone
      return this
    }

    public fun storage(storage: Boolean?): Builder {
      this.storage = storage
      return this
    }

    /**
     * Snapshots the current field values into a new immutable message. Unknown fields added
     * through addUnknownFields, as newBuilder does, are gathered by buildUnknownFields.
     */
    override fun build(): AppPermissions = AppPermissions(
      usage_access = usage_access,
      accessibility = accessibility,
      modify_system_settings = modify_system_settings,
      draw_over_apps = draw_over_apps,
      device_admin = device_admin,
      install_package = install_package,
      calendar = calendar,
      camera = camera,
      contacts = contacts,
      location = location,
      microphone = microphone,
      phone = phone,
      storage = storage,
      unknownFields = buildUnknownFields()
    )
  }

  public companion object {
    /**
     * Singleton adapter that the Message constructor receives for every instance. The
     * length-delimited encoding is how the message is framed when nested inside another, and the
     * type URL and PROTO_2 syntax identify it to Wire.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<AppPermissions> = object :
        ProtoAdapter<AppPermissions>(
      FieldEncoding.LENGTH_DELIMITED, 
      AppPermissions::class, 
      "type.googleapis.com/com.avast.analytics.proto.blob.burger.AppPermissions", 
      Syntax.PROTO_2, 
      null
    ) {
      // Must add up to exactly what encode writes, because Wire sizes length prefixes from this
      // value. A set flag costs two bytes: one for the key and one for the value. For tag 13 the
      // key is 13 shl 3 = 104, which still fits in a one-byte varint. A null flag costs nothing,
      // so with all thirteen flags set and no unknown fields the size is 26.
      override fun encodedSize(value: AppPermissions): Int {
        var size = value.unknownFields().size
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.usage_access)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.accessibility)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.modify_system_settings)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.draw_over_apps)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.device_admin)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.install_package)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.calendar)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.camera)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.contacts)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(10, value.location)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(11, value.microphone)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.phone)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(13, value.storage)
        return size
      }

      // Writes the known fields in ascending tag order, skipping null ones, then appends the raw
      // unknown-field bytes unchanged. Fields that were read but not understood therefore survive
      // a decode-encode round trip, although they end up after the known ones.
      override fun encode(writer: ProtoWriter, value: AppPermissions) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.usage_access)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.accessibility)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.modify_system_settings)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.draw_over_apps)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.device_admin)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.install_package)
        ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.calendar)
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.camera)
        ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.contacts)
        ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.location)
        ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.microphone)
        ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.phone)
        ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.storage)
        writer.writeBytes(value.unknownFields())
      }

      override fun decode(reader: ProtoReader): AppPermissions {
        // Every local starts as null, so a tag missing from the input leaves its flag absent
        // rather than false.
        var usage_access: Boolean? = null
        var accessibility: Boolean? = null
        var modify_system_settings: Boolean? = null
        var draw_over_apps: Boolean? = null
        var device_admin: Boolean? = null
        var install_package: Boolean? = null
        var calendar: Boolean? = null
        var camera: Boolean? = null
        var contacts: Boolean? = null
        var location: Boolean? = null
        var microphone: Boolean? = null
        var phone: Boolean? = null
        var storage: Boolean? = null
        // forEachTag steps through each field in the input and returns the bytes of every tag
        // handed to readUnknownField; those bytes become the new message's unknownFields. When a
        // tag appears twice, the later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> usage_access = ProtoAdapter.BOOL.decode(reader)
            2 -> accessibility = ProtoAdapter.BOOL.decode(reader)
            3 -> modify_system_settings = ProtoAdapter.BOOL.decode(reader)
            4 -> draw_over_apps = ProtoAdapter.BOOL.decode(reader)
            5 -> device_admin = ProtoAdapter.BOOL.decode(reader)
            6 -> install_package = ProtoAdapter.BOOL.decode(reader)
            7 -> calendar = ProtoAdapter.BOOL.decode(reader)
            8 -> camera = ProtoAdapter.BOOL.decode(reader)
            9 -> contacts = ProtoAdapter.BOOL.decode(reader)
            10 -> location = ProtoAdapter.BOOL.decode(reader)
            11 -> microphone = ProtoAdapter.BOOL.decode(reader)
            12 -> phone = ProtoAdapter.BOOL.decode(reader)
            13 -> storage = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AppPermissions(
          usage_access = usage_access,
          accessibility = accessibility,
          modify_system_settings = modify_system_settings,
          draw_over_apps = draw_over_apps,
          device_admin = device_admin,
          install_package = install_package,
          calendar = calendar,
          camera = camera,
          contacts = contacts,
          location = location,
          microphone = microphone,
          phone = phone,
          storage = storage,
          unknownFields = unknownFields
        )
      }

      // Returns a copy that keeps all flags and drops the unknown-field bytes. No property of this
      // message is marked redacted, so dropping the unknown fields is the only change.
      override fun redact(value: AppPermissions): AppPermissions = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Fixed version number for Java serialization of the message.
     */
    private const val serialVersionUID: Long = 0L
  }
}
