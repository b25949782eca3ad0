/*
 * Defines a protocol buffer message in proto2 syntax that groups seven optional nested messages,
 * one per field tag from 1 to 7, into one user context record. Instances are created through the
 * constructor, through Builder, or by ADAPTER.decode reading bytes. The companion ADAPTER sizes,
 * encodes and redacts instances, delegating each field to the nested type's own ADAPTER. Tags the
 * decoder does not recognise are kept as raw bytes in unknownFields and written back after the
 * known fields, so they survive a decode and encode round trip. hashCode caches its result in the
 * base class field, which stays valid because every field is a val.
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
 * Immutable message in which every field is nullable; null means the field is absent, and an
 * absent field is neither written nor shown by toString.
 */
class UserContext(
    @field:WireField(
        tag = 1,
        adapter = "com.avast.analytics.proto.blob.burger.Charging#ADAPTER"
    )
    @JvmField
    val charging: Charging? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.avast.analytics.proto.blob.burger.OtherAvastApps#ADAPTER"
    )
    @JvmField
    val avast_apps: OtherAvastApps? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.avast.analytics.proto.blob.burger.AppFeatures#ADAPTER"
    )
    @JvmField
    val features: AppFeatures? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.avast.analytics.proto.blob.burger.AppNotifications#ADAPTER"
    )
    @JvmField
    val notifications: AppNotifications? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.avast.analytics.proto.blob.burger.AppPermissions#ADAPTER"
    )
    @JvmField
    val permissions: AppPermissions? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.avast.analytics.proto.blob.burger.AppSettings#ADAPTER"
    )
    @JvmField
    val settings: AppSettings? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.avast.analytics.proto.blob.burger.AppState#ADAPTER"
    )
    @JvmField
    val app_state: AppState? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<UserContext, UserContext.Builder>(ADAPTER, unknownFields) {
    /**
     * Copies every field and the retained unknown bytes, so calling build() on the returned
     * builder without changes yields a message equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.charging = this.charging
        builder.avast_apps = this.avast_apps
        builder.features = this.features
        builder.notifications = this.notifications
        builder.permissions = this.permissions
        builder.settings = this.settings
        builder.app_state = this.app_state
        builder.addUnknownFields(unknownFields())
        return builder
    }

    /**
     * Each parameter defaults to the current value, so only the arguments named change; passing
     * null explicitly clears that field.
     */
    fun copy(
        charging: Charging? = this.charging,
        avast_apps: OtherAvastApps? = this.avast_apps,
        features: AppFeatures? = this.features,
        notifications: AppNotifications? = this.notifications,
        permissions: AppPermissions? = this.permissions,
        settings: AppSettings? = this.settings,
        app_state: AppState? = this.app_state,
        unknownFields: ByteString = this.unknownFields,
    ): UserContext = UserContext(charging, avast_apps, features, notifications, permissions, settings, app_state,
        unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UserContext) return false
        // Retained unknown bytes count toward equality, so two messages with identical known
        // fields but different unknown tags are not equal.
        if (unknownFields() != other.unknownFields()) return false
        return charging == other.charging &&
                avast_apps == other.avast_apps &&
                features == other.features &&
                notifications == other.notifications &&
                permissions == other.permissions &&
                settings == other.settings &&
                app_state == other.app_state
    }

    override fun hashCode(): Int {
        // A cached value of 0 means the hash has not been computed yet; a hash that really is 0 is
        // recomputed on every call, which costs time but still returns the same value.
        var result = super.hashCode
        if (result == 0) {
            // Starts from the unknown field hash, then folds in each field as result * 37 +
            // fieldHash; an absent field contributes 0, so with only charging set the steps after
            // the second just multiply by 37 five times.
            result = unknownFields().hashCode()
            result = result * 37 + (charging?.hashCode() ?: 0)
            result = result * 37 + (avast_apps?.hashCode() ?: 0)
            result = result * 37 + (features?.hashCode() ?: 0)
            result = result * 37 + (notifications?.hashCode() ?: 0)
            result = result * 37 + (permissions?.hashCode() ?: 0)
            result = result * 37 + (settings?.hashCode() ?: 0)
            result = result * 37 + (app_state?.hashCode() ?: 0)
            // Because every field is a val, the cached hash stays valid for the life of the
            // instance.
            super.hashCode = result
        }
        return result
    }

    /**
     * Lists only non-null fields and never the unknown bytes; with only settings set this gives
     * "UserContext{settings=...}", and with nothing set it gives "UserContext{}".
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (charging != null) result += """charging=$charging"""
        if (avast_apps != null) result += """avast_apps=$avast_apps"""
        if (features != null) result += """features=$features"""
        if (notifications != null) result += """notifications=$notifications"""
        if (permissions != null) result += """permissions=$permissions"""
        if (settings != null) result += """settings=$settings"""
        if (app_state != null) result += """app_state=$app_state"""
        return result.joinToString(prefix = "UserContext{", separator = ", ", postfix = "}")
    }

    /**
     * Mutable counterpart of UserContext; each setter returns this so calls can be chained before
     * build().
     */
    class Builder : Message.Builder<UserContext, Builder>() {
        @JvmField
        var charging: Charging? = null
        @JvmField
        var avast_apps: OtherAvastApps? = null
        @JvmField
        var features: AppFeatures? = null
        @JvmField
        var notifications: AppNotifications? = null
        @JvmField
        var permissions: AppPermissions? = null
        @JvmField
        var settings: AppSettings? = null
        @JvmField
        var app_state: AppState? = null
        fun charging(charging: Charging?): Builder {
            this.charging = charging
            return this
        }

        fun avast_apps(avast_apps: OtherAvastApps?): Builder {
            this.avast_apps = avast_apps
            return this
        }

        fun features(features: AppFeatures?): Builder {
            this.features = features
            return this
        }

        fun notifications(notifications: AppNotifications?): Builder {
            this.notifications = notifications
            return this
        }

        fun permissions(permissions: AppPermissions?): Builder {
            this.permissions = permissions
            return this
        }

        fun settings(settings: AppSettings?): Builder {
            this.settings = settings
            return this
        }

        fun app_state(app_state: AppState?): Builder {
            this.app_state = app_state
            return this
        }

        /**
         * buildUnknownFields() returns the bytes added through addUnknownFields, such as those
         * copied in by newBuilder.
         */
        override fun build(): UserContext = UserContext(
            charging = charging,
            avast_apps = avast_apps,
            features = features,
            notifications = notifications,
            permissions = permissions,
            settings = settings,
            app_state = app_state,
            unknownFields = buildUnknownFields()
        )
    }

    companion object {
        /**
         * Uses LENGTH_DELIMITED encoding because a message is written as a length-prefixed byte
         * run when nested; the type URL is the name used when the message is packed into a
         * google.protobuf.Any.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<UserContext> = object : ProtoAdapter<UserContext>(
            FieldEncoding.LENGTH_DELIMITED,
            UserContext::class,
            "type.googleapis.com/com.avast.analytics.proto.blob.burger.UserContext",
            Syntax.PROTO_2,
            null
        ) {
            // encodedSizeWithTag returns 0 for a null value, so absent fields add nothing; this
            // total has to equal the number of bytes encode writes, or a length prefix written
            // from it would be wrong.
            override fun encodedSize(`value`: UserContext): Int {
                var size = value.unknownFields.size
                size += Charging.ADAPTER.encodedSizeWithTag(1, value.charging)
                size += OtherAvastApps.ADAPTER.encodedSizeWithTag(2, value.avast_apps)
                size += AppFeatures.ADAPTER.encodedSizeWithTag(3, value.features)
                size += AppNotifications.ADAPTER.encodedSizeWithTag(4, value.notifications)
                size += AppPermissions.ADAPTER.encodedSizeWithTag(5, value.permissions)
                size += AppSettings.ADAPTER.encodedSizeWithTag(6, value.settings)
                size += AppState.ADAPTER.encodedSizeWithTag(7, value.app_state)
                return size
            }

            // Writes tags in ascending order from 1 to 7 and appends the unknown bytes last,
            // unchanged; fields that are null are skipped by encodeWithTag.
            override fun encode(writer: ProtoWriter, `value`: UserContext) {
                Charging.ADAPTER.encodeWithTag(writer, 1, value.charging)
                OtherAvastApps.ADAPTER.encodeWithTag(writer, 2, value.avast_apps)
                AppFeatures.ADAPTER.encodeWithTag(writer, 3, value.features)
                AppNotifications.ADAPTER.encodeWithTag(writer, 4, value.notifications)
                AppPermissions.ADAPTER.encodeWithTag(writer, 5, value.permissions)
                AppSettings.ADAPTER.encodeWithTag(writer, 6, value.settings)
                AppState.ADAPTER.encodeWithTag(writer, 7, value.app_state)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UserContext {
                var charging: Charging? = null
                var avast_apps: OtherAvastApps? = null
                var features: AppFeatures? = null
                var notifications: AppNotifications? = null
                var permissions: AppPermissions? = null
                var settings: AppSettings? = null
                var app_state: AppState? = null
                // forEachTag reads tags until the end of the current message and returns the
                // unknown fields it gathered; tags with no case below are stored through
                // readUnknownField instead of being dropped.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each assignment replaces any earlier value, so if a tag occurs twice in
                        // the input, the later occurrence wins and the two are not merged.
                        1 -> charging = Charging.ADAPTER.decode(reader)
                        2 -> avast_apps = OtherAvastApps.ADAPTER.decode(reader)
                        3 -> features = AppFeatures.ADAPTER.decode(reader)
                        4 -> notifications = AppNotifications.ADAPTER.decode(reader)
                        5 -> permissions = AppPermissions.ADAPTER.decode(reader)
                        6 -> settings = AppSettings.ADAPTER.decode(reader)
                        7 -> app_state = AppState.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Fields whose tags never appeared stay null.
                return UserContext(
                    charging = charging,
                    avast_apps = avast_apps,
                    features = features,
                    notifications = notifications,
                    permissions = permissions,
                    settings = settings,
                    app_state = app_state,
                    unknownFields = unknownFields
                )
            }

            // Redacts each present nested message through its own adapter, leaves absent fields
            // null, and drops all unknown bytes, because their content cannot be checked.
            override fun redact(`value`: UserContext): UserContext = value.copy(
                charging = value.charging?.let(Charging.ADAPTER::redact),
                avast_apps = value.avast_apps?.let(OtherAvastApps.ADAPTER::redact),
                features = value.features?.let(AppFeatures.ADAPTER::redact),
                notifications = value.notifications?.let(AppNotifications.ADAPTER::redact),
                permissions = value.permissions?.let(AppPermissions.ADAPTER::redact),
                settings = value.settings?.let(AppSettings.ADAPTER::redact),
                app_state = value.app_state?.let(AppState.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Fixed serialization version for the Java serialization support that the base Message
         * class provides.
         */
        private const val serialVersionUID: Long = 0L
    }
}
