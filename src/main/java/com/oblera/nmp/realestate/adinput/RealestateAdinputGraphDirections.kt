/*
 * Builds the navigation actions for a real-estate ad flow, from entering the graph through the
 * editor, publish choices, upsale and payment screens. Each private data class pairs one action id
 * from R.id with an arguments getter that packs its fields into a new Bundle under fixed string
 * keys. The companion factories are the only code that creates these classes, and callers see only
 * NavDirections. Most object-typed fields are stored as Parcelable when their class implements it,
 * otherwise as Serializable, and otherwise reading arguments throws UnsupportedOperationException.
 * Data class equality makes two directions with equal fields compare equal, and ToRealEstateGraph
 * supplies its own version so its image array compares by content.
 */
package com.oblera.nmp.realestate.adinput

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import java.io.Serializable

/**
 * The private constructor means this outer class is never instantiated. It only holds the nested
 * direction classes and the companion factories that build them.
 */
@StabilityInferred(parameters = 1)
public class RealestateAdinputGraphDirections private constructor() {
    /**
     * Carries editor params for the toRealEstateEditor action. The params object is written to the
     * Bundle as one value under the key "params", so the receiving side must read that exact key.
     */
    private data class ToRealEstateEditor(
        public val params: AdInputEditorParams
    ) : NavDirections {
        /**
         * Fixed for every instance of this class. NavController.navigate(NavDirections) reads this
         * id together with arguments.
         */
        public override val actionId: Int = R.id.toRealEstateEditor

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                // A new Bundle is built on every read, so changing one returned Bundle has no
                // effect on later reads.
                val result = Bundle()
                // The check is made on the declared class, not on the runtime object, so every
                // instance takes the same branch. Parcelable is tried first, so a type that
                // implements both interfaces is stored as Parcelable. An enum class implements
                // Serializable, which is why enums reach the second branch.
                if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    result.putParcelable("params", this.params as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    result.putSerializable("params", this.params as Serializable)
                } else {
                    // Thrown from the getter, not from the constructor, so an unsupported type
                    // shows up only when arguments is read, not when the direction is created.
                    throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Starts the real-estate graph with the chosen market, the verification flag and an optional
     * array of image Uris. Because the class holds an array, it defines its own equals and
     * hashCode.
     */
    private data class ToRealEstateGraph(
        public val market: AdInputMarket,
        public val userIsVerified: Boolean,
        public val selectedImages: Array<Uri>?
    ) : NavDirections {
        public override val actionId: Int = R.id.toRealEstateGraph

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
                    result.putParcelable("market", this.market as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
                    result.putSerializable("market", this.market as Serializable)
                } else {
                    throw UnsupportedOperationException(AdInputMarket::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Stored as a primitive boolean, so a reader using a default value cannot tell a
                // missing key apart from false.
                result.putBoolean("userIsVerified", this.userIsVerified)
                // Uri implements Parcelable, so the array goes in as it is. A null array is stored
                // as a null value, which means the key is present in both cases.
                result.putParcelableArray("selectedImages", this.selectedImages)
                return result
            }

        /**
         * Arrays compare by content, so two directions holding separate arrays with the same
         * Uris are equal here, as is the same array instance.
         */
        public override fun equals(other: Any?): Boolean {
            // The override is needed because the equals that a data class generates compares array
            // properties by reference.
            if (this === other) return true
            if (other !is ToRealEstateGraph) return false

            if (this.market != other.market) return false
            if (this.userIsVerified != other.userIsVerified) return false
            if (!this.selectedImages.contentEquals(other.selectedImages)) return false

            return true
        }

        /**
         * Equal instances hold arrays with the same content, so they also share its content hash. With
         * userIsVerified true, the hash is 31 * (31 * market.hashCode() + 1231) + contentHash.
         */
        public override fun hashCode(): Int {
            var result = this.market.hashCode()
            result = 31 * result + this.userIsVerified.hashCode()
            // A null array adds 0, which matches contentEquals treating two null arrays as equal
            // and keeps hashCode consistent with equals.
            result = 31 * result + (this.selectedImages?.contentHashCode() ?: 0)
            return result
        }
    }

    /**
     * Has the same payload and key as ToRealEstateEditor but a different action id. Directions of
     * the two classes never compare equal, even with equal params, because equals checks the class
     * first.
     */
    private data class ToEditor(
        public val params: AdInputEditorParams
    ) : NavDirections {
        public override val actionId: Int = R.id.toEditor

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    result.putParcelable("params", this.params as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    result.putSerializable("params", this.params as Serializable)
                } else {
                    throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Identifies a specific revision of an ad along with its type, for the publish-choices action.
     */
    private data class ToPublishChoices(
        public val adId: Long,
        public val adType: AdInType,
        public val adRevision: Long
    ) : NavDirections {
        public override val actionId: Int = R.id.toPublishChoices

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // The ids are stored as primitive longs. The order in which keys are put into the
                // Bundle does not matter to readers.
                result.putLong("adId", this.adId)
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putParcelable("adType", this.adType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putSerializable("adType", this.adType as Serializable)
                } else {
                    throw UnsupportedOperationException(AdInType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putLong("adRevision", this.adRevision)
                return result
            }
    }

    /**
     * Passes the whole base-product state as a single Bundle value under the key "state".
     */
    private data class ToBaseProduct(
        public val state: AdInputBaseProductState
    ) : NavDirections {
        public override val actionId: Int = R.id.toBaseProduct

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
                    result.putParcelable("state", this.state as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
                    result.putSerializable("state", this.state as Serializable)
                } else {
                    throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Carries the checkout choice picked so far, an optional page title, and the ad's id and type.
     * When the factory is called without a type, adType is AdInType.UNKNOWN.
     */
    private data class ToUpsale(
        public val selectedChoice: CheckoutChoice,
        public val pageTitle: String?,
        public val adId: Long,
        public val adType: AdInType
    ) : NavDirections {
        public override val actionId: Int = R.id.toUpsale

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putParcelable("adType", this.adType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putSerializable("adType", this.adType as Serializable)
                }
                // Unlike adType above, a CheckoutChoice that is neither Parcelable nor
                // Serializable stops the getter with an exception, before pageTitle and adId are
                // written.
                if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
                    result.putParcelable("selectedChoice", this.selectedChoice as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
                    result.putSerializable("selectedChoice", this.selectedChoice as Serializable)
                } else {
                    throw UnsupportedOperationException(CheckoutChoice::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null title is stored as a null string value under "pageTitle", not left out of
                // the Bundle.
                result.putString("pageTitle", this.pageTitle)
                result.putLong("adId", this.adId)
                return result
            }
    }

    /**
     * Hands the payment parameters to the payment-method selection action under the key
     * "paymentParams".
     */
    private data class ToPaymentMethods(
        public val paymentParams: PaymentParams
    ) : NavDirections {
        public override val actionId: Int = R.id.toPaymentMethods

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putParcelable("paymentParams", this.paymentParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putSerializable("paymentParams", this.paymentParams as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Carries the ad id, the order id, the web payment configuration and the ad type for the web
     * payment action.
     */
    private data class ToPaymentWeb(
        public val adId: Long,
        public val orderId: Long,
        public val config: WebViewPaymentConfig,
        public val adType: AdInType
    ) : NavDirections {
        public override val actionId: Int = R.id.toPaymentWeb

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // Both ids are written first, so they are already in the Bundle if a later type
                // check throws. The Bundle is discarded in that case, though, because the getter
                // never returns it.
                result.putLong("adId", this.adId)
                result.putLong("orderId", this.orderId)
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putParcelable("adType", this.adType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putSerializable("adType", this.adType as Serializable)
                }
                if (Parcelable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
                    result.putParcelable("config", this.config as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WebViewPaymentConfig::class.java)) {
                    result.putSerializable("config", this.config as Serializable)
                } else {
                    throw UnsupportedOperationException(WebViewPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Uses the same "paymentParams" key as ToPaymentMethods and adds the chosen method. Both
     * values must pass the type check, and a failure on either one means no Bundle is returned.
     */
    private data class ToPaymentProcessing(
        public val paymentParams: PaymentParams,
        public val paymentMethod: PaymentMethod
    ) : NavDirections {
        public override val actionId: Int = R.id.toPaymentProcessing

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putParcelable("paymentParams", this.paymentParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putSerializable("paymentParams", this.paymentParams as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Both config and result may be null, so a single class can carry either a configuration or a
     * result.
     */
    private data class ToVippsPayment(
        public val config: VippsPaymentConfig?,
        public val result: VippsPaymentResult?,
        public val adId: Long
    ) : NavDirections {
        public override val actionId: Int = R.id.toVippsPayment

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                // This local Bundle shadows the property named result. That is why the payment
                // result is read as this.result below.
                val result = Bundle()
                result.putLong("adId", this.adId)
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                    // The cast is to a nullable type, so a null config passes the cast and is
                    // stored as a null value under "config". The class check still runs for null
                    // values.
                    result.putParcelable("config", this.config as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                    result.putSerializable("config", this.config as Serializable?)
                } else {
                    throw UnsupportedOperationException(VippsPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                    result.putParcelable("result", this.result as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                    result.putSerializable("result", this.result as Serializable?)
                } else {
                    throw UnsupportedOperationException(VippsPaymentResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Each factory returns the NavDirections interface and never one of the private classes, so
     * callers can only navigate with the result or compare it.
     */
    public companion object {
        /**
         * selectedImages defaults to null, which stores a null array under "selectedImages".
         */
        public fun toRealEstateGraph(
            market: AdInputMarket,
            userIsVerified: Boolean,
            selectedImages: Array<Uri>? = null
        ): NavDirections = ToRealEstateGraph(market, userIsVerified, selectedImages)

        public fun toRealEstateEditor(params: AdInputEditorParams): NavDirections =
                ToRealEstateEditor(params)

        public fun toEditor(params: AdInputEditorParams): NavDirections = ToEditor(params)

        public fun toPublishChoices(
            adId: Long,
            adType: AdInType,
            adRevision: Long
        ): NavDirections = ToPublishChoices(adId, adType, adRevision)

        public fun toBaseProduct(state: AdInputBaseProductState): NavDirections =
                ToBaseProduct(state)

        /**
         * adType is last and defaults to AdInType.UNKNOWN, so callers that have no type can leave
         * it out.
         */
        public fun toUpsale(
            selectedChoice: CheckoutChoice,
            pageTitle: String?,
            adId: Long,
            adType: AdInType = AdInType.UNKNOWN
        ): NavDirections = ToUpsale(selectedChoice, pageTitle, adId, adType)

        public fun toPaymentMethods(paymentParams: PaymentParams): NavDirections =
                ToPaymentMethods(paymentParams)

        /**
         * As with toUpsale, adType defaults to AdInType.UNKNOWN when it is omitted.
         */
        public fun toPaymentWeb(
            adId: Long,
            orderId: Long,
            config: WebViewPaymentConfig,
            adType: AdInType = AdInType.UNKNOWN
        ): NavDirections = ToPaymentWeb(adId, orderId, config, adType)

        public fun toPaymentProcessing(paymentParams: PaymentParams, paymentMethod: PaymentMethod):
                NavDirections = ToPaymentProcessing(paymentParams, paymentMethod)

        /**
         * When adId is omitted, -1 is written under the "adId" key. Readers therefore always find
         * a long value there and never a missing key.
         */
        public fun toVippsPayment(
            config: VippsPaymentConfig?,
            result: VippsPaymentResult?,
            adId: Long = -1
        ): NavDirections = ToVippsPayment(config, result, adId)
    }
}
