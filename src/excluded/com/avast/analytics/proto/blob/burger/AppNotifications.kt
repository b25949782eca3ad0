/*
 * Models a proto2 message of 24 optional fields (22 nullable booleans and two enum-typed values)
 * and converts it to and from the protobuf wire format through the Wire runtime. Instances are
 * immutable, and there are two ways to change one: copy returns a new instance directly, while
 * newBuilder hands out a mutable Builder whose build produces a fresh instance. The companion
 * ADAPTER does all byte work: encodedSize and encode walk the fields in tag order, and decode
 * reads tags into locals before it constructs the result. Any tag the adapter does not recognise,
 * and any enum number outside the known constants, is kept in unknownFields, so a decode followed
 * by an encode writes those bytes back out.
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
 * Each constructor property carries its field number and the adapter that reads and writes it.
 * Null means the field was absent on the wire, which under proto2 is distinct from an explicit
 * false. unknownFields defaults to empty and is passed to the Message base class, which owns it
 * and exposes it through unknownFields and unknownFields().
 */
class AppNotifications(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val charging_screen: Boolean? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val power_safe_lowbattery: Boolean? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val power_safe_auto: Boolean? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val promotions: Boolean? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val clipboard: Boolean? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val sensitive_apps: Boolean? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val app_shield: Boolean? = null,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val spam: Boolean? = null,
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val scan_complete: Boolean? = null,
  @field:WireField(
    tag = 10,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val browser_history: Boolean? = null,
  @field:WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val task_killer: Boolean? = null,
  @field:WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val safe_clean: Boolean? = null,
  @field:WireField(
    tag = 13,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val wifi_scan: Boolean? = null,
  @field:WireField(
    tag = 14,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val wifi_speed: Boolean? = null,
  @field:WireField(
    tag = 15,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val unknown_network: Boolean? = null,
  @field:WireField(
    tag = 16,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val data_usage_permanent: Boolean? = null,
  @field:WireField(
    tag = 17,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val data_usage_limit_reached: Boolean? = null,
  @field:WireField(
    tag = 18,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val data_usage_day_limit_reached: Boolean? = null,
  @field:WireField(
    tag = 19,
    adapter = "com.avast.analytics.proto.blob.burger.DataUsageWarnState#ADAPTER"
  )
  val data_usage_warn_state: DataUsageWarnState? = null,
  @field:WireField(
    tag = 20,
    adapter = "com.avast.analytics.proto.blob.burger.PermanentState#ADAPTER"
  )
  val permanent_state: PermanentState? = null,
  @field:WireField(
    tag = 21,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val auto_scan_unknown_networks: Boolean? = null,
  @field:WireField(
    tag = 22,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val sensitive_content_detected: Boolean? = null,
  @field:WireField(
    tag = 23,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val android_app_notifications: Boolean? = null,
  @field:WireField(
    tag = 24,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  val my_statistics: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AppNotifications, AppNotifications.Builder>(ADAPTER, unknownFields) {
  // Builds a new instance with selected fields replaced. Each parameter defaults to the current
  // value, so copy(spam = true) changes only tag 8 and keeps everything else, including the
  // unknown-field bytes. Passing null explicitly clears a field, which then disappears from
  // encoding and from toString. The receiver itself is left unchanged.
  fun copy(
    charging_screen: Boolean? = this.charging_screen,
    power_safe_lowbattery: Boolean? = this.power_safe_lowbattery,
    power_safe_auto: Boolean? = this.power_safe_auto,
    promotions: Boolean? = this.promotions,
    clipboard: Boolean? = this.clipboard,
    sensitive_apps: Boolean? = this.sensitive_apps,
    app_shield: Boolean? = this.app_shield,
    spam: Boolean? = this.spam,
    scan_complete: Boolean? = this.scan_complete,
    browser_history: Boolean? = this.browser_history,
    task_killer: Boolean? = this.task_killer,
    safe_clean: Boolean? = this.safe_clean,
    wifi_scan: Boolean? = this.wifi_scan,
    wifi_speed: Boolean? = this.wifi_speed,
    unknown_network: Boolean? = this.unknown_network,
    data_usage_permanent: Boolean? = this.data_usage_permanent,
    data_usage_limit_reached: Boolean? = this.data_usage_limit_reached,
    data_usage_day_limit_reached: Boolean? = this.data_usage_day_limit_reached,
    data_usage_warn_state: DataUsageWarnState? = this.data_usage_warn_state,
    permanent_state: PermanentState? = this.permanent_state,
    auto_scan_unknown_networks: Boolean? = this.auto_scan_unknown_networks,
    sensitive_content_detected: Boolean? = this.sensitive_content_detected,
    android_app_notifications: Boolean? = this.android_app_notifications,
    my_statistics: Boolean? = this.my_statistics,
    unknownFields: ByteString = this.unknownFields()
  ): AppNotifications = AppNotifications(charging_screen, power_safe_lowbattery, power_safe_auto,
      promotions, clipboard, sensitive_apps, app_shield, spam, scan_complete, browser_history,
      task_killer, safe_clean, wifi_scan, wifi_speed, unknown_network, data_usage_permanent,
      data_usage_limit_reached, data_usage_day_limit_reached, data_usage_warn_state, permanent_state,
      auto_scan_unknown_networks, sensitive_content_detected, android_app_notifications,
      my_statistics, unknownFields)

  // Returns a mutable Builder preloaded with every field of this message, for code that prefers a
  // setter chain. Editing the builder never affects this instance, because build constructs a new
  // one.
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.charging_screen = charging_screen
    builder.power_safe_lowbattery = power_safe_lowbattery
    builder.power_safe_auto = power_safe_auto
    builder.promotions = promotions
    builder.clipboard = clipboard
    builder.sensitive_apps = sensitive_apps
    builder.app_shield = app_shield
    builder.spam = spam
    builder.scan_complete = scan_complete
    builder.browser_history = browser_history
    builder.task_killer = task_killer
    builder.safe_clean = safe_clean
    builder.wifi_scan = wifi_scan
    builder.wifi_speed = wifi_speed
    builder.unknown_network = unknown_network
    builder.data_usage_permanent = data_usage_permanent
    builder.data_usage_limit_reached = data_usage_limit_reached
    builder.data_usage_day_limit_reached = data_usage_day_limit_reached
    builder.data_usage_warn_state = data_usage_warn_state
    builder.permanent_state = permanent_state
    builder.auto_scan_unknown_networks = auto_scan_unknown_networks
    builder.sensitive_content_detected = sensitive_content_detected
    builder.android_app_notifications = android_app_notifications
    builder.my_statistics = my_statistics
    // The unknown bytes are carried over as well, so a message rebuilt from this builder still
    // re-encodes the fields it could not interpret. Without this line they would be silently
    // dropped on the next build.
    builder.addUnknownFields(unknownFields)
    return builder
  }

  // Two messages are equal only when every field matches and their unknown-field bytes also match.
  // A message decoded from bytes that contain an extra unrecognised tag therefore differs from one
  // built with the same known values. The nullable comparisons treat null and false as different
  // values.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    // An object of any other type, and null, is never equal to this message.
    if (other !is AppNotifications) return false
    // Unknown fields are compared first, and the checks after this one follow declaration order
    // and stop at the first difference.
    if (unknownFields != other.unknownFields) return false
    if (charging_screen != other.charging_screen) return false
    if (power_safe_lowbattery != other.power_safe_lowbattery) return false
    if (power_safe_auto != other.power_safe_auto) return false
    if (promotions != other.promotions) return false
    if (clipboard != other.clipboard) return false
    if (sensitive_apps != other.sensitive_apps) return false
    if (app_shield != other.app_shield) return false
    if (spam != other.spam) return false
    if (scan_complete != other.scan_complete) return false
    if (browser_history != other.browser_history) return false
    if (task_killer != other.task_killer) return false
    if (safe_clean != other.safe_clean) return false
    if (wifi_scan != other.wifi_scan) return false
    if (wifi_speed != other.wifi_speed) return false
    if (unknown_network != other.unknown_network) return false
    if (data_usage_permanent != other.data_usage_permanent) return false
    if (data_usage_limit_reached != other.data_usage_limit_reached) return false
    if (data_usage_day_limit_reached != other.data_usage_day_limit_reached) return false
    if (data_usage_warn_state != other.data_usage_warn_state) return false
    if (permanent_state != other.permanent_state) return false
    if (auto_scan_unknown_networks != other.auto_scan_unknown_networks) return false
    if (sensitive_content_detected != other.sensitive_content_detected) return false
    if (android_app_notifications != other.android_app_notifications) return false
    if (my_statistics != other.my_statistics) return false
    return true
  }

  // Computes the hash once and stores it in the base class's hashCode field, which stays valid
  // because the message is immutable. A computed result of exactly zero cannot be told apart from
  // "not yet computed", so in that case the loop below runs again on every call.
  override fun hashCode(): Int {
    // Reads the cached hash kept by the Message base class; zero means it has not been computed
    // yet.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies the running value by 37 and adds the next field's hash. A null field
      // adds 0, while on the JVM true adds 1231 and false adds 1237. With a running value h,
      // charging_screen = true gives h * 37 + 1231, and null gives h * 37.
      result = result * 37 + charging_screen.hashCode()
      result = result * 37 + power_safe_lowbattery.hashCode()
      result = result * 37 + power_safe_auto.hashCode()
      result = result * 37 + promotions.hashCode()
      result = result * 37 + clipboard.hashCode()
      result = result * 37 + sensitive_apps.hashCode()
      result = result * 37 + app_shield.hashCode()
      result = result * 37 + spam.hashCode()
      result = result * 37 + scan_complete.hashCode()
      result = result * 37 + browser_history.hashCode()
      result = result * 37 + task_killer.hashCode()
      result = result * 37 + safe_clean.hashCode()
      result = result * 37 + wifi_scan.hashCode()
      result = result * 37 + wifi_speed.hashCode()
      result = result * 37 + unknown_network.hashCode()
      result = result * 37 + data_usage_permanent.hashCode()
      result = result * 37 + data_usage_limit_reached.hashCode()
      result = result * 37 + data_usage_day_limit_reached.hashCode()
      result = result * 37 + data_usage_warn_state.hashCode()
      result = result * 37 + permanent_state.hashCode()
      result = result * 37 + auto_scan_unknown_networks.hashCode()
      result = result * 37 + sensitive_content_detected.hashCode()
      result = result * 37 + android_app_notifications.hashCode()
      result = result * 37 + my_statistics.hashCode()
      // Written back so that later calls return the stored value and skip the loop above.
      super.hashCode = result
    }
    return result
  }

  // Lists only the non-null fields, in declaration order, each as name=value, joined by ", "
  // inside braces. For example, with clipboard = false, spam = true and everything else null, it
  // returns AppNotifications{clipboard=false, spam=true}. An all-null message gives
  // AppNotifications{}, because joinToString adds the prefix and postfix even to an empty list.
  // Unknown fields never appear in the output.
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (charging_screen != null) result += """charging_screen=$charging_screen"""
    if (power_safe_lowbattery != null) result += """power_safe_lowbattery=$power_safe_lowbattery"""
    if (power_safe_auto != null) result += """power_safe_auto=$power_safe_auto"""
    if (promotions != null) result += """promotions=$promotions"""
    if (clipboard != null) result += """clipboard=$clipboard"""
    if (sensitive_apps != null) result += """sensitive_apps=$sensitive_apps"""
    if (app_shield != null) result += """app_shield=$app_shield"""
    if (spam != null) result += """spam=$spam"""
    if (scan_complete != null) result += """scan_complete=$scan_complete"""
    if (browser_history != null) result += """browser_history=$browser_history"""
    if (task_killer != null) result += """task_killer=$task_killer"""
    if (safe_clean != null) result += """safe_clean=$safe_clean"""
    if (wifi_scan != null) result += """wifi_scan=$wifi_scan"""
    if (wifi_speed != null) result += """wifi_speed=$wifi_speed"""
    if (unknown_network != null) result += """unknown_network=$unknown_network"""
    if (data_usage_permanent != null) result +=
        """data_usage_permanent=$data_usage_permanent"""
    if (data_usage_limit_reached != null) result +=
        """data_usage_limit_reached=$data_usage_limit_reached"""
    if (data_usage_day_limit_reached != null) result +=
        """data_usage_day_limit_reached=$data_usage_day_limit_reached"""
    if (data_usage_warn_state != null) result +=
        """data_usage_warn_state=$data_usage_warn_state"""
    if (permanent_state != null) result += """permanent_state=$permanent_state"""
    if (auto_scan_unknown_networks != null) result +=
        """auto_scan_unknown_networks=$auto_scan_unknown_networks"""
    if (sensitive_content_detected != null) result +=
        """sensitive_content_detected=$sensitive_content_detected"""
    if (android_app_notifications != null) result +=
        """android_app_notifications=$android_app_notifications"""
    if (my_statistics != null) result += """my_statistics=$my_statistics"""
    return result.joinToString(prefix = "AppNotifications{", separator = ", ", postfix = "}")
  }

  // The mutable counterpart of the message, used by newBuilder and by Java callers. Every field
  // starts null, so build() on a fresh Builder yields a message with no fields set. The inherited
  // unknown-field buffer is filled by addUnknownFields and read back by buildUnknownFields.
  class Builder : Message.Builder<AppNotifications, Builder>() {
    @JvmField
    var charging_screen: Boolean? = null

    @JvmField
    var power_safe_lowbattery: Boolean? = null

    @JvmField
    var power_safe_auto: Boolean? = null

    @JvmField
    var promotions: Boolean? = null

    @JvmField
    var clipboard: Boolean? = null

    @JvmField
    var sensitive_apps: Boolean? = null

    @JvmField
    var app_shield: Boolean? = null

    @JvmField
    var spam: Boolean? = null

    @JvmField
    var scan_complete: Boolean? = null

    @JvmField
    var browser_history: Boolean? = null

    @JvmField
    var task_killer: Boolean? = null

    @JvmField
    var safe_clean: Boolean? = null

    @JvmField
    var wifi_scan: Boolean? = null

    @JvmField
    var wifi_speed: Boolean? = null

    @JvmField
    var unknown_network: Boolean? = null

    @JvmField
    var data_usage_permanent: Boolean? = null

    @JvmField
    var data_usage_limit_reached: Boolean? = null

    @JvmField
    var data_usage_day_limit_reached: Boolean? = null

    @JvmField
    var data_usage_warn_state: DataUsageWarnState? = null

    @JvmField
    var permanent_state: PermanentState? = null

    @JvmField
    var auto_scan_unknown_networks: Boolean? = null

    @JvmField
    var sensitive_content_detected: Boolean? = null

    @JvmField
    var android_app_notifications: Boolean? = null

    @JvmField
    var my_statistics: Boolean? = null

    /**
     * Each setter assigns one field and returns the same Builder, so calls can be chained. Passing
     * null clears the field, and no setter validates its input.
     */
    fun charging_screen(charging_screen: Boolean?): Builder {
      this.charging_screen = charging_screen
      return this
    }

    fun power_safe_lowbattery(power_safe_lowbattery: Boolean?): Builder {
      this.power_safe_lowbattery = power_safe_lowbattery
      return this
    }

    fun power_safe_auto(power_safe_auto: Boolean?): Builder {
      this.power_safe_auto = power_safe_auto
      return this
    }

    fun promotions(promotions: Boolean?): Builder {
      this.promotions = promotions
      return this
    }

    fun clipboard(clipboard: Boolean?): Builder {
      this.clipboard = clipboard
      return this
    }

    fun sensitive_apps(sensitive_apps: Boolean?): Builder {
      this.sensitive_apps = sensitive_apps
      return this
    }

    fun app_shield(app_shield: Boolean?): Builder {
      this.app_shield = app_shield
      return this
    }

    fun spam(spam: Boolean?): Builder {
      this.spam = spam
      return this
    }

    fun scan_complete(scan_complete: Boolean?): Builder {
      this.scan_complete = scan_complete
      return this
    }

    fun browser_history(browser_history: Boolean?): Builder {
      this.browser_history = browser_history
      return this
    }

    fun task_killer(task_killer: Boolean?): Builder {
      this.task_killer = task_killer
      return this
    }

    fun safe_clean(safe_clean: Boolean?): Builder {
      this.safe_clean = safe_clean
      return this
    }

    fun wifi_scan(wifi_scan: Boolean?): Builder {
      this.wifi_scan = wifi_scan
      return this
    }

    fun wifi_speed(wifi_speed: Boolean?): Builder {
      this.wifi_speed = wifi_speed
      return this
    }

    fun unknown_network(unknown_network: Boolean?): Builder {
      this.unknown_network = unknown_network
      return this
    }

    fun data_usage_permanent(data_usage_permanent: Boolean?): Builder {
      this.data_usage_permanent = data_usage_permanent
      return this
    }

    fun data_usage_limit_reached(data_usage_limit_reached: Boolean?): Builder {
      this.data_usage_limit_reached = data_usage_limit_reached
      return this
    }

    fun data_usage_day_limit_reached(data_usage_day_limit_reached: Boolean?): Builder {
      this.data_usage_day_limit_reached = data_usage_day_limit_reached
      return this
    }

    fun data_usage_warn_state(data_usage_warn_state: DataUsageWarnState?): Builder {
      this.data_usage_warn_state = data_usage_warn_state
      return this
    }

    fun permanent_state(permanent_state: PermanentState?): Builder {
      this.permanent_state = permanent_state
      return this
    }

    fun auto_scan_unknown_networks(auto_scan_unknown_networks: Boolean?): Builder {
      this.auto_scan_unknown_networks = auto_scan_unknown_networks
      return this
    }

    fun sensitive_content_detected(sensitive_content_detected: Boolean?): Builder {
      this.sensitive_content_detected = sensitive_content_detected
      return this
    }

    fun android_app_notifications(android_app_notifications: Boolean?): Builder {
      this.android_app_notifications = android_app_notifications
      return this
    }

    fun my_statistics(my_statistics: Boolean?): Builder {
      this.my_statistics = my_statistics
      return this
    }

    /**
     * Creates an immutable message from the current field values. The builder stays usable
     * afterwards, and later changes to it do not reach messages already built.
     */
    override fun build(): AppNotifications = AppNotifications(
      charging_screen = charging_screen,
      power_safe_lowbattery = power_safe_lowbattery,
      power_safe_auto = power_safe_auto,
      promotions = promotions,
      clipboard = clipboard,
      sensitive_apps = sensitive_apps,
      app_shield = app_shield,
      spam = spam,
      scan_complete = scan_complete,
      browser_history = browser_history,
      task_killer = task_killer,
      safe_clean = safe_clean,
      wifi_scan = wifi_scan,
      wifi_speed = wifi_speed,
      unknown_network = unknown_network,
      data_usage_permanent = data_usage_permanent,
      data_usage_limit_reached = data_usage_limit_reached,
      data_usage_day_limit_reached = data_usage_day_limit_reached,
      data_usage_warn_state = data_usage_warn_state,
      permanent_state = permanent_state,
      auto_scan_unknown_networks = auto_scan_unknown_networks,
      sensitive_content_detected = sensitive_content_detected,
      android_app_notifications = android_app_notifications,
      my_statistics = my_statistics,
      unknownFields = buildUnknownFields()
    )
  }

  companion object {
    /**
     * A single shared adapter, referenced by the Message base class and by any message that embeds
     * this one. It holds no fields of its own, so one instance serves all calls. The type URL
     * string identifies the message when it is packed into an Any. LENGTH_DELIMITED is used
     * because an embedded message is written as a length-prefixed run of bytes.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<AppNotifications> = object : ProtoAdapter<AppNotifications>(
      FieldEncoding.LENGTH_DELIMITED, 
      AppNotifications::class, 
      "type.googleapis.com/com.avast.analytics.proto.blob.burger.AppNotifications", 
      Syntax.PROTO_2, 
      null
    ) {
      // Sums the bytes that encode will write, so that a writer can put the length in front of an
      // embedded copy. encodedSizeWithTag returns 0 for a null value, so absent fields cost
      // nothing. A present boolean with a tag from 1 to 15 costs one key byte plus one value byte;
      // charging_screen, for instance, costs 2 bytes.
      override fun encodedSize(value: AppNotifications): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.charging_screen)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.power_safe_lowbattery)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.power_safe_auto)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.promotions)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.clipboard)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.sensitive_apps)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.app_shield)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.spam)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(9, value.scan_complete)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(10, value.browser_history)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(11, value.task_killer)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(12, value.safe_clean)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(13, value.wifi_scan)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(14, value.wifi_speed)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(15, value.unknown_network)
        // From tag 16 on, the key needs two varint bytes, because 16 shifted left by 3 is 128.
        // Each boolean from here through tag 24 therefore costs 3 bytes when set.
        size += ProtoAdapter.BOOL.encodedSizeWithTag(16, value.data_usage_permanent)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(17, value.data_usage_limit_reached)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(18, value.data_usage_day_limit_reached)
        // Enum fields are sized by their own adapters. A set value contributes its key plus the
        // varint of its number.
        size += DataUsageWarnState.ADAPTER.encodedSizeWithTag(19, value.data_usage_warn_state)
        size += PermanentState.ADAPTER.encodedSizeWithTag(20, value.permanent_state)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(21, value.auto_scan_unknown_networks)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(22, value.sensitive_content_detected)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(23, value.android_app_notifications)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(24, value.my_statistics)
        return size
      }

      // Writes each non-null field as a key and value in ascending tag order. Nulls are skipped,
      // while false is written explicitly because proto2 keeps field presence. This order and
      // content must stay in step with encodedSize, which has to report exactly the bytes written
      // here.
      override fun encode(writer: ProtoWriter, value: AppNotifications) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.charging_screen)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.power_safe_lowbattery)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.power_safe_auto)
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.promotions)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.clipboard)
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.sensitive_apps)
        ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.app_shield)
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.spam)
        ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.scan_complete)
        ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.browser_history)
        ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.task_killer)
        ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.safe_clean)
        ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.wifi_scan)
        ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.wifi_speed)
        ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.unknown_network)
        ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.data_usage_permanent)
        ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.data_usage_limit_reached)
        ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.data_usage_day_limit_reached)
        DataUsageWarnState.ADAPTER.encodeWithTag(writer, 19, value.data_usage_warn_state)
        PermanentState.ADAPTER.encodeWithTag(writer, 20, value.permanent_state)
        ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.auto_scan_unknown_networks)
        ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.sensitive_content_detected)
        ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.android_app_notifications)
        ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.my_statistics)
        // Unknown bytes go last. A message decoded with unrecognised tags in the middle re-encodes
        // them after the known fields, so the set of fields survives but the byte order can differ
        // from the input.
        writer.writeBytes(value.unknownFields)
      }

      // Reads the message field by field into local variables and builds one immutable instance at
      // the end, so a partly read message is never exposed. If a tag appears more than once, the
      // later value overwrites the earlier one. Tags with no case here go to readUnknownField,
      // which keeps them for re-encoding.
      override fun decode(reader: ProtoReader): AppNotifications {
        // Every local starts null, so a field absent from the input stays null in the result
        // instead of taking a default such as false.
        var charging_screen: Boolean? = null
        var power_safe_lowbattery: Boolean? = null
        var power_safe_auto: Boolean? = null
        var promotions: Boolean? = null
        var clipboard: Boolean? = null
        var sensitive_apps: Boolean? = null
        var app_shield: Boolean? = null
        var spam: Boolean? = null
        var scan_complete: Boolean? = null
        var browser_history: Boolean? = null
        var task_killer: Boolean? = null
        var safe_clean: Boolean? = null
        var wifi_scan: Boolean? = null
        var wifi_speed: Boolean? = null
        var unknown_network: Boolean? = null
        var data_usage_permanent: Boolean? = null
        var data_usage_limit_reached: Boolean? = null
        var data_usage_day_limit_reached: Boolean? = null
        var data_usage_warn_state: DataUsageWarnState? = null
        var permanent_state: PermanentState? = null
        var auto_scan_unknown_networks: Boolean? = null
        var sensitive_content_detected: Boolean? = null
        var android_app_notifications: Boolean? = null
        var my_statistics: Boolean? = null
        // forEachTag loops until the end of this message's bytes and calls the lambda with each
        // tag. It returns the unknown fields collected along the way as a ByteString.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // ProtoAdapter.BOOL reads a varint and maps 0 to false and 1 to true. Any other number
            // makes it throw, which aborts the whole decode.
            1 -> charging_screen = ProtoAdapter.BOOL.decode(reader)
            2 -> power_safe_lowbattery = ProtoAdapter.BOOL.decode(reader)
            3 -> power_safe_auto = ProtoAdapter.BOOL.decode(reader)
            4 -> promotions = ProtoAdapter.BOOL.decode(reader)
            5 -> clipboard = ProtoAdapter.BOOL.decode(reader)
            6 -> sensitive_apps = ProtoAdapter.BOOL.decode(reader)
            7 -> app_shield = ProtoAdapter.BOOL.decode(reader)
            8 -> spam = ProtoAdapter.BOOL.decode(reader)
            9 -> scan_complete = ProtoAdapter.BOOL.decode(reader)
            10 -> browser_history = ProtoAdapter.BOOL.decode(reader)
            11 -> task_killer = ProtoAdapter.BOOL.decode(reader)
            12 -> safe_clean = ProtoAdapter.BOOL.decode(reader)
            13 -> wifi_scan = ProtoAdapter.BOOL.decode(reader)
            14 -> wifi_speed = ProtoAdapter.BOOL.decode(reader)
            15 -> unknown_network = ProtoAdapter.BOOL.decode(reader)
            16 -> data_usage_permanent = ProtoAdapter.BOOL.decode(reader)
            17 -> data_usage_limit_reached = ProtoAdapter.BOOL.decode(reader)
            18 -> data_usage_day_limit_reached = ProtoAdapter.BOOL.decode(reader)
            // A number with no matching enum constant throws EnumConstantNotFoundException.
            // Instead of failing the decode, the field stays null and the raw number is saved as
            // an unknown varint under tag 19, so encode writes it back unchanged.
            19 -> try {
              data_usage_warn_state = DataUsageWarnState.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Handled the same way as tag 19: an unrecognised number leaves permanent_state null
            // and is preserved as an unknown varint under tag 20.
            20 -> try {
              permanent_state = PermanentState.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            21 -> auto_scan_unknown_networks = ProtoAdapter.BOOL.decode(reader)
            22 -> sensitive_content_detected = ProtoAdapter.BOOL.decode(reader)
            23 -> android_app_notifications = ProtoAdapter.BOOL.decode(reader)
            24 -> my_statistics = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // The unknownFields passed here come from forEachTag. They include both the skipped tags
        // and the enum numbers saved above.
        return AppNotifications(
          charging_screen = charging_screen,
          power_safe_lowbattery = power_safe_lowbattery,
          power_safe_auto = power_safe_auto,
          promotions = promotions,
          clipboard = clipboard,
          sensitive_apps = sensitive_apps,
          app_shield = app_shield,
          spam = spam,
          scan_complete = scan_complete,
          browser_history = browser_history,
          task_killer = task_killer,
          safe_clean = safe_clean,
          wifi_scan = wifi_scan,
          wifi_speed = wifi_speed,
          unknown_network = unknown_network,
          data_usage_permanent = data_usage_permanent,
          data_usage_limit_reached = data_usage_limit_reached,
          data_usage_day_limit_reached = data_usage_day_limit_reached,
          data_usage_warn_state = data_usage_warn_state,
          permanent_state = permanent_state,
          auto_scan_unknown_networks = auto_scan_unknown_networks,
          sensitive_content_detected = sensitive_content_detected,
          android_app_notifications = android_app_notifications,
          my_statistics = my_statistics,
          unknownFields = unknownFields
        )
      }

      // Strips only the unknown-field bytes. Every known field is kept as it is, because none of
      // the WireField annotations marks a field as redacted.
      override fun redact(value: AppNotifications): AppNotifications = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * As a private constant in the companion, this compiles to a static field of AppNotifications.
     * It fixes the Java serialization version at zero, so the serialization runtime does not
     * derive one from the class shape.
     */
    private const val serialVersionUID: Long = 0L
  }
}
