/*
 * Carries the four navigation arguments of the payment web screen (two ids, an ad type and a web
 * payment config) and converts them to and from a Bundle or a SavedStateHandle. The writers and
 * readers share the string keys adId, orderId, adType and config, so renaming a key in one method
 * means changing it in all four. Object values are stored as Parcelable when their class
 * implements it, otherwise as Serializable, and otherwise an UnsupportedOperationException is
 * thrown. The readers treat every key as required and non-null and throw IllegalArgumentException
 * when one is absent or null.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

/**
 * All four properties are required: none has a default, and both readers reject a missing or null
 * entry.
 */
data class PaymentWebFragmentArgs(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType,
    val config: WebViewPaymentConfig
) : NavArgs {
    /**
     * Builds a new Bundle on each call. The longs go in as primitives, and the two object fields
     * go through the class checks below, so a failure on either field aborts the whole build.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // The test runs on the declared class, not the instance, and tries Parcelable first, so a
        // type that implements both interfaces is stored as Parcelable. The cast is only reached
        // on the branch whose interface the class implements.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", this.adType as Serializable)
        } else {
            // Reached only when the class implements neither interface; the exception leaves the
            // method, so the partly filled Bundle is discarded.
            throw UnsupportedOperationException(
                AdInType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // Same selection as for adType, applied to the config class.
        if (Parcelable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
            result.putParcelable("config", this.config as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
            result.putSerializable("config", this.config as Serializable)
        } else {
            throw UnsupportedOperationException(
                WebViewPaymentConfig::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Mirrors toBundle with the same keys and branch order, so fromSavedStateHandle can read back
     * what is written here into a new, empty handle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("adId", this.adId)
        result.set("orderId", this.orderId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.set("adType", this.adType as Serializable)
        } else {
            throw UnsupportedOperationException(
                AdInType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
            result.set("config", this.config as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
            result.set("config", this.config as Serializable)
        } else {
            throw UnsupportedOperationException(
                WebViewPaymentConfig::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        /**
         * Reads the keys in the order adId, orderId, adType, config and stops at the first
         * problem. For example, a Bundle holding adId=5 and orderId=7 but no adType entry throws
         * IllegalArgumentException naming adType, and config is never examined.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentWebFragmentArgs {
            // Sets the class loader used for unparcelling, so Parcelable values of this app's
            // classes can be recreated when the bundle is read.
            bundle.setClassLoader(PaymentWebFragmentArgs::class.java.classLoader)
            val __adId : Long
            // containsKey is checked first because getLong returns 0 for an absent key, which
            // could not be told apart from a real id of 0.
            if (bundle.containsKey("adId")) {
                __adId = bundle.getLong("adId")
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __orderId : Long
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getLong("orderId")
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val __adType : AdInType?
            if (bundle.containsKey("adType")) {
                // Unlike the writers, this reader accepts either interface in a single test, then
                // fetches the raw value with get and casts it to the nullable type.
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    @Suppress("UNREACHABLE_CODE")
                    __adType = bundle.get("adType") as AdInType?
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected apart from a missing key,
                // so each case gets its own message.
                if (__adType == null) {
                    throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adType\" is missing and does not have an android:defaultValue")
            }
            val __config : WebViewPaymentConfig?
            if (bundle.containsKey("config")) {
                if (Parcelable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
                    @Suppress("UNREACHABLE_CODE")
                    __config = bundle.get("config") as WebViewPaymentConfig?
                } else {
                    throw UnsupportedOperationException(WebViewPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__config == null) {
                    throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            // Reaching this line means all four values were present and non-null, so the nullable
            // locals are smart-cast to the constructor's non-null parameter types.
            return PaymentWebFragmentArgs(__adId, __orderId, __adType, __config)
        }

        /**
         * Counterpart of fromBundle for a SavedStateHandle, with the same key order and the same
         * stop at the first failure. The longs are read as nullable boxes because a handle entry
         * can hold null, unlike the primitive returned by getLong.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PaymentWebFragmentArgs {
            val __adId : Long?
            if (savedStateHandle.contains("adId")) {
                __adId = savedStateHandle["adId"]
                // For example, a handle with adId set to null fails here with the long-specific
                // message instead of falling back to 0.
                if (__adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            }
            val __orderId : Long?
            if (savedStateHandle.contains("orderId")) {
                __orderId = savedStateHandle["orderId"]
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"orderId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val __adType : AdInType?
            if (savedStateHandle.contains("adType")) {
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    @Suppress("UNREACHABLE_CODE")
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
            val __config : WebViewPaymentConfig?
            if (savedStateHandle.contains("config")) {
                if (Parcelable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
                    @Suppress("UNREACHABLE_CODE")
                    __config = savedStateHandle["config"]
                } else {
                    throw UnsupportedOperationException(WebViewPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__config == null) {
                    throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            return PaymentWebFragmentArgs(__adId, __orderId, __adType, __config)
        }
    }
}
