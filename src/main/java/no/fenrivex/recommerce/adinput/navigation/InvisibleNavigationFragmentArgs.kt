/*
 * Carries one required ShippingArgs value and converts it to and from a Bundle or a
 * SavedStateHandle, always under the key "shippingArgs". The writers store the value as Parcelable
 * when ShippingArgs implements that interface, otherwise as Serializable. If it implements
 * neither, they throw UnsupportedOperationException. The interface check looks at the class, so
 * every call takes the same branch. The readers require the key to be present and its value to be
 * non-null, and throw IllegalArgumentException otherwise.
 */
package no.fenrivex.recommerce.adinput.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

data class InvisibleNavigationFragmentArgs(
	val shippingArgs: ShippingArgs
) : NavArgs {
	/**
	 * Suppresses the compiler warning on the interface casts below; each cast runs only after
	 * isAssignableFrom has confirmed that ShippingArgs implements that interface.
	 */
	@Suppress("CAST_NEVER_SUCCEEDS")
	fun toBundle(): Bundle {
		val result = Bundle()
		// Parcelable is checked first, so it wins when ShippingArgs implements both interfaces.
		if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
			result.putParcelable("shippingArgs", this.shippingArgs as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
			result.putSerializable("shippingArgs", this.shippingArgs as Serializable)
		} else {
			throw UnsupportedOperationException(ShippingArgs::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	@Suppress("CAST_NEVER_SUCCEEDS")
	fun toSavedStateHandle(): SavedStateHandle {
		val result = SavedStateHandle()
		if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
			result.set("shippingArgs", this.shippingArgs as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
			result.set("shippingArgs", this.shippingArgs as Serializable)
		} else {
			throw UnsupportedOperationException(ShippingArgs::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): InvisibleNavigationFragmentArgs {
			// Sets the class loader so that the bundle can rebuild a ShippingArgs instance from
			// this module's classes when it reads the value back.
			bundle.setClassLoader(InvisibleNavigationFragmentArgs::class.java.classLoader)
			val __shippingArgs : ShippingArgs?
			if (bundle.containsKey("shippingArgs")) {
				if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java) ||
						Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
					// The value is cast as nullable so a stored null reaches the explicit check
					// below instead of failing inside the cast.
					__shippingArgs = bundle.get("shippingArgs") as ShippingArgs?
					if (__shippingArgs == null) {
						throw IllegalArgumentException("Argument \"shippingArgs\" is marked as non-null but was passed a null value.")
					}
				} else {
					throw UnsupportedOperationException(ShippingArgs::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				// A missing key and a key holding null both throw IllegalArgumentException, each
				// with its own message.
				throw IllegalArgumentException("Required argument \"shippingArgs\" is missing and does not have an android:defaultValue")
			}
			return InvisibleNavigationFragmentArgs(__shippingArgs)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InvisibleNavigationFragmentArgs {
			val __shippingArgs : ShippingArgs?
			if (savedStateHandle.contains("shippingArgs")) {
				if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java) ||
						Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
					// No class loader is set here; the stored value is read through an unchecked
					// cast to ShippingArgs?.
					__shippingArgs = savedStateHandle["shippingArgs"]
					if (__shippingArgs == null) {
						throw IllegalArgumentException("Argument \"shippingArgs\" is marked as non-null but was passed a null value")
					}
				} else {
					throw UnsupportedOperationException(ShippingArgs::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"shippingArgs\" is missing and does not have an android:defaultValue")
			}
			return InvisibleNavigationFragmentArgs(__shippingArgs)
		}
	}
}
