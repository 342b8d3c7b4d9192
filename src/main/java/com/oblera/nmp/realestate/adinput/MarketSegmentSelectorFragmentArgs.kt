/*
 * Holds the selector screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys market, userIsVerified and selectedImages. market is stored as
 * Parcelable or Serializable, whichever one AdInputMarket implements, and this is checked at run
 * time. If it implements neither, every method throws UnsupportedOperationException. Reading
 * requires a non-null market and a present userIsVerified, or it throws IllegalArgumentException.
 * selectedImages is optional.
 */
package com.oblera.nmp.realestate.adinput

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import java.io.Serializable

/**
 * As with any array property of a data class, equals and hashCode treat selectedImages by array
 * identity, not by its contents.
 */
data class MarketSegmentSelectorFragmentArgs(
  val market: AdInputMarket,
  val userIsVerified: Boolean,
  val selectedImages: Array<Uri>? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
      result.putParcelable("market", this.market as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
      result.putSerializable("market", this.market as Serializable)
    } else {
      throw UnsupportedOperationException(AdInputMarket::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("userIsVerified", this.userIsVerified)
    // A null array is still written, so the key is present with a null value.
    result.putParcelableArray("selectedImages", this.selectedImages)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
      result.set("market", this.market as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
      result.set("market", this.market as Serializable)
    } else {
      throw UnsupportedOperationException(AdInputMarket::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("userIsVerified", this.userIsVerified)
    result.set("selectedImages", this.selectedImages)
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun fromBundle(bundle: Bundle): MarketSegmentSelectorFragmentArgs {
      // Setting the class loader lets the bundle unmarshal Parcelable values of this app's
      // classes.
      bundle.classLoader = MarketSegmentSelectorFragmentArgs::class.java.classLoader
      val __market : AdInputMarket?
      if (bundle.containsKey("market")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          // bundle.get returns the value in either stored form, and the cast restores
          // AdInputMarket.
          __market = bundle.get("market") as AdInputMarket?
        } else {
          throw UnsupportedOperationException(AdInputMarket::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__market == null) {
          throw IllegalArgumentException("Argument \"market\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"market\" is missing and does not have an android:defaultValue")
      }
      val __userIsVerified : Boolean
      if (bundle.containsKey("userIsVerified")) {
        // getBoolean returns false if the stored value is not a Boolean.
        __userIsVerified = bundle.getBoolean("userIsVerified")
      } else {
        throw IllegalArgumentException("Required argument \"userIsVerified\" is missing and does not have an android:defaultValue")
      }
      // Each element is cast to Uri, so a non-Uri element throws ClassCastException. A missing key
      // gives null.
      return MarketSegmentSelectorFragmentArgs(__market, __userIsVerified,  bundle.getParcelableArray("selectedImages")?.map { it as Uri }?.toTypedArray())
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        MarketSegmentSelectorFragmentArgs {
      val __market : AdInputMarket?
      if (savedStateHandle.contains("market")) {
        if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java) ||
            Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          // The handle returns the stored object as is, whichever form was used to write it.
          __market = savedStateHandle.get<AdInputMarket?>("market")
        } else {
          throw UnsupportedOperationException(AdInputMarket::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__market == null) {
          throw IllegalArgumentException("Argument \"market\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"market\" is missing and does not have an android:defaultValue")
      }
      val __userIsVerified : Boolean?
      if (savedStateHandle.contains("userIsVerified")) {
        // Unlike the Bundle path, a handle can hold an explicit null under the key, so null is
        // rejected here.
        __userIsVerified = savedStateHandle["userIsVerified"]
        if (__userIsVerified == null) {
          throw IllegalArgumentException("Argument \"userIsVerified\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userIsVerified\" is missing and does not have an android:defaultValue")
      }
      return MarketSegmentSelectorFragmentArgs(__market, __userIsVerified,
          savedStateHandle.get<kotlin.Array<Parcelable>?>("selectedImages")?.map { it as Uri }?.toTypedArray())
    }
  }
}
