/*
 * Holds one proto2 Connection message: an Origin, two int64 times and two byte fields, each
 * optional, plus any unrecognised fields kept as raw bytes. Instances are immutable. Changes go
 * through copy, or through newBuilder, which seeds a Builder whose build makes a new instance. The
 * companion ADAPTER writes tags 1 to 5 in order and then the kept unknown bytes. Its decode
 * rebuilds an instance through the same constructor that the builder and copy use.
 */
package com.avast.analytics.sender.proto

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Null in any field means the tag is absent from the encoded form. unknownFields carries the bytes
 * of tags this class does not know, so a decode followed by an encode keeps them.
 */
public class Connection(
  @field:WireField(
    tag = 1,
    adapter = "com.avast.analytics.sender.proto.Origin#ADAPTER",
  )
  public val origin: Origin? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
  )
  public val send_time: Long? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
  )
  public val reception_time: Long? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
  )
  public val ip: ByteString? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
  )
  public val ip6: ByteString? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Connection, Connection.Builder>(ADAPTER, unknownFields) {
  /**
   * Copies every field and the unknown bytes, so calling build on an untouched builder gives a
   * message equal to this one.
   */
  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.origin = origin
    builder.send_time = send_time
    builder.reception_time = reception_time
    builder.ip = ip
    builder.ip6 = ip6
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Unknown bytes take part in the comparison, so two messages with the same five fields but
   * different unrecognised content are not equal.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Connection) return false
    if (unknownFields != other.unknownFields) return false
    if (origin != other.origin) return false
    if (send_time != other.send_time) return false
    if (reception_time != other.reception_time) return false
    if (ip != other.ip) return false
    if (ip6 != other.ip6) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
   * message whose hash really is 0 is recomputed on every call. Null fields add 0, and each step
   * multiplies by 37, so the order of the steps affects the value.
   */
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (origin?.hashCode() ?: 0)
      result = result * 37 + (send_time?.hashCode() ?: 0)
      result = result * 37 + (reception_time?.hashCode() ?: 0)
      result = result * 37 + (ip?.hashCode() ?: 0)
      result = result * 37 + (ip6?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  /**
   * Only non-null fields appear, and unknown bytes are left out. A message holding only send_time
   * = 5 prints Connection{send_time=5}.
   */
  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (origin != null) result += """origin=$origin"""
    if (send_time != null) result += """send_time=$send_time"""
    if (reception_time != null) result += """reception_time=$reception_time"""
    if (ip != null) result += """ip=$ip"""
    if (ip6 != null) result += """ip6=$ip6"""
    return result.joinToString(prefix = "Connection{", separator = ", ", postfix = "}")
  }

  /**
   * Each parameter defaults to the current value, so copy(ip6 = null) drops only ip6 and keeps
   * everything else, unknown bytes included.
   */
  public fun copy(
    origin: Origin? = this.origin,
    send_time: Long? = this.send_time,
    reception_time: Long? = this.reception_time,
    ip: ByteString? = this.ip,
    ip6: ByteString? = this.ip6,
    unknownFields: ByteString = this.unknownFields,
  ): Connection = Connection(origin, send_time, reception_time, ip, ip6, unknownFields)

  /**
   * Mutable counterpart used to assemble a message step by step. Its fields are public JvmFields
   * that Java callers can set directly, and each setter returns the builder for chaining.
   */
  public class Builder : Message.Builder<Connection, Builder>() {
    @JvmField
    public var origin: Origin? = null

    @JvmField
    public var send_time: Long? = null

    @JvmField
    public var reception_time: Long? = null

    @JvmField
    public var ip: ByteString? = null

    @JvmField
    public var ip6: ByteString? = null

    public fun origin(origin: Origin?): Builder {
      this.origin = origin
      return this
    }

    public fun send_time(send_time: Long?): Builder {
      this.send_time = send_time
      return this
    }

    public fun reception_time(reception_time: Long?): Builder {
      this.reception_time = reception_time
      return this
    }

    public fun ip(ip: ByteString?): Builder {
      this.ip = ip
      return this
    }

    public fun ip6(ip6: ByteString?): Builder {
      this.ip6 = ip6
      return this
    }

    // buildUnknownFields returns the bytes gathered through addUnknownFields, for example those
    // carried over by newBuilder.
    public override fun build(): Connection = Connection(origin, send_time, reception_time, ip, ip6,
        buildUnknownFields())
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Connection> = object : ProtoAdapter<Connection>(
      FieldEncoding.LENGTH_DELIMITED, 
      Connection::class, 
      "type.googleapis.com/com.avast.analytics.sender.proto.Connection", 
      Syntax.PROTO_2, 
      null
    ) {
      // Null fields add 0. For example, send_time = -1 costs 11 bytes (1 tag byte plus a 10-byte
      // varint, since negative int64 values always take 10), and a 4-byte ip costs 6 (tag, length,
      // data).
      public override fun encodedSize(`value`: Connection): Int {
        var size = value.unknownFields.size
        size += Origin.ADAPTER.encodedSizeWithTag(1, value.origin)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.send_time)
        size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.reception_time)
        size += ProtoAdapter.BYTES.encodedSizeWithTag(4, value.ip)
        size += ProtoAdapter.BYTES.encodedSizeWithTag(5, value.ip6)
        return size
      }

      // Writes the known fields in tag order, skipping nulls, then appends the unknown bytes
      // unchanged. encodedSize must count exactly these pieces, or the length prefix of an
      // enclosing message would not match.
      public override fun encode(writer: ProtoWriter, `value`: Connection) {
        Origin.ADAPTER.encodeWithTag(writer, 1, value.origin)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.send_time)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.reception_time)
        ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.ip)
        ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.ip6)
        writer.writeBytes(value.unknownFields)
      }

      // Every field starts null and is overwritten as its tag arrives, so a repeated tag keeps the
      // last value and a missing tag stays null.
      public override fun decode(reader: ProtoReader): Connection {
        var origin: Origin? = null
        var send_time: Long? = null
        var reception_time: Long? = null
        var ip: ByteString? = null
        var ip6: ByteString? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // An origin number that the Origin adapter rejects is not dropped. It is stored as a
            // varint unknown field under tag 1, so re-encoding writes it back.
            1 -> try {
              origin = Origin.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            2 -> send_time = ProtoAdapter.INT64.decode(reader)
            3 -> reception_time = ProtoAdapter.INT64.decode(reader)
            4 -> ip = ProtoAdapter.BYTES.decode(reader)
            5 -> ip6 = ProtoAdapter.BYTES.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Connection(
          origin = origin,
          send_time = send_time,
          reception_time = reception_time,
          ip = ip,
          ip6 = ip6,
          unknownFields = unknownFields
        )
      }

      // Redaction only clears the unknown bytes. All five known fields pass through unchanged.
      public override fun redact(`value`: Connection): Connection = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
