/*
 * Holds one proto2 parameter: a string key, a string value and an int64 num_value, each optional,
 * with unrecognised fields kept as raw bytes. Instances are immutable, and changed versions come
 * from copy or from newBuilder followed by build. ADAPTER encodes tags 1 to 3 and then the kept
 * bytes, and its decode rebuilds an instance through the same constructor.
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
 * Nothing ties value and num_value together. Both, either or neither may be set, and the class
 * does not check which.
 */
public class CustomParam(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
  )
  public val key: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
  )
  public val `value`: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
  )
  public val num_value: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<CustomParam, CustomParam.Builder>(ADAPTER, unknownFields) {
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.key = key
    builder.`value` = `value`
    builder.num_value = num_value
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Unknown bytes are compared as well, so messages that differ only in unrecognised content are
   * unequal.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CustomParam) return false
    if (unknownFields != other.unknownFields) return false
    if (key != other.key) return false
    if (`value` != other.`value`) return false
    if (num_value != other.num_value) return false
    return true
  }

  /**
   * Cached in the inherited hashCode field, with 0 meaning not yet computed. Null fields
   * contribute 0 before the next multiplication by 37.
   */
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (key?.hashCode() ?: 0)
      result = result * 37 + (`value`?.hashCode() ?: 0)
      result = result * 37 + (num_value?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * The two strings pass through sanitize before joining, while num_value is printed as is. Key
   * "a" with num_value 7 gives CustomParam{key=a, num_value=7}.
   */
  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (key != null) result += """key=${sanitize(key)}"""
    if (`value` != null) result += """value=${sanitize(`value`)}"""
    if (num_value != null) result += """num_value=$num_value"""
    return result.joinToString(prefix = "CustomParam{", separator = ", ", postfix = "}")
  }

  /**
   * Omitted parameters keep their current values, so copy(num_value = null) removes only the
   * number.
   */
  public fun copy(
    key: String? = this.key,
    `value`: String? = this.`value`,
    num_value: Long? = this.num_value,
    unknownFields: ByteString = this.unknownFields,
  ): CustomParam = CustomParam(key, `value`, num_value, unknownFields)

  public class Builder : Message.Builder<CustomParam, Builder>() {
    @JvmField
    public var key: String? = null

    @JvmField
    public var `value`: String? = null

    @JvmField
    public var num_value: Long? = null

    public fun key(key: String?): Builder {
      this.key = key
      return this
    }

    public fun `value`(`value`: String?): Builder {
      this.`value` = `value`
      return this
    }

    public fun num_value(num_value: Long?): Builder {
      this.num_value = num_value
      return this
    }

    // Unknown bytes added to the builder, such as those copied by newBuilder, end up in the new
    // message.
    public override fun build(): CustomParam = CustomParam(key, `value`, num_value, buildUnknownFields())
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<CustomParam> = object : ProtoAdapter<CustomParam>(
      FieldEncoding.LENGTH_DELIMITED, 
      CustomParam::class, 
      "type.googleapis.com/com.avast.analytics.sender.proto.CustomParam", 
      Syntax.PROTO_2, 
      null
    ) {
      // Strings are counted by their UTF-8 bytes. Key "ab" adds 4 (tag, length, two bytes),
      // num_value 1 adds 2, and null fields add nothing.
      public override fun encodedSize(`value`: CustomParam): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.`value`)
        size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.num_value)
        return size
      }

      // Known fields go out in tag order, with nulls skipped, and the unknown bytes follow. This
      // must match encodedSize exactly.
      public override fun encode(writer: ProtoWriter, `value`: CustomParam) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.`value`)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.num_value)
        writer.writeBytes(value.unknownFields)
      }

      // A repeated tag overwrites the earlier value. Tags other than 1 to 3 are kept as unknown
      // fields rather than causing a failure.
      public override fun decode(reader: ProtoReader): CustomParam {
        var key: String? = null
        var `value`: String? = null
        var num_value: Long? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> key = ProtoAdapter.STRING.decode(reader)
            2 -> `value` = ProtoAdapter.STRING.decode(reader)
            3 -> num_value = ProtoAdapter.INT64.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CustomParam(
          key = key,
          `value` = `value`,
          num_value = num_value,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are cleared. key, value and num_value are kept as they are.
      public override fun redact(`value`: CustomParam): CustomParam = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
