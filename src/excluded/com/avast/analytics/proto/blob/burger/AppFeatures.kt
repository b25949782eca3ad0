/*
 * Holds ten optional AppFeature entries, each under a fixed protobuf field tag, as an immutable
 * proto2 message, and converts it to and from the wire format through the ADAPTER object in the
 * companion. Decoding reads tags one at a time into locals and builds the message at the end.
 * Encoding writes each present entry in tag order and then appends unrecognised bytes kept from
 * decoding. Builder is the mutable path: newBuilder copies the current values into it and build
 * makes a new immutable message, while copy does the same in one call. Equality and the cached
 * hash cover the unknown bytes as well as the ten entries.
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
 * Every entry is nullable and defaults to null, meaning absent. Field tags run 1 to 7 and 9 to 11,
 * and no field takes tag 8. The unknownFields bytes carry any fields a decoder did not recognise,
 * so they survive a decode and re-encode.
 */
class AppFeatures(
  @field:WireField(
    tag = 1,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val charging_screen: AppFeature? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val app_locking: AppFeature? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val data_usage: AppFeature? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val antitheft: AppFeature? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val photo_vault: AppFeature? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val call_blocker: AppFeature? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val firewall: AppFeature? = null,
  @field:WireField(
    tag = 9,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val account_login: AppFeature? = null,
  @field:WireField(
    tag = 10,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val app_insights: AppFeature? = null,
  @field:WireField(
    tag = 11,
    adapter = "com.avast.analytics.proto.blob.burger.AppFeature#ADAPTER"
  )
  @JvmField
  val hack_alerts: AppFeature? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AppFeatures, AppFeatures.Builder>(ADAPTER, unknownFields) {
  // Copies all ten entries and the unknown bytes into a fresh Builder, so setting values on it
  // leaves this message unchanged. Calling build on the result with no edits gives a message equal
  // to this one.
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.charging_screen = charging_screen
    builder.app_locking = app_locking
    builder.data_usage = data_usage
    builder.antitheft = antitheft
    builder.photo_vault = photo_vault
    builder.call_blocker = call_blocker
    builder.firewall = firewall
    builder.account_login = account_login
    builder.app_insights = app_insights
    builder.hack_alerts = hack_alerts
    // addUnknownFields appends to what the builder already holds; the builder is new, so the
    // result holds exactly this message's unknown bytes.
    builder.addUnknownFields(unknownFields)
    return builder
  }

  // Each parameter defaults to the current value, so only named arguments change. Passing null
  // explicitly clears an entry: copy(firewall = null) keeps the other nine entries and the unknown
  // bytes.
  fun copy(
    charging_screen: AppFeature? = this.charging_screen,
    app_locking: AppFeature? = this.app_locking,
    data_usage: AppFeature? = this.data_usage,
    antitheft: AppFeature? = this.antitheft,
    photo_vault: AppFeature? = this.photo_vault,
    call_blocker: AppFeature? = this.call_blocker,
    firewall: AppFeature? = this.firewall,
    account_login: AppFeature? = this.account_login,
    app_insights: AppFeature? = this.app_insights,
    hack_alerts: AppFeature? = this.hack_alerts,
    unknownFields: ByteString = this.unknownFields
  ): AppFeatures = AppFeatures(charging_screen, app_locking, data_usage, antitheft, photo_vault,
      call_blocker, firewall, account_login, app_insights, hack_alerts, unknownFields)

  // Two messages are equal only when their unknown bytes match as well as all ten entries, so the
  // same known values with different unrecognised bytes compare unequal.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AppFeatures) return false
    return unknownFields == other.unknownFields
        && charging_screen == other.charging_screen
        && app_locking == other.app_locking
        && data_usage == other.data_usage
        && antitheft == other.antitheft
        && photo_vault == other.photo_vault
        && call_blocker == other.call_blocker
        && firewall == other.firewall
        && account_login == other.account_login
        && app_insights == other.app_insights
        && hack_alerts == other.hack_alerts
  }

  override fun hashCode(): Int {
    // The hashCode field inherited from Message caches the result. Zero means not yet computed, so
    // a hash that truly comes out as zero is recomputed on every call.
    var result = hashCode
    if (result == 0) {
      // Starts from the unknown bytes and folds in each entry as result * 37 + hash, with zero for
      // null. With all ten null, the result is the unknown-bytes hash times 37 to the tenth power,
      // wrapping on Int overflow. Each value that equals compares is mixed in here, so equal
      // messages hash alike.
      result = unknownFields.hashCode()
      result = result * 37 + (charging_screen?.hashCode() ?: 0)
      result = result * 37 + (app_locking?.hashCode() ?: 0)
      result = result * 37 + (data_usage?.hashCode() ?: 0)
      result = result * 37 + (antitheft?.hashCode() ?: 0)
      result = result * 37 + (photo_vault?.hashCode() ?: 0)
      result = result * 37 + (call_blocker?.hashCode() ?: 0)
      result = result * 37 + (firewall?.hashCode() ?: 0)
      result = result * 37 + (account_login?.hashCode() ?: 0)
      result = result * 37 + (app_insights?.hashCode() ?: 0)
      result = result * 37 + (hack_alerts?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Only non-null entries are listed, in tag order, and unknown bytes are never printed; a
    // message with no entries set prints as AppFeatures{}.
    val result = mutableListOf<String>()
    if (charging_screen != null) result += """charging_screen=$charging_screen"""
    if (app_locking != null) result += """app_locking=$app_locking"""
    if (data_usage != null) result += """data_usage=$data_usage"""
    if (antitheft != null) result += """antitheft=$antitheft"""
    if (photo_vault != null) result += """photo_vault=$photo_vault"""
    if (call_blocker != null) result += """call_blocker=$call_blocker"""
    if (firewall != null) result += """firewall=$firewall"""
    if (account_login != null) result += """account_login=$account_login"""
    if (app_insights != null) result += """app_insights=$app_insights"""
    if (hack_alerts != null) result += """hack_alerts=$hack_alerts"""
    return result.joinToString(prefix = "AppFeatures{", separator = ", ", postfix = "}")
  }

  // Mutable counterpart used by newBuilder and for step-by-step construction. Fields start as
  // null, and each setter returns the same Builder for chaining, so a null argument clears that
  // entry.
  class Builder : Message.Builder<AppFeatures, Builder>() {
    @JvmField
    var charging_screen: AppFeature? = null

    @JvmField
    var app_locking: AppFeature? = null

    @JvmField
    var data_usage: AppFeature? = null

    @JvmField
    var antitheft: AppFeature? = null

    @JvmField
    var photo_vault: AppFeature? = null

    @JvmField
    var call_blocker: AppFeature? = null

    @JvmField
    var firewall: AppFeature? = null

    @JvmField
    var account_login: AppFeature? = null

    @JvmField
    var app_insights: AppFeature? = null

    @JvmField
    var hack_alerts: AppFeature? = null

    fun charging_screen(charging_screen: AppFeature?): Builder {
      this.charging_screen = charging_screen
      return this
    }

    fun app_locking(app_locking: AppFeature?): Builder {
      this.app_locking = app_locking
      return this
    }

    fun data_usage(data_usage: AppFeature?): Builder {
      this.data_usage = data_usage
      return this
    }

    fun antitheft(antitheft: AppFeature?): Builder {
      this.antitheft = antitheft
      return this
    }

    fun photo_vault(photo_vault: AppFeature?): Builder {
      this.photo_vault = photo_vault
      return this
    }

    fun call_blocker(call_blocker: AppFeature?): Builder {
      this.call_blocker = call_blocker
      return this
    }

    fun firewall(firewall: AppFeature?): Builder {
      this.firewall = firewall
      return this
    }

    fun account_login(account_login: AppFeature?): Builder {
      this.account_login = account_login
      return this
    }

    fun app_insights(app_insights: AppFeature?): Builder {
      this.app_insights = app_insights
      return this
    }

    fun hack_alerts(hack_alerts: AppFeature?): Builder {
      this.hack_alerts = hack_alerts
      return this
    }

    /**
     * buildUnknownFields returns the bytes added through addUnknownFields, such as those
     * newBuilder carries over, so they reach the new message.
     */
    override fun build(): AppFeatures = AppFeatures(charging_screen, app_locking, data_usage,
        antitheft, photo_vault, call_blocker, firewall, account_login, app_insights, hack_alerts,
        buildUnknownFields())
  }

  companion object {
    /**
     * Single codec for the message. It is declared length-delimited because an AppFeatures value
     * embedded in another message is written as a length-prefixed block, and it follows proto2
     * rules.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<AppFeatures> = object : ProtoAdapter<AppFeatures>(
      FieldEncoding.LENGTH_DELIMITED, 
      AppFeatures::class, 
      "type.googleapis.com/com.avast.analytics.proto.blob.burger.AppFeatures", 
      Syntax.PROTO_2, 
      null
    ) {
      // Must total exactly the bytes encode writes, since a writer relies on it for length
      // prefixes. Each encodedSizeWithTag adds tag, length prefix and body for a present entry and
      // nothing for null, and the unknown bytes are counted as they are.
      override fun encodedSize(value: AppFeatures): Int {
        var size = value.unknownFields.size
        size += AppFeature.ADAPTER.encodedSizeWithTag(1, value.charging_screen)
        size += AppFeature.ADAPTER.encodedSizeWithTag(2, value.app_locking)
        size += AppFeature.ADAPTER.encodedSizeWithTag(3, value.data_usage)
        size += AppFeature.ADAPTER.encodedSizeWithTag(4, value.antitheft)
        size += AppFeature.ADAPTER.encodedSizeWithTag(5, value.photo_vault)
        size += AppFeature.ADAPTER.encodedSizeWithTag(6, value.call_blocker)
        size += AppFeature.ADAPTER.encodedSizeWithTag(7, value.firewall)
        size += AppFeature.ADAPTER.encodedSizeWithTag(9, value.account_login)
        size += AppFeature.ADAPTER.encodedSizeWithTag(10, value.app_insights)
        size += AppFeature.ADAPTER.encodedSizeWithTag(11, value.hack_alerts)
        return size
      }

      // Writes present entries in ascending tag order, skipping nulls, then the unknown bytes
      // unchanged at the end. Fields that were unrecognised on decode therefore come out after the
      // known ones, whatever their original position.
      override fun encode(writer: ProtoWriter, value: AppFeatures) {
        AppFeature.ADAPTER.encodeWithTag(writer, 1, value.charging_screen)
        AppFeature.ADAPTER.encodeWithTag(writer, 2, value.app_locking)
        AppFeature.ADAPTER.encodeWithTag(writer, 3, value.data_usage)
        AppFeature.ADAPTER.encodeWithTag(writer, 4, value.antitheft)
        AppFeature.ADAPTER.encodeWithTag(writer, 5, value.photo_vault)
        AppFeature.ADAPTER.encodeWithTag(writer, 6, value.call_blocker)
        AppFeature.ADAPTER.encodeWithTag(writer, 7, value.firewall)
        AppFeature.ADAPTER.encodeWithTag(writer, 9, value.account_login)
        AppFeature.ADAPTER.encodeWithTag(writer, 10, value.app_insights)
        AppFeature.ADAPTER.encodeWithTag(writer, 11, value.hack_alerts)
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): AppFeatures {
        var charging_screen: AppFeature? = null
        var app_locking: AppFeature? = null
        var data_usage: AppFeature? = null
        var antitheft: AppFeature? = null
        var photo_vault: AppFeature? = null
        var call_blocker: AppFeature? = null
        var firewall: AppFeature? = null
        var account_login: AppFeature? = null
        var app_insights: AppFeature? = null
        var hack_alerts: AppFeature? = null
        // forEachTag hands each field tag to the block and returns the bytes of every field passed
        // to readUnknownField, which here includes tag 8 and any tag above 11. Each known tag
        // decodes one nested AppFeature. If a tag appears twice, the later value replaces the
        // earlier one, because the branch assigns rather than merges.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> charging_screen = AppFeature.ADAPTER.decode(reader)
            2 -> app_locking = AppFeature.ADAPTER.decode(reader)
            3 -> data_usage = AppFeature.ADAPTER.decode(reader)
            4 -> antitheft = AppFeature.ADAPTER.decode(reader)
            5 -> photo_vault = AppFeature.ADAPTER.decode(reader)
            6 -> call_blocker = AppFeature.ADAPTER.decode(reader)
            7 -> firewall = AppFeature.ADAPTER.decode(reader)
            9 -> account_login = AppFeature.ADAPTER.decode(reader)
            10 -> app_insights = AppFeature.ADAPTER.decode(reader)
            11 -> hack_alerts = AppFeature.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Entries whose tags never appeared stay null, so an empty input yields a message with all
        // ten entries absent and empty unknown bytes.
        return AppFeatures(
          charging_screen = charging_screen,
          app_locking = app_locking,
          data_usage = data_usage,
          antitheft = antitheft,
          photo_vault = photo_vault,
          call_blocker = call_blocker,
          firewall = firewall,
          account_login = account_login,
          app_insights = app_insights,
          hack_alerts = hack_alerts,
          unknownFields = unknownFields
        )
      }

      // Builds a copy in which every present entry is passed through AppFeature's own redact,
      // while null entries stay null. The unknown bytes are replaced by empty bytes, so nothing
      // unrecognised survives redaction.
      override fun redact(value: AppFeatures): AppFeatures = value.copy(
        charging_screen = value.charging_screen?.let(AppFeature.ADAPTER::redact),
        app_locking = value.app_locking?.let(AppFeature.ADAPTER::redact),
        data_usage = value.data_usage?.let(AppFeature.ADAPTER::redact),
        antitheft = value.antitheft?.let(AppFeature.ADAPTER::redact),
        photo_vault = value.photo_vault?.let(AppFeature.ADAPTER::redact),
        call_blocker = value.call_blocker?.let(AppFeature.ADAPTER::redact),
        firewall = value.firewall?.let(AppFeature.ADAPTER::redact),
        account_login = value.account_login?.let(AppFeature.ADAPTER::redact),
        app_insights = value.app_insights?.let(AppFeature.ADAPTER::redact),
        hack_alerts = value.hack_alerts?.let(AppFeature.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Fixes the version number used when the message goes through Java serialization.
     */
    private const val serialVersionUID: Long = 0L
  }
}
