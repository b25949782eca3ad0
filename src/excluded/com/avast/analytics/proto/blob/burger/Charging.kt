/*
 * Represents an immutable proto2 message of three optional boolean flags and serializes it with
 * the Wire library through the companion ADAPTER. The adapter's decode turns a ProtoReader stream
 * into a Charging, and encode and encodedSize write it back. Tags other than 1 to 3 travel along
 * as raw bytes in unknownFields. Changed instances come from copy, or from newBuilder followed by
 * build, and both keep those raw bytes.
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

class Charging(
  booster_state: Boolean? = null,
  is_silent: Boolean? = null,
  optimalization_state: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<Charging, Charging.Builder>(ADAPTER, unknownFields) {
  /**
   * Tag 1 is a bool varint. Null means not present, which differs from false, because false is
   * still written with its tag.
   */
  @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val booster_state: Boolean? = booster_state

  @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val is_silent: Boolean? = is_silent

  @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val optimalization_state: Boolean? = optimalization_state

  /**
   * Copies every field plus the unknown bytes, so newBuilder().build() equals the original
   * message.
   */
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.booster_state = booster_state
    builder.is_silent = is_silent
    builder.optimalization_state = optimalization_state
    builder.addUnknownFields(unknownFields)
    return builder
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Charging) return false
    if (unknownFields != other.unknownFields) return false
    if (booster_state != other.booster_state) return false
    if (is_silent != other.is_silent) return false
    if (optimalization_state != other.optimalization_state) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    // The hash is computed on the first call and then stored. Each nullable flag is folded in as
    // result * 37 plus its hash, or plus 0 when it is null.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (booster_state?.hashCode() ?: 0)
      result = result * 37 + (is_silent?.hashCode() ?: 0)
      result = result * 37 + (optimalization_state?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only non-null flags appear, so is_silent=false alone prints Charging{is_silent=false};
    // unknown bytes are never printed.
    if (booster_state != null) result += """booster_state=$booster_state"""
    if (is_silent != null) result += """is_silent=$is_silent"""
    if (optimalization_state != null) result += """optimalization_state=$optimalization_state"""
    return result.joinToString(prefix = "Charging{", separator = ", ", postfix = "}")
  }

  /**
   * Each parameter defaults to the current value, so copy(is_silent = true) changes only that one
   * flag.
   */
  fun copy(
    booster_state: Boolean? = this.booster_state,
    is_silent: Boolean? = this.is_silent,
    optimalization_state: Boolean? = this.optimalization_state,
    unknownFields: ByteString = this.unknownFields
  ): Charging = Charging(booster_state, is_silent, optimalization_state, unknownFields)

  class Builder : Message.Builder<Charging, Builder>() {
    @JvmField
    var booster_state: Boolean? = null

    @JvmField
    var is_silent: Boolean? = null

    @JvmField
    var optimalization_state: Boolean? = null

    fun booster_state(booster_state: Boolean?) = apply {
      this.booster_state = booster_state
    }

    fun is_silent(is_silent: Boolean?) = apply {
      this.is_silent = is_silent
    }

    fun optimalization_state(optimalization_state: Boolean?) = apply {
      this.optimalization_state = optimalization_state
    }

    override fun build(): Charging = Charging(
      booster_state = booster_state,
      is_silent = is_silent,
      optimalization_state = optimalization_state,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Charging> = object : ProtoAdapter<Charging>(
      FieldEncoding.LENGTH_DELIMITED, 
      Charging::class, 
      "type.googleapis.com/com.avast.analytics.proto.blob.burger.Charging", 
      Syntax.PROTO_2, 
      null
    ) {
      // Each set flag costs 2 bytes (a tag byte plus a one-byte varint) and a null flag costs 0. A
      // message with all three flags set and no unknown bytes is therefore 6 bytes. This total
      // must match what encode writes.
      override fun encodedSize(value: Charging): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.booster_state)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_silent)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.optimalization_state)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Charging) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.booster_state)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_silent)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.optimalization_state)
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): Charging {
        var booster_state: Boolean? = null
        var is_silent: Boolean? = null
        var optimalization_state: Boolean? = null
        // Unrecognized tags are copied by readUnknownField and returned as the bytes for
        // unknownFields; a repeated tag overwrites, so its last occurrence wins.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> booster_state = ProtoAdapter.BOOL.decode(reader)
            2 -> is_silent = ProtoAdapter.BOOL.decode(reader)
            3 -> optimalization_state = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Charging(
          booster_state = booster_state,
          is_silent = is_silent,
          optimalization_state = optimalization_state,
          unknownFields = unknownFields
        )
      }

      // No field is marked redacted, so redaction only clears the unknown bytes.
      override fun redact(value: Charging): Charging = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
