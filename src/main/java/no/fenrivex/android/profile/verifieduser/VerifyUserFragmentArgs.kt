/*
 * Typed navigation arguments for the verification screen, carrying one required contact index
 * under the key "contactIndex". toBundle and toSavedStateHandle write that key, and fromBundle and
 * fromSavedStateHandle read it back. Both readers throw IllegalArgumentException rather than
 * falling back to a default when the key is absent.
 */
package no.fenrivex.android.profile.verifieduser

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VerifyUserFragmentArgs(
    val contactIndex: Int,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("contactIndex", this.contactIndex)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("contactIndex", this.contactIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyUserFragmentArgs {
            // The class loader is set before reading, so the bundle unparcels with this class's
            // loader.
            bundle.setClassLoader(VerifyUserFragmentArgs::class.java.classLoader)
            val __contactIndex: Int
            // The key is checked explicitly because getInt would otherwise return 0 for a missing
            // key.
            if (bundle.containsKey("contactIndex")) {
                __contactIndex = bundle.getInt("contactIndex")
            } else {
                throw IllegalArgumentException("Required argument \"contactIndex\" is missing and does not have an android:defaultValue")
            }

            return VerifyUserFragmentArgs(__contactIndex)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerifyUserFragmentArgs {
            val __contactIndex: Int?
            if (savedStateHandle.contains("contactIndex")) {
                __contactIndex = savedStateHandle["contactIndex"]
                // The handle can hold null for the key, which an Int argument cannot accept, so
                // null is rejected separately from absence.
                if (__contactIndex == null) {
                    throw IllegalArgumentException("Argument \"contactIndex\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contactIndex\" is missing and does not have an android:defaultValue")
            }

            return VerifyUserFragmentArgs(__contactIndex)
        }
    }
}
