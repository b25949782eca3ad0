/*
 * Holds a proto2 protobuf message: nullable identifier strings, one INT64 value, a nested
 * SkyringIdentity and a repeated string list, plus a mutable Builder and the binary adapter.
 * Instances come from the constructor, from copy or from Builder.build, and each of these ends in
 * the primary constructor, which freezes the repeated list into an immutable copy. The companion
 * ADAPTER does the wire work: encodedSize and encode walk the fields in ascending tag order, and
 * decode fills local variables record by record before calling the constructor. Records whose tags
 * the class does not map are kept as unknownFields, so a decode followed by an encode still
 * carries them.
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
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Immutable value: every property is a val, and each optional field defaults to null, meaning
 * absent on the wire. Tags jump from 9 to 11 and start at 2, so a record with tag 1 or 10 in the
 * input is not mapped to any property and survives only inside unknownFields.
 */
class Identity(
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val uuid: String? = null,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val recno: String? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val google: String? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    @JvmField
    val facebook: Long? = null,
    @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val auid: String? = null,
    @field:WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val grime_fighter: String? = null,
    @field:WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val hwid: String? = null,
    @field:WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val guid: String? = null,
    @field:WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val license: String? = null,
    @field:WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val hwid_short: String? = null,
    @field:WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val vpn_name: String? = null,
    @field:WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val activation_code: String? = null,
    @field:WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val wallet_key: String? = null,
    @field:WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val container_id: String? = null,
    @field:WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val machine_id: String? = null,
    @field:WireField(tag = 18, adapter = "com.avast.analytics.sender.proto.SkyringIdentity#ADAPTER")
    @JvmField
    val skyring_identity: SkyringIdentity? = null,
    @field:WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val be_application_id: String? = null,
    @field:WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val endpoint_id: String? = null,
    @field:WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField
    val fingerprint: String? = null,
    norton_account_ids: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Identity, Identity.Builder>(ADAPTER, unknownFields) {
    // Declared in the body rather than in the constructor so the incoming list can pass through
    // immutableCopyOf. Later changes to the caller's list never reach this message. The REPEATED
    // label makes an empty list mean no entries, never null.
    @field:WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    @JvmField
    val norton_account_ids: List<String> = immutableCopyOf("norton_account_ids", norton_account_ids)

    // Copies every field and the retained unknown bytes into a fresh Builder, so
    // newBuilder().build() gives a message equal to this one.
    override fun newBuilder(): Builder = Builder().also {
        it.uuid = uuid
        it.recno = recno
        it.google = google
        it.facebook = facebook
        it.auid = auid
        it.grime_fighter = grime_fighter
        it.hwid = hwid
        it.guid = guid
        it.license = license
        it.hwid_short = hwid_short
        it.vpn_name = vpn_name
        it.activation_code = activation_code
        it.wallet_key = wallet_key
        it.container_id = container_id
        it.machine_id = machine_id
        it.skyring_identity = skyring_identity
        it.be_application_id = be_application_id
        it.endpoint_id = endpoint_id
        it.fingerprint = fingerprint
        it.norton_account_ids = norton_account_ids
        // Unknown bytes are appended to whatever the builder already holds, so they travel into
        // the rebuilt message alongside any unknown fields added to the builder later.
        it.addUnknownFields(unknownFields())
    }

    // Structural equality over unknownFields and all twenty declared fields. Two messages that
    // differ only in the raw bytes of an unmapped tag are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Identity) return false
        if (unknownFields() != other.unknownFields()) return false
        if (uuid != other.uuid) return false
        if (recno != other.recno) return false
        if (google != other.google) return false
        if (facebook != other.facebook) return false
        if (auid != other.auid) return false
        if (grime_fighter != other.grime_fighter) return false
        if (hwid != other.hwid) return false
        if (guid != other.guid) return false
        if (license != other.license) return false
        if (hwid_short != other.hwid_short) return false
        if (vpn_name != other.vpn_name) return false
        if (activation_code != other.activation_code) return false
        if (wallet_key != other.wallet_key) return false
        if (container_id != other.container_id) return false
        if (machine_id != other.machine_id) return false
        if (skyring_identity != other.skyring_identity) return false
        if (be_application_id != other.be_application_id) return false
        if (endpoint_id != other.endpoint_id) return false
        if (fingerprint != other.fingerprint) return false
        if (norton_account_ids != other.norton_account_ids) return false
        return true
    }

    // Folds unknownFields and then each field into one Int: every step turns r into r*37 plus the
    // field's hash, and a null field adds 0. For example, if the first two steps see hashes u and
    // 0, the result so far is u*37. Int overflow wraps silently, which only changes the number,
    // not the result of equals.
    override fun hashCode(): Int {
        // Reads the cache kept in the inherited hashCode property, where 0 means not yet computed.
        // A message whose real hash is 0 therefore recomputes on every call. Since all fields are
        // val, a cached value never goes stale.
        var result = hashCode
        if (result != 0) return result
        result = unknownFields().hashCode()
        result = result * 37 + (uuid?.hashCode() ?: 0)
        result = result * 37 + (recno?.hashCode() ?: 0)
        result = result * 37 + (google?.hashCode() ?: 0)
        result = result * 37 + (facebook?.hashCode() ?: 0)
        result = result * 37 + (auid?.hashCode() ?: 0)
        result = result * 37 + (grime_fighter?.hashCode() ?: 0)
        result = result * 37 + (hwid?.hashCode() ?: 0)
        result = result * 37 + (guid?.hashCode() ?: 0)
        result = result * 37 + (license?.hashCode() ?: 0)
        result = result * 37 + (hwid_short?.hashCode() ?: 0)
        result = result * 37 + (vpn_name?.hashCode() ?: 0)
        result = result * 37 + (activation_code?.hashCode() ?: 0)
        result = result * 37 + (wallet_key?.hashCode() ?: 0)
        result = result * 37 + (container_id?.hashCode() ?: 0)
        result = result * 37 + (machine_id?.hashCode() ?: 0)
        result = result * 37 + (skyring_identity?.hashCode() ?: 0)
        result = result * 37 + (be_application_id?.hashCode() ?: 0)
        result = result * 37 + (endpoint_id?.hashCode() ?: 0)
        result = result * 37 + (fingerprint?.hashCode() ?: 0)
        // The list adds its own content hash, and an empty list adds the same amount as an absent
        // field.
        result = result * 37 + norton_account_ids.hashCode()
        // Stores the result for later calls. Two threads that compute it at once both write the
        // same number.
        hashCode = result
        return result
    }

    // Lists only the present fields, in tag order, joined by ", " inside Identity{...}. For
    // example, a message with nothing set prints as Identity{}, and one with only uuid set prints
    // a single uuid= entry.
    override fun toString(): String =
        buildList {
            // String values and the list go through Wire's sanitize before being joined. The INT64
            // and the nested message are printed without it.
            if (uuid != null) add("uuid=${sanitize(uuid)}")
            if (recno != null) add("recno=${sanitize(recno)}")
            if (google != null) add("google=${sanitize(google)}")
            if (facebook != null) add("facebook=$facebook")
            if (auid != null) add("auid=${sanitize(auid)}")
            if (grime_fighter != null) add("grime_fighter=${sanitize(grime_fighter)}")
            if (hwid != null) add("hwid=${sanitize(hwid)}")
            if (guid != null) add("guid=${sanitize(guid)}")
            if (license != null) add("license=${sanitize(license)}")
            if (hwid_short != null) add("hwid_short=${sanitize(hwid_short)}")
            if (vpn_name != null) add("vpn_name=${sanitize(vpn_name)}")
            if (activation_code != null) add("activation_code=${sanitize(activation_code)}")
            if (wallet_key != null) add("wallet_key=${sanitize(wallet_key)}")
            if (container_id != null) add("container_id=${sanitize(container_id)}")
            if (machine_id != null) add("machine_id=${sanitize(machine_id)}")
            // The nested message prints through its own toString.
            if (skyring_identity != null) add(
                "skyring_identity=$skyring_identity"
            )
            if (be_application_id != null) add("be_application_id=${sanitize(be_application_id)}")
            if (endpoint_id != null) add("endpoint_id=${sanitize(endpoint_id)}")
            if (fingerprint != null) add("fingerprint=${sanitize(fingerprint)}")
            // An empty list is left out, the same way a null field is.
            if (norton_account_ids.isNotEmpty()) add("norton_account_ids=${sanitize(norton_account_ids)}")
        }.joinToString(prefix = "Identity{", separator = ", ", postfix = "}")

    // Every parameter defaults to the current value, and the result goes back through the primary
    // constructor, so the list is copied again and stays immutable. Passing null for a parameter
    // clears that field in the copy. The unknown bytes are kept unless replaced.
    fun copy(
        uuid: String? = this.uuid,
        recno: String? = this.recno,
        google: String? = this.google,
        facebook: Long? = this.facebook,
        auid: String? = this.auid,
        grime_fighter: String? = this.grime_fighter,
        hwid: String? = this.hwid,
        guid: String? = this.guid,
        license: String? = this.license,
        hwid_short: String? = this.hwid_short,
        vpn_name: String? = this.vpn_name,
        activation_code: String? = this.activation_code,
        wallet_key: String? = this.wallet_key,
        container_id: String? = this.container_id,
        machine_id: String? = this.machine_id,
        skyring_identity: SkyringIdentity? = this.skyring_identity,
        be_application_id: String? = this.be_application_id,
        endpoint_id: String? = this.endpoint_id,
        fingerprint: String? = this.fingerprint,
        norton_account_ids: List<String> = this.norton_account_ids,
        unknownFields: ByteString = this.unknownFields(),
    ): Identity = Identity(
        uuid, recno, google, facebook, auid, grime_fighter, hwid, guid, license, hwid_short,
        vpn_name, activation_code, wallet_key, container_id, machine_id, skyring_identity,
        be_application_id, endpoint_id, fingerprint, norton_account_ids, unknownFields
    )

    // Mutable counterpart filled by newBuilder or by callers that prefer setters. build hands
    // everything to the constructor, so editing the builder after build does not change a message
    // it already produced.
    class Builder : Message.Builder<Identity, Builder>() {
        // Public fields: assigning them directly skips the setters, and only the list setter
        // checks anything.
        @JvmField
        var uuid: String? = null

        @JvmField
        var recno: String? = null

        @JvmField
        var google: String? = null

        @JvmField
        var facebook: Long? = null

        @JvmField
        var auid: String? = null

        @JvmField
        var grime_fighter: String? = null

        @JvmField
        var hwid: String? = null

        @JvmField
        var guid: String? = null

        @JvmField
        var license: String? = null

        @JvmField
        var hwid_short: String? = null

        @JvmField
        var vpn_name: String? = null

        @JvmField
        var activation_code: String? = null

        @JvmField
        var wallet_key: String? = null

        @JvmField
        var container_id: String? = null

        @JvmField
        var machine_id: String? = null

        @JvmField
        var skyring_identity: SkyringIdentity? = null

        @JvmField
        var be_application_id: String? = null

        @JvmField
        var endpoint_id: String? = null

        @JvmField
        var fingerprint: String? = null

        // Starts empty, so a build with no list setter call yields an empty repeated field.
        @JvmField
        var norton_account_ids: List<String> = emptyList()

        // Each setter returns this same builder for chaining. Passing null clears the field.
        fun uuid(uuid: String?) = apply { this.uuid = uuid }

        fun recno(recno: String?) = apply { this.recno = recno }

        fun google(google: String?) = apply { this.google = google }

        fun facebook(facebook: Long?) = apply { this.facebook = facebook }

        fun auid(auid: String?) = apply { this.auid = auid }

        fun grime_fighter(grime_fighter: String?) = apply { this.grime_fighter = grime_fighter }

        fun hwid(hwid: String?) = apply { this.hwid = hwid }

        fun guid(guid: String?) = apply { this.guid = guid }

        fun license(license: String?) = apply { this.license = license }

        fun hwid_short(hwid_short: String?) = apply { this.hwid_short = hwid_short }

        fun vpn_name(vpn_name: String?) = apply { this.vpn_name = vpn_name }

        fun activation_code(activation_code: String?) = apply { this.activation_code = activation_code }

        fun wallet_key(wallet_key: String?) = apply { this.wallet_key = wallet_key }

        fun container_id(container_id: String?) = apply { this.container_id = container_id }

        fun machine_id(machine_id: String?) = apply { this.machine_id = machine_id }

        fun skyring_identity(skyring_identity: SkyringIdentity?) = apply { this.skyring_identity = skyring_identity }

        fun be_application_id(be_application_id: String?) = apply { this.be_application_id = be_application_id }

        fun endpoint_id(endpoint_id: String?) = apply { this.endpoint_id = endpoint_id }

        fun fingerprint(fingerprint: String?) = apply { this.fingerprint = fingerprint }

        // Stores the list reference as given. The immutable copy is made only when build calls the
        // constructor.
        fun norton_account_ids(norton_account_ids: List<String>) =
            apply {
                // Kotlin's element type already rules out nulls. A Java caller can still pass a
                // list holding null, and checkElementsNotNull rejects it here before it is stored.
                checkElementsNotNull(norton_account_ids)
                this.norton_account_ids = norton_account_ids
            }

        // unknownFields come from buildUnknownFields, which returns what addUnknownFields
        // collected, for example the bytes copied in by newBuilder.
        override fun build() =
            Identity(
                uuid = uuid,
                recno = recno,
                google = google,
                facebook = facebook,
                auid = auid,
                grime_fighter = grime_fighter,
                hwid = hwid,
                guid = guid,
                license = license,
                hwid_short = hwid_short,
                vpn_name = vpn_name,
                activation_code = activation_code,
                wallet_key = wallet_key,
                container_id = container_id,
                machine_id = machine_id,
                skyring_identity = skyring_identity,
                be_application_id = be_application_id,
                endpoint_id = endpoint_id,
                fingerprint = fingerprint,
                norton_account_ids = norton_account_ids,
                unknownFields = buildUnknownFields(),
            )
    }

    // Holds the single ADAPTER instance. The constructor hands it to the Message base class, and
    // the WireField annotations elsewhere name adapters in the same Class#FIELD form.
    companion object {
        /**
         * Length-delimited encoding, with the proto2 rules: an absent optional field is simply not
         * written and reads back as null.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<Identity> = object : ProtoAdapter<Identity>(
            FieldEncoding.LENGTH_DELIMITED,
            Identity::class,
            "type.googleapis.com/com.avast.analytics.sender.proto.Identity",
            Syntax.PROTO_2,
            null
        ) {
            // Must match encode byte for byte, or any length prefix computed from this number
            // would be wrong. Each encodedSizeWithTag returns 0 for a null value, so absent fields
            // cost nothing.
            override fun encodedSize(value: Identity): Int {
                // Unknown bytes are counted raw, because encode writes them back unchanged.
                var size = value.unknownFields().size
                // A present string costs a key byte, a length varint and its UTF-8 bytes. For
                // example, "abc" at tag 2 costs 1 + 1 + 3 = 5 bytes, since the key (2 shl 3) or 2
                // = 18 fits in one byte.
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.uuid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.recno)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.google)
                // INT64 is a plain varint, so any negative value takes 10 bytes plus the key byte,
                // while 5 takes 1 plus 1.
                size += ProtoAdapter.INT64.encodedSizeWithTag(5, value.facebook)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.auid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.grime_fighter)
                size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.hwid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.guid)
                size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.license)
                size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.hwid_short)
                size += ProtoAdapter.STRING.encodedSizeWithTag(13, value.vpn_name)
                size += ProtoAdapter.STRING.encodedSizeWithTag(14, value.activation_code)
                size += ProtoAdapter.STRING.encodedSizeWithTag(15, value.wallet_key)
                size += ProtoAdapter.STRING.encodedSizeWithTag(16, value.container_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(17, value.machine_id)
                size += SkyringIdentity.ADAPTER.encodedSizeWithTag(18, value.skyring_identity)
                size += ProtoAdapter.STRING.encodedSizeWithTag(19, value.be_application_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(20, value.endpoint_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(21, value.fingerprint)
                // Repeated strings are sized one element at a time, each with its own key and
                // length. An empty list adds 0.
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(22, value.norton_account_ids)
                return size
            }

            // Writes fields in ascending tag order, skipping nulls, and then the unknown bytes.
            // decode accepts any order, so this order fixes only the exact output bytes.
            override fun encode(writer: ProtoWriter, value: Identity) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.uuid)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.recno)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.google)
                ProtoAdapter.INT64.encodeWithTag(writer, 5, value.facebook)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.auid)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.grime_fighter)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.hwid)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.guid)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.license)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.hwid_short)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.vpn_name)
                ProtoAdapter.STRING.encodeWithTag(writer, 14, value.activation_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 15, value.wallet_key)
                ProtoAdapter.STRING.encodeWithTag(writer, 16, value.container_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 17, value.machine_id)
                SkyringIdentity.ADAPTER.encodeWithTag(writer, 18, value.skyring_identity)
                ProtoAdapter.STRING.encodeWithTag(writer, 19, value.be_application_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 20, value.endpoint_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 21, value.fingerprint)
                // Each list entry becomes its own tag-22 record, written in list order.
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 22, value.norton_account_ids)
                // Unknown bytes go last. On re-encoding, records with unmapped tags therefore move
                // after all known fields, whatever their original position.
                writer.writeBytes(value.unknownFields())
            }

            // Starts every field at its absent value, then reads records until the message ends.
            // The token from beginMessage must be handed to endMessageAndGetUnknownFields once the
            // loop finishes.
            override fun decode(reader: ProtoReader): Identity {
                var uuid: String? = null
                var recno: String? = null
                var google: String? = null
                var facebook: Long? = null
                var auid: String? = null
                var grime_fighter: String? = null
                var hwid: String? = null
                var guid: String? = null
                var license: String? = null
                var hwid_short: String? = null
                var vpn_name: String? = null
                var activation_code: String? = null
                var wallet_key: String? = null
                var container_id: String? = null
                var machine_id: String? = null
                var skyring_identity: SkyringIdentity? = null
                var be_application_id: String? = null
                var endpoint_id: String? = null
                var fingerprint: String? = null
                val norton_account_ids = mutableListOf<String>()
                val token = reader.beginMessage()
                while (true) {
                    // nextTag returns -1 once this message's bytes are used up, which ends the
                    // loop.
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // A second record with tag 2 overwrites the first, so for every
                        // single-valued tag the last occurrence wins.
                        2 -> uuid = ProtoAdapter.STRING.decode(reader)
                        3 -> recno = ProtoAdapter.STRING.decode(reader)
                        4 -> google = ProtoAdapter.STRING.decode(reader)
                        5 -> facebook = ProtoAdapter.INT64.decode(reader)
                        6 -> auid = ProtoAdapter.STRING.decode(reader)
                        7 -> grime_fighter = ProtoAdapter.STRING.decode(reader)
                        8 -> hwid = ProtoAdapter.STRING.decode(reader)
                        9 -> guid = ProtoAdapter.STRING.decode(reader)
                        11 -> license = ProtoAdapter.STRING.decode(reader)
                        12 -> hwid_short = ProtoAdapter.STRING.decode(reader)
                        13 -> vpn_name = ProtoAdapter.STRING.decode(reader)
                        14 -> activation_code = ProtoAdapter.STRING.decode(reader)
                        15 -> wallet_key = ProtoAdapter.STRING.decode(reader)
                        16 -> container_id = ProtoAdapter.STRING.decode(reader)
                        17 -> machine_id = ProtoAdapter.STRING.decode(reader)
                        // Decodes the nested message with its own adapter. A later tag-18 record
                        // replaces the earlier nested value.
                        18 -> skyring_identity = SkyringIdentity.ADAPTER.decode(reader)
                        19 -> be_application_id = ProtoAdapter.STRING.decode(reader)
                        20 -> endpoint_id = ProtoAdapter.STRING.decode(reader)
                        21 -> fingerprint = ProtoAdapter.STRING.decode(reader)
                        // Every tag-22 record is appended, and duplicates stay: records "a", "b",
                        // "a" give [a, b, a]. Any other tag goes to readUnknownField, which keeps
                        // the raw record for unknownFields.
                        22 -> norton_account_ids.add(ProtoAdapter.STRING.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The mutable list is turned into an immutable copy by the constructor. The
                // unknown records gathered since beginMessage become unknownFields.
                return Identity(
                    uuid = uuid,
                    recno = recno,
                    google = google,
                    facebook = facebook,
                    auid = auid,
                    grime_fighter = grime_fighter,
                    hwid = hwid,
                    guid = guid,
                    license = license,
                    hwid_short = hwid_short,
                    vpn_name = vpn_name,
                    activation_code = activation_code,
                    wallet_key = wallet_key,
                    container_id = container_id,
                    machine_id = machine_id,
                    skyring_identity = skyring_identity,
                    be_application_id = be_application_id,
                    endpoint_id = endpoint_id,
                    fingerprint = fingerprint,
                    norton_account_ids = norton_account_ids,
                    unknownFields = reader.endMessageAndGetUnknownFields(token),
                )
            }

            // Keeps every declared field of this message as it is, and only the nested message is
            // passed to its own adapter's redact (null stays null). Unknown bytes are dropped,
            // since their content cannot be inspected.
            override fun redact(value: Identity): Identity =
                value.copy(
                    skyring_identity = value.skyring_identity?.let(SkyringIdentity.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY,
                )
        }

        /**
         * Pins the Java serialization version id at 0, so it does not change when the class shape
         * changes.
         */
        private const val serialVersionUID: Long = 0L
    }
}
