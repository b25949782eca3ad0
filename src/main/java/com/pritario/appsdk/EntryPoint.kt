/*
 * Describes one feature entry point: a fragment name and tag, a purpose, a spec and a mutable
 * priority. It can be carried by kotlinx.serialization, which uses the snake_case keys from
 * SerialName for the two fragment fields. It can also be carried through an Android Parcel, where
 * writeToParcel and CREATOR must handle the five fields in the same order. Instances are ordered
 * by priority alone.
 */
package com.pritario.appsdk

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EntryPoint (

    @SerialName("fragment_name")
    val fragmentName: String,
    @SerialName("fragment_tag")

    val fragmentTag: String,
    val purpose: String,
    val spec: String,
    var priority: Int = 0): Parcelable, Comparable<EntryPoint> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fragmentName)
        dest.writeString(fragmentTag)
        dest.writeString(purpose)
        dest.writeString(spec)
        dest.writeInt(priority)
    }

    /**
     * Sorts ascending by priority. For example, 2 against 5 gives -3, so the lower priority sorts
     * first. Entry points with equal priority compare as 0 even when equals is false.
     */
    override fun compareTo(other: EntryPoint): Int {
        return priority - other.priority
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EntryPoint> = object : Parcelable.Creator<EntryPoint> {

            override fun createFromParcel(parcel: Parcel): EntryPoint {
                // Reads the fields in the exact order writeToParcel wrote them. Each !! throws if
                // a string comes back null.
                return EntryPoint(parcel.readString()!!,
                                  parcel.readString()!!,
                                  parcel.readString()!!,
                                  parcel.readString()!!,
                                  parcel.readInt())
            }

            override fun newArray(size: Int): Array<EntryPoint?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return "EntryPoint(fragmentName=$fragmentName, fragmentTag=$fragmentTag, purpose=$purpose, spec=$spec, priority=$priority)"
    }

    /**
     * Equality and hashCode cover all five fields, including priority. Changing priority on an
     * instance held in a hashed collection therefore changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryPoint) return false

        if (fragmentName != other.fragmentName) return false
        if (fragmentTag != other.fragmentTag) return false
        if (purpose != other.purpose) return false
        if (spec != other.spec) return false
        if (priority != other.priority) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fragmentName.hashCode()
        result = 31 * result + fragmentTag.hashCode()
        result = 31 * result + purpose.hashCode()
        result = 31 * result + spec.hashCode()
        result = 31 * result + priority.hashCode()
        return result
    }


}
