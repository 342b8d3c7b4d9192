/*
 * Holds the Vipps payment screen's three navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle under the keys adId, config and result. Both writers always store
 * all three keys. Config and result are written as Parcelable or Serializable depending on which
 * interface their classes implement, and null values are stored as null. Both readers default adId
 * to -1 when it is absent, but they throw IllegalArgumentException when config or result is
 * missing, so a source must hold both keys even when their values are null. A class implementing
 * neither interface causes UnsupportedOperationException.
 */
package com.oblera.nmp.foundation.adinput.payment.vipps

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * adId defaults to -1, which the fragment treats as meaning no ad id, and config and result may
 * each be null.
 */
data class VippsPaymentFragmentArgs(
    val config: VippsPaymentConfig?,
    val result: VippsPaymentResult?,
    val adId: Long = -1L,
) : NavArgs {
    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putLong("adId", this.adId)
        // The class check runs at runtime on every call, and Parcelable is chosen when a class
        // implements both interfaces. A null config is still written so that fromBundle finds the
        // key.
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            __result.putParcelable("config", this.config as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            __result.putSerializable("config", this.config as Serializable?)
        } else {
            throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Result follows the same rule, and its key is written even when the value is null,
        // because fromBundle rejects a bundle that lacks it.
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            __result.putParcelable("result", this.result as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            __result.putSerializable("result", this.result as Serializable?)
        } else {
            throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    @SuppressLint("RestrictedApi")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        // Values are stored under the same keys as in toBundle, so fromSavedStateHandle reads this
        // handle the same way fromBundle reads a bundle.
        __result.set("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            __result.set("config", this.config as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
            __result.set("config", this.config as Serializable?)
        } else {
            throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            __result.set("result", this.result as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
            __result.set("result", this.result as Serializable?)
        } else {
            throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VippsPaymentFragmentArgs {
            // Setting the class loader lets the platform unparcel the config and result classes
            // when they are read below.
            bundle.classLoader = VippsPaymentFragmentArgs::class.java.classLoader
            // A missing adId falls back to -1 instead of failing, unlike config and result.
            val __adId : Long = if (bundle.containsKey("adId")) {
                bundle.getLong("adId")
            } else {
                -1L
            }
            val __config : VippsPaymentConfig?
            if (bundle.containsKey("config")) {
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                    // bundle.get returns the stored object, which is then cast, and a stored null
                    // passes through as null.
                    __config = bundle.get("config") as VippsPaymentConfig?
                } else {
                    throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only a missing key fails here, while a key that is present with a null value is
                // accepted.
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            val __result : VippsPaymentResult?
            if (bundle.containsKey("result")) {
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java) ||
                    Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                    __result = bundle.get("result") as VippsPaymentResult?
                } else {
                    throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
            }
            return VippsPaymentFragmentArgs(__config, __result, __adId)
        }

        @JvmStatic
        @SuppressLint("RestrictedApi")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VippsPaymentFragmentArgs {
            val __adId : Long?
            if (savedStateHandle.contains("adId")) {
                // The handle stores a boxed Long, so a key explicitly set to null can reach this
                // point, and it is rejected because adId is not nullable.
                __adId = savedStateHandle["adId"]
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                __adId = -1L
            }
            val __config : VippsPaymentConfig?
            if (savedStateHandle.contains("config")) {
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                    // Unlike adId, a null config or result stored under its key is accepted.
                    __config = savedStateHandle["config"]
                } else {
                    throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            val __result : VippsPaymentResult?
            if (savedStateHandle.contains("result")) {
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java) ||
                    Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                    __result = savedStateHandle["result"]
                } else {
                    throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
            }
            // The arguments are passed in constructor order: config, result, then adId.
            return VippsPaymentFragmentArgs(__config, __result, __adId)
        }
    }
}
