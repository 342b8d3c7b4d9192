/*
 * Carries four navigation arguments (ad id, ad type, ad revision and a path string) and converts
 * them to and from a Bundle or a SavedStateHandle under fixed string keys. toBundle pairs with
 * fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle; each writer and its reader
 * must agree on the keys "adId", "adType", "adRevision" and "smidigPath". The readers treat every
 * argument as required and non-null, and throw IllegalArgumentException when a key is missing or
 * holds null.
 */
package com.oblera.nmp.mobility.adinput.smidig

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

data class SmidigFragmentArgs(
  val adId: Long,
  val adType: AdInType,
  val adRevision: Long,
  val smidigPath: String,
) : NavArgs {
  /**
   * The cast warnings are suppressed because each cast below runs only after the reflection check
   * shows that AdInType implements the matching interface.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    // The interface check runs on the class at runtime, and Parcelable is tried first, so a type
    // that implements both is stored as a Parcelable. A Kotlin enum takes the Serializable branch
    // because java.lang.Enum implements Serializable.
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putParcelable("adType", this.adType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result.putSerializable("adType", this.adType as Serializable)
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putLong("adRevision", this.adRevision)
    result.putString("smidigPath", this.smidigPath)
    return result
  }

  /**
   * Uses the same keys and the same Parcelable-before-Serializable order as toBundle, so
   * fromSavedStateHandle can read back what this writes.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["adId"] = this.adId
    if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
      result["adType"] = this.adType as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
      result["adType"] = this.adType as Serializable
    } else {
      throw UnsupportedOperationException(AdInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result["adRevision"] = this.adRevision
    result["smidigPath"] = this.smidigPath
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SmidigFragmentArgs {
      // The class loader is set before any read, so a Parcelable or Serializable adType can be
      // rebuilt from this app's classes.
      bundle.classLoader = SmidigFragmentArgs::class.java.classLoader
      val __adId : Long
      // The key is checked first because getLong returns 0 for a missing key, which could not be
      // told apart from a real id of 0.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      val __adType : AdInType?
      if (bundle.containsKey("adType")) {
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          // The cast to AdInType? lets a stored null pass the cast, so the explicit null check
          // below can reject it with a clear message.
          __adType = bundle.get("adType") as AdInType?
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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
      val __smidigPath : String?
      if (bundle.containsKey("smidigPath")) {
        // The key is present here, so a null result means a null or a non-String value was stored
        // under it.
        __smidigPath = bundle.getString("smidigPath")
        if (__smidigPath == null) {
          throw IllegalArgumentException("Argument \"smidigPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"smidigPath\" is missing and does not have an android:defaultValue")
      }
      return SmidigFragmentArgs(__adId, __adType, __adRevision, __smidigPath)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SmidigFragmentArgs {
      // The Long values are read as Long? because the SavedStateHandle getter is nullable. A key
      // that is present but holds null is rejected rather than treated as 0.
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
      val __smidigPath : String?
      if (savedStateHandle.contains("smidigPath")) {
        __smidigPath = savedStateHandle["smidigPath"]
        if (__smidigPath == null) {
          throw IllegalArgumentException("Argument \"smidigPath\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"smidigPath\" is missing and does not have an android:defaultValue")
      }
      // For example, a handle written by toSavedStateHandle for adId 7 and adRevision 3, with any
      // type and path, passes every check and returns args equal to the originals.
      return SmidigFragmentArgs(__adId, __adType, __adRevision, __smidigPath)
    }
  }
}
