/*
 * Carries the single navigation argument transactionUrl for the process screen, writing it to and
 * reading it from a Bundle or a SavedStateHandle under the key "transactionUrl". Writers and
 * readers must use the same key string, because the readers look the value up by that name only.
 * Both readers throw IllegalArgumentException on a missing key or a null value, so an instance
 * built by them holds a non-null URL.
 */
package com.oblera.nmp.mobility.transaction.process

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProcessFragmentArgs(
    val transactionUrl: String
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("transactionUrl", this.transactionUrl)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("transactionUrl", this.transactionUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProcessFragmentArgs {
            // Sets the class loader before any read, so the bundle unparcels its values with the
            // class loader of this class.
            bundle.classLoader = ProcessFragmentArgs::class.java.classLoader
            val __transactionUrl : String?
            if (bundle.containsKey("transactionUrl")) {
                __transactionUrl = bundle.getString("transactionUrl")
                // A key that is present but holds null is told apart from an absent key; both
                // fail, but with different messages.
                if (__transactionUrl == null) {
                    throw IllegalArgumentException("Argument \"transactionUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionUrl\" is missing and does not have an android:defaultValue")
            }

            return ProcessFragmentArgs(__transactionUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProcessFragmentArgs {
            val __transactionUrl : String?
            if (savedStateHandle.contains("transactionUrl")) {
                __transactionUrl = savedStateHandle["transactionUrl"]
                if (__transactionUrl == null) {
                    throw IllegalArgumentException("Argument \"transactionUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionUrl\" is missing and does not have an android:defaultValue")
            }

            return ProcessFragmentArgs(__transactionUrl)
        }
    }
}
