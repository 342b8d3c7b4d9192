/*
 * Holds the single required tradeId navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "tradeId". Both readers throw IllegalArgumentException when the
 * key is missing or holds null, so every instance they return carries a non-null id.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FeedbackInputFragmentArgs(
    val tradeId: String,
) : NavArgs {

    @Suppress("DEPRECATION")
    fun toBundle(): Bundle = Bundle().also {
        it.putString("tradeId", this.tradeId)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it.set("tradeId", this.tradeId)
    }

    companion object {

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FeedbackInputFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = FeedbackInputFragmentArgs::class.java.classLoader
            val tradeId = when {
                // Checking the key separately from the value gives two distinct errors: a bundle
                // holding tradeId=null fails with the non-null message, while a bundle without the
                // key fails with the missing-argument message.
                bundle.containsKey("tradeId") -> {
                    bundle.getString("tradeId") ?: throw IllegalArgumentException(
                        "Argument \"tradeId\" is marked as non-null but was passed a null value.",
                    )
                }
                else -> throw IllegalArgumentException("Required argument \"tradeId\" is missing and does not have an android:defaultValue")
            }
            return FeedbackInputFragmentArgs(tradeId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeedbackInputFragmentArgs {
            val tradeId: String? = when {
                savedStateHandle.contains("tradeId") -> {
                    savedStateHandle["tradeId"]
                }
                else -> throw IllegalArgumentException("Required argument \"tradeId\" is missing and does not have an android:defaultValue")
            }
            // Null is rejected after the key check, which mirrors the Bundle path, so a present
            // key holding null still throws.
            if (tradeId == null) {
                throw IllegalArgumentException("Argument \"tradeId\" is marked as non-null but was passed a null value")
            }
            return FeedbackInputFragmentArgs(tradeId)
        }
    }
}
