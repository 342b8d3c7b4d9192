/*
 * Holds the fashion fragment's navigation arguments: a required collectionId and a currentLevel
 * that defaults to 0. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "collectionId" and "currentLevel". Both readers throw IllegalArgumentException when collectionId
 * is missing or null, and both use 0 when currentLevel is absent. The writers always store both
 * keys, so writing and then reading gives back equal values.
 */
package no.fenrivex.fashion.container.fashion

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class FashionFragmentArgs(
    public val collectionId: String,
    public val currentLevel: Int = 0,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("collectionId", this.collectionId)
        result.putInt("currentLevel", this.currentLevel)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("collectionId", this.collectionId)
        result.set("currentLevel", this.currentLevel)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): FashionFragmentArgs {
            // Sets this class's loader on the bundle before any read, so its values are
            // unparcelled with the right loader.
            bundle.setClassLoader(FashionFragmentArgs::class.java.classLoader)
            val __collectionId : String?
            if (bundle.containsKey("collectionId")) {
                __collectionId = bundle.getString("collectionId")
                if (__collectionId == null) {
                    throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }
            val __currentLevel : Int
            if (bundle.containsKey("currentLevel")) {
                // getInt returns its default of 0 on a type mismatch, so a currentLevel stored as
                // a non-Int value reads as 0 instead of throwing.
                __currentLevel = bundle.getInt("currentLevel")
            } else {
                // An absent key gives the same 0 as the constructor's default, so an args object
                // built with only collectionId gives equal values after a round trip.
                __currentLevel = 0
            }
            return FashionFragmentArgs(__collectionId, __currentLevel)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FashionFragmentArgs {
            val __collectionId : String?
            if (savedStateHandle.contains("collectionId")) {
                __collectionId = savedStateHandle["collectionId"]
                if (__collectionId == null) {
                    throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }
            val __currentLevel : Int?
            if (savedStateHandle.contains("currentLevel")) {
                __currentLevel = savedStateHandle["currentLevel"]
                // Unlike the Bundle path, a SavedStateHandle can hold an explicit null, so a null
                // currentLevel is rejected here instead of becoming 0.
                if (__currentLevel == null) {
                    throw IllegalArgumentException("Argument \"currentLevel\" of type integer does not support null values")
                }
            } else {
                __currentLevel = 0
            }
            return FashionFragmentArgs(__collectionId, __currentLevel)
        }
    }
}
