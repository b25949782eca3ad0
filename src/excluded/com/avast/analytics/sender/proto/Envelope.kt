/*
 * Wraps a list of Record messages into one proto2 message, where each record is its own occurrence
 * of tag 1 on the wire. The constructor, which the Builder, copy and ADAPTER all use, routes the
 * list through immutableCopyOf. Unknown tags are kept as raw bytes, so they survive a decode
 * followed by a re-encode.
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

public class Envelope(
  record: List<Record> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Envelope, Envelope.Builder>(ADAPTER, unknownFields) {
  /**
   * Declared in the body rather than as a constructor property so that the incoming list goes
   * through immutableCopyOf. The decoder depends on this because it passes in its own mutable
   * list.
   */
  @field:WireField(
    tag = 1,
    adapter = "com.avast.analytics.sender.proto.Record#ADAPTER",
    label = WireField.Label.REPEATED,
  )
  public val record: List<Record> = immutableCopyOf("record", record)

  public override fun newBuilder(): Builder {
    val builder = Builder()
    builder.record = record
    builder.addUnknownFields(unknownFields)
    return builder
  }

  /**
   * Lists compare element by element in order, so the same records in a different order make a
   * different Envelope.
   */
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Envelope) return false
    if (unknownFields != other.unknownFields) return false
    if (record != other.record) return false
    return true
  }

  /**
   * Cached in the inherited hashCode field, with 0 meaning not yet computed. The list hash depends
   * on record order.
   */
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + record.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * An empty record list prints Envelope{}.
   */
  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (record.isNotEmpty()) result += """record=$record"""
    return result.joinToString(prefix = "Envelope{", separator = ", ", postfix = "}")
  }

  public fun copy(record: List<Record> = this.record, unknownFields: ByteString = this.unknownFields): Envelope =
      Envelope(record, unknownFields)

  public class Builder : Message.Builder<Envelope, Builder>() {
    @JvmField
    public var record: List<Record> = emptyList()

    // checkElementsNotNull runs before storing. Assigning the public record field directly skips
    // this check.
    public fun record(record: List<Record>): Builder {
      checkElementsNotNull(record)
      this.record = record
      return this
    }

    public override fun build(): Envelope = Envelope(record, buildUnknownFields())
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Envelope> = object : ProtoAdapter<Envelope>(
      FieldEncoding.LENGTH_DELIMITED, 
      Envelope::class, 
      "type.googleapis.com/com.avast.analytics.sender.proto.Envelope", 
      Syntax.PROTO_2, 
      null
    ) {
      // asRepeated counts one tagged, length-delimited entry for each record. An empty list adds
      // 0.
      public override fun encodedSize(`value`: Envelope): Int {
        var size = value.unknownFields.size
        size += Record.ADAPTER.asRepeated().encodedSizeWithTag(1, value.record)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: Envelope) {
        Record.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.record)
        writer.writeBytes(value.unknownFields)
      }

      // Each tag-1 occurrence appends one record, so wire order becomes list order, and the
      // records do not need to be next to each other in the input.
      public override fun decode(reader: ProtoReader): Envelope {
        val record = mutableListOf<Record>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> record.add(Record.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return Envelope(
          record = record,
          unknownFields = unknownFields
        )
      }

      // Besides clearing the unknown bytes, each record is passed through Record.ADAPTER's
      // redaction, so redaction reaches the nested messages too.
      public override fun redact(`value`: Envelope): Envelope = value.copy(
        record = value.record.redactElements(Record.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
