/*
 * Holds the three arguments of the product package screen and turns them into, or reads them back
 * from, a Bundle or a SavedStateHandle under the fixed keys "adId", "adType" and "adRevision".
 * adType is written as Parcelable or as Serializable, chosen at runtime by which interface
 * AdInType implements, and the same check guards reading. Every key is required when reading: a
 * missing key, or a null adType or id or revision value, throws IllegalArgumentException. Writers
 * and readers must use the same key strings.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

public data class ProductPackagesFragmentArgs(
    public val adId: Long,
    public val adType: AdInType,
    public val adRevision: Long,
) : NavArgs {
    /**
     * adId and adRevision are stored as plain longs; only adType needs the type check.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        } else {
            // Kotlin enums implement Serializable and so take the branch above; only a type with
            // neither interface ends up here.
            throw UnsupportedOperationException(AdInType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("adRevision", this.adRevision)
        return result
    }

    /**
     * Same branching as toBundle, but values are set on a new SavedStateHandle under the same
     * keys.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Serializable)
        } else {
            throw UnsupportedOperationException(AdInType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("adRevision", this.adRevision)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ProductPackagesFragmentArgs {
            // Lets the bundle load the class of a parcelled adType value when it is read.
            bundle.setClassLoader(ProductPackagesFragmentArgs::class.java.classLoader)
            val __adId : Long
            if (bundle.containsKey("adId")) {
                // The containsKey check above is what separates a missing id from a stored 0.
                __adId = bundle.getLong("adId")
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __adType : AdInType?
            if (bundle.containsKey("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    // The cast throws ClassCastException if the key holds a value of another type.
                    __adType = bundle.get("adType") as AdInType?
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected, because the property is non-null.
                if (__adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
            }
            val __adRevision : Long
            if (bundle.containsKey("adRevision")) {
                __adRevision = bundle.getLong("adRevision")
            } else {
                throw IllegalArgumentException("Required argument \"adRevision\" is missing and does not have an android:defaultValue")
            }
            return ProductPackagesFragmentArgs(__adId, __adType, __adRevision)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ProductPackagesFragmentArgs {
            // Declared nullable because the handle's generic get can return null; the check below
            // rejects that before the value is used as a Long.
            val __adId : Long?
            if (savedStateHandle.contains("adId")) {
                __adId = savedStateHandle["adId"]
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __adType : AdInType?
            if (savedStateHandle.contains("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    // The value's type is inferred from the declared variable; no runtime type
                    // check is made here.
                    __adType = savedStateHandle["adType"]
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
            }
            val __adRevision : Long?
            if (savedStateHandle.contains("adRevision")) {
                __adRevision = savedStateHandle["adRevision"]
                if (__adRevision == null) {
                    throw IllegalArgumentException("Argument \"adRevision\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adRevision\" is missing and does not have an android:defaultValue")
            }
            // Each local has passed its null check, so all three are known non-null here.
            return ProductPackagesFragmentArgs(__adId, __adType, __adRevision)
        }
    }
}
