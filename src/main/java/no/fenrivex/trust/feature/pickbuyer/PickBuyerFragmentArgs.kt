/*
 * Carries an ad ID and a mode to the pick-buyer destination. It converts them to and from a Bundle
 * or a SavedStateHandle under the keys "adId" and "mode". Mode is stored as Parcelable if its
 * class implements Parcelable, otherwise as Serializable, decided by reflection at run time; any
 * other type throws UnsupportedOperationException. Both readers require both keys and reject a
 * null mode, so toBundle followed by fromBundle yields an equal instance.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class PickBuyerFragmentArgs(
    val adId: Long,
    val mode: Mode
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("adId", this.adId)
    // The check is on the Mode class, not on the value, and Parcelable takes precedence when Mode
    // implements both.
    if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
      result.putParcelable("mode", this.mode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
      result.putSerializable("mode", this.mode as Serializable)
    } else {
      throw UnsupportedOperationException(Mode::class.java.name +
        " must implement Parcelable or Serializable or must be an Enum."
      )
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // The handle stores the ID boxed as a Long, which fromSavedStateHandle reads back as Long?.
    result.set("adId", this.adId)
    if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
      result.set("mode", this.mode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
      result.set("mode", this.mode as Serializable)
    } else {
      throw UnsupportedOperationException(Mode::class.java.name +
        " must implement Parcelable or Serializable or must be an Enum."
      )
    }
    return result
  }

  public companion object {
    @Suppress("CanBeVal", "ConvertSecondaryConstructorToPrimary",
        "DEPRECATION", "DeprecatedCallableAddReplaceWith", "RedundantSuppression",
        "RemoveExplicitTypeArguments", "RemoveRedundantQualifierName",
        "UNCHECKED_CAST", "SuspiciousVarProperty", "UnnecessaryVariable",
        "UNUSED_VARIABLE")
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PickBuyerFragmentArgs {
      // The class loader is set before reading so the mode object can be unmarshalled with the
      // app's own classes.
      bundle.classLoader = PickBuyerFragmentArgs::class.java.classLoader
      var __adId : Long
      // containsKey is required because getLong returns 0 for a missing key, which would otherwise
      // pass silently as an ad ID.
      if (bundle.containsKey("adId")) {
        __adId = bundle.getLong("adId")
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      var __mode : Mode
      if (bundle.containsKey("mode")) {
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java) ||
            Serializable::class.java.isAssignableFrom(Mode::class.java)) {
          // A key present with a null value throws IllegalArgumentException; a value of another
          // type fails the cast with ClassCastException.
          __mode = bundle.get("mode") as Mode?
                ?:
                throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(Mode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum."
          )
        }
      } else {
        throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
      }
      return PickBuyerFragmentArgs(__adId, __mode)
    }

    @Suppress("CanBeVal", "ConvertSecondaryConstructorToPrimary",
        "DEPRECATION", "DeprecatedCallableAddReplaceWith", "RedundantSuppression",
        "RemoveExplicitTypeArguments", "RemoveRedundantQualifierName",
        "UNCHECKED_CAST", "SuspiciousVarProperty", "UnnecessaryVariable",
        "UNUSED_VARIABLE")
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PickBuyerFragmentArgs {
      var __adId : Long?
      if (savedStateHandle.contains("adId")) {
        // A SavedStateHandle can hold null under a present key, so the Long is nullable and
        // checked explicitly.
        __adId = savedStateHandle["adId"]
        if (__adId == null) {
          throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
      }
      var __mode : Mode?
      if (savedStateHandle.contains("mode")) {
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java) ||
            Serializable::class.java.isAssignableFrom(Mode::class.java)) {
          __mode = savedStateHandle["mode"]
          if (__mode == null) {
            throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Mode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum."
          )
        }
      } else {
        throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart cast to non-null here, because every null path above has already
      // thrown.
      return PickBuyerFragmentArgs(__adId, __mode)
    }
  }
}
