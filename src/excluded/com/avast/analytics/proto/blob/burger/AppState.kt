/*
 * Holds an immutable proto2 message with two optional integer counts and an optional boolean flag.
 * The companion ADAPTER converts it to and from the Wire binary format. Decoding builds an
 * AppState from a ProtoReader, and encoding writes only the fields that are set. Tags the decoder
 * does not know are kept as raw bytes in unknownFields, so decoding and then re-encoding preserves
 * them. Builder and copy are the two ways to get a changed instance, because the message never
 * changes after construction.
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

class AppState(
  ignored_issues: Int? = null,
  unresolved_issues: Int? = null,
  widget: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AppState, AppState.Builder>(ADAPTER, unknownFields) {
  /**
   * Tag 1 is written as an int32 varint; null means the field is absent and nothing is written for
   * it.
   */
  @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  val ignored_issues: Int? = ignored_issues

  @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  val unresolved_issues: Int? = unresolved_issues

  @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val widget: Boolean? = widget

  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.ignored_issues = ignored_issues
    builder.unresolved_issues = unresolved_issues
    builder.widget = widget
    builder.addUnknownFields(unknownFields)
    return builder
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AppState) return false
    // Unknown bytes count toward equality, so two messages with identical known fields still
    // differ if only one carried unrecognized tags.
    if (unknownFields != other.unknownFields) return false
    if (ignored_issues != other.ignored_issues) return false
    if (unresolved_issues != other.unresolved_issues) return false
    if (widget != other.widget) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really comes out as 0 is just recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (ignored_issues?.hashCode() ?: 0)
      result = result * 37 + (unresolved_issues?.hashCode() ?: 0)
      result = result * 37 + (widget?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Null fields are left out and unknown bytes are never shown, so ignored_issues=3 with
    // widget=true prints AppState{ignored_issues=3, widget=true}.
    if (ignored_issues != null) result += """ignored_issues=$ignored_issues"""
    if (unresolved_issues != null) result += """unresolved_issues=$unresolved_issues"""
    if (widget != null) result += """widget=$widget"""
    return result.joinToString(prefix = "AppState{", separator = ", ", postfix = "}")
  }

  fun copy(
    ignored_issues: Int? = this.ignored_issues,
    unresolved_issues: Int? = this.unresolved_issues,
    widget: Boolean? = this.widget,
    unknownFields: ByteString = this.unknownFields
  ): AppState = AppState(ignored_issues, unresolved_issues, widget, unknownFields)

  class Builder : Message.Builder<AppState, Builder>() {
    @JvmField
    var ignored_issues: Int? = null

    @JvmField
    var unresolved_issues: Int? = null

    @JvmField
    var widget: Boolean? = null

    fun ignored_issues(ignored_issues: Int?) = apply {
      this.ignored_issues = ignored_issues
    }

    fun unresolved_issues(unresolved_issues: Int?) = apply {
      this.unresolved_issues = unresolved_issues
    }

    fun widget(widget: Boolean?) = apply {
      this.widget = widget
    }

    // buildUnknownFields returns the bytes given to addUnknownFields, which is how newBuilder
    // carries unrecognized tags into the rebuilt message.
    override fun build(): AppState = AppState(
      ignored_issues = ignored_issues,
      unresolved_issues = unresolved_issues,
      widget = widget,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AppState> = object : ProtoAdapter<AppState>(
      FieldEncoding.LENGTH_DELIMITED, 
      AppState::class, 
      "type.googleapis.com/com.avast.analytics.proto.blob.burger.AppState", 
      Syntax.PROTO_2, 
      null
    ) {
      // Must agree byte for byte with encode, since it supplies the length prefix when this
      // message is nested. A null field adds 0. ignored_issues=5 adds 2 (one tag byte and one
      // varint byte). A negative int32 adds 11, because it is sign-extended to a ten-byte varint.
      override fun encodedSize(value: AppState): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.ignored_issues)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.unresolved_issues)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.widget)
        return size
      }

      override fun encode(writer: ProtoWriter, value: AppState) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ignored_issues)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.unresolved_issues)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.widget)
        // Unknown bytes always follow the known fields, so a re-encoded message may order its tags
        // differently from the input it was decoded from.
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): AppState {
        var ignored_issues: Int? = null
        var unresolved_issues: Int? = null
        var widget: Boolean? = null
        // forEachTag reads tags until the message ends and returns the bytes of every tag kept by
        // readUnknownField; a tag seen twice keeps its last value.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> ignored_issues = ProtoAdapter.INT32.decode(reader)
            2 -> unresolved_issues = ProtoAdapter.INT32.decode(reader)
            3 -> widget = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AppState(
          ignored_issues = ignored_issues,
          unresolved_issues = unresolved_issues,
          widget = widget,
          unknownFields = unknownFields
        )
      }

      // No field is marked redacted, so only the unknown bytes are dropped and all three known
      // values survive.
      override fun redact(value: AppState): AppState = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
