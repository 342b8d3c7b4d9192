/*
 * Converts the one optional NewAdArgs value to and from a Bundle or a SavedStateHandle under the
 * key "newAdArgs", so the new-ad screen can receive and restore its argument. The writers check at
 * runtime whether NewAdArgs is Parcelable or Serializable and store it in that form, storing
 * nothing if it is neither. The readers return null args when the key is absent and throw
 * UnsupportedOperationException when the key exists but the type is neither.
 */
package no.fenrivex.adinput.newad

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class NewAdFragmentArgs(
  val newAdArgs: NewAdArgs? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a type implementing both is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.putParcelable("newAdArgs", this.newAdArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.putSerializable("newAdArgs", this.newAdArgs as Serializable?)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.set("newAdArgs", this.newAdArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
      result.set("newAdArgs", this.newAdArgs as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NewAdFragmentArgs {
      // Uses this class's class loader so the bundle can unmarshal NewAdArgs when the value is
      // read.
      bundle.classLoader = NewAdFragmentArgs::class.java.classLoader
      val __newAdArgs : NewAdArgs?
      if (bundle.containsKey("newAdArgs")) {
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          // The cast accepts null; a non-null value of another type under this key throws
          // ClassCastException.
          __newAdArgs = bundle.get("newAdArgs") as NewAdArgs?
        } else {
          throw UnsupportedOperationException(NewAdArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __newAdArgs = null
      }
      return NewAdFragmentArgs(__newAdArgs)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewAdFragmentArgs {
      val __newAdArgs : NewAdArgs?
      if (savedStateHandle.contains("newAdArgs")) {
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          __newAdArgs = savedStateHandle.get<Any?>("newAdArgs") as NewAdArgs?
        } else {
          throw UnsupportedOperationException(NewAdArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __newAdArgs = null
      }
      return NewAdFragmentArgs(__newAdArgs)
    }
  }
}
