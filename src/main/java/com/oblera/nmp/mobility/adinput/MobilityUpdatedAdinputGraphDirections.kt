/*
 * Builds the navigation requests for the ad-input flow: editor, vehicle sales options, Smidig
 * screens, publish choices, base product, upsale, payment and confirmation. Callers use only the
 * companion factory functions, each of which wraps its arguments in one private data class
 * implementing NavDirections. When the navigation library reads a request, its arguments getter
 * packs the fields into a new Bundle, and its actionId names the graph action to follow. Object
 * arguments are stored as Parcelable or Serializable, chosen by what their declared type
 * implements. Each destination reads them back under the same key strings.
 */
package com.oblera.nmp.mobility.adinput

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The private constructor means no instance can be created, so the class serves only as a
 * namespace for its companion factories.
 */
class MobilityUpdatedAdinputGraphDirections private constructor() {
  /**
   * Request for the action into the updated mobility graph. Being a data class, it compares
   * selectedImages by array reference, so two requests holding different arrays with the same Uris
   * are not equal.
   */
  private data class ToMobilityUpdatedGraph(
    val market: AdInputMarket,
    val userIsVerified: Boolean,
    val selectedImages: Array<out Uri>?
  ) : NavDirections {

    /**
     * A fresh Bundle is built on every read, so changes made to a returned Bundle do not reach
     * this request or later reads of it.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is made against the declared class, not the runtime object, so every call
        // takes the same branch. A Java enum that does not implement Parcelable passes the
        // Serializable check, as do all enums.
        if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          result.putParcelable("market", this.market as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          result.putSerializable("market", this.market as Serializable)
        } else {
          // This throw is reached only if AdInputMarket implements neither interface, and then it
          // happens whenever the arguments are read, not when the request is created.
          throw UnsupportedOperationException(AdInputMarket::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key strings in this getter must match the argument names the destination reads;
        // renaming one here without changing the reader loses that value.
        result.putBoolean("userIsVerified", this.userIsVerified)
        // A null selectedImages, the factory default, is still stored under its key as a null
        // value.
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    /**
     * The action resource id that NavController resolves to find the target destination.
     */
    override val actionId: Int = R.id.toMobilityUpdatedGraph
  }

  /**
   * Carries only the editor parameters, stored under "params" by the same
   * Parcelable-then-Serializable rule.
   */
  private data class ToEditor(
    val params: AdInputEditorParams
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toEditor
  }

  /**
   * Sends the vehicle summary and licence plate as nullable strings, plus the same editor
   * parameters that ToEditor sends.
   */
  private data class ToVehicleSalesOptionsSelector(
    val vehicleSummary: String?,
    val licensePlate: String?,
    val params: AdInputEditorParams
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null summary or plate is stored as a null value under its key rather than being left
        // out.
        result.putString("vehicleSummary", this.vehicleSummary)
        result.putString("licensePlate", this.licensePlate)
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toVehicleSalesOptionsSelector
  }

  /**
   * Sends the ad id, type and revision and a path string to the Smidig destination. The same three
   * ad fields, without the path, make up ToPublishChoices.
   */
  private data class ToSmidig(
    val adId: Long,
    val adType: AdInType,
    val adRevision: Long,
    val smidigPath: String
  ) : NavDirections {

    /**
     * The two longs and the path are written directly, and only adType goes through the interface
     * check.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("adRevision", this.adRevision)
        result.putString("smidigPath", this.smidigPath)
        return result
      }

    override val actionId: Int = R.id.toSmidig
  }

  /**
   * Unlike ToSmidig, passes a single SmidigArgs object plus an optional screen id instead of
   * separate ad fields.
   */
  private data class ToSmidigNative(
    val smidigArgs: SmidigArgs,
    val smidigScreenId: String?
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // SmidigArgs must be Parcelable or Serializable, or reading the arguments throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(SmidigArgs::class.java)) {
          result.putParcelable("smidigArgs", this.smidigArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SmidigArgs::class.java)) {
          result.putSerializable("smidigArgs", this.smidigArgs as Serializable)
        } else {
          throw UnsupportedOperationException(SmidigArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null smidigScreenId is stored as a null string under its key.
        result.putString("smidigScreenId", this.smidigScreenId)
        return result
      }

    override val actionId: Int = R.id.toSmidigNative
  }

  /**
   * Same ad id, type and revision keys as ToSmidig, so a destination reading either set of
   * arguments finds them under the same names.
   */
  private data class ToPublishChoices(
    val adId: Long,
    val adType: AdInType,
    val adRevision: Long
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("adRevision", this.adRevision)
        return result
      }

    override val actionId: Int = R.id.toPublishChoices
  }

  /**
   * Passes the whole base-product state as one "state" argument.
   */
  private data class ToBaseProduct(
    val state: AdInputBaseProductState
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          result.putParcelable("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          result.putSerializable("state", this.state as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputBaseProductState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toBaseProduct
  }

  /**
   * The request for the upsale step. Its adType comes from the factory, which falls back to
   * AdInType.UNKNOWN when none is given.
   */
  private data class ToUpsale(
    val selectedChoice: CheckoutChoice,
    val pageTitle: String?,
    val adId: Long,
    val adType: AdInType
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This adType check has no else branch.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        // selectedChoice does have a throwing else branch, so a CheckoutChoice type that is
        // neither Parcelable nor Serializable fails here.
        if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
          result.putParcelable("selectedChoice", this.selectedChoice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
          result.putSerializable("selectedChoice", this.selectedChoice as Serializable)
        } else {
          throw UnsupportedOperationException(CheckoutChoice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Bundle keys are unordered, so writing adType before the other fields does not change
        // what the destination reads.
        result.putString("pageTitle", this.pageTitle)
        result.putLong("adId", this.adId)
        return result
      }

    override val actionId: Int = R.id.toUpsale
  }

  /**
   * Sends only the payment parameters, under "paymentParams".
   */
  private data class ToPaymentMethods(
    val paymentParams: PaymentParams
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          result.putParcelable("paymentParams", this.paymentParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          result.putSerializable("paymentParams", this.paymentParams as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toPaymentMethods
  }

  /**
   * Adds the chosen payment method next to the same "paymentParams" entry that ToPaymentMethods
   * uses. Each of the two values is checked on its own, and either one can throw.
   */
  private data class ToPaymentProcessing(
    val paymentParams: PaymentParams,
    val paymentMethod: PaymentMethod
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          result.putParcelable("paymentParams", this.paymentParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
          result.putSerializable("paymentParams", this.paymentParams as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Checked after paymentParams. If PaymentParams fails its check, the exception is thrown
        // before this point is reached.
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toPaymentProcessing
  }

  /**
   * Web-based payment request: ad id, order id, web view config and ad type.
   */
  private data class ToPaymentWeb(
    val adId: Long,
    val orderId: Long,
    val config: WebViewPaymentConfig,
    val adType: AdInType
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both ids are written before the object checks, so they are in the Bundle even if the
        // config check then throws.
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
          throw UnsupportedOperationException(WebViewPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toPaymentWeb
  }

  /**
   * Both config and result are nullable here, and adId defaults to -1 in the factory when the
   * caller leaves it out.
   */
  private data class ToVippsPayment(
    val config: VippsPaymentConfig?,
    val result: VippsPaymentResult?,
    val adId: Long
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        // Inside this getter the local result is the Bundle, while this.result is the
        // VippsPaymentResult property. Dropping the "this." prefix would refer to the Bundle
        // instead.
        val result = Bundle()
        result.putLong("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
          // The cast is to a nullable type, so a null config is stored as a null value instead of
          // failing the cast.
          result.putParcelable("config", this.config as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
          result.putSerializable("config", this.config as Serializable?)
        } else {
          throw UnsupportedOperationException(VippsPaymentConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same null handling for the result. The type check still runs when the value is null,
        // because it looks only at the declared class.
        if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
          result.putParcelable("result", this.result as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
          result.putSerializable("result", this.result as Serializable?)
        } else {
          throw UnsupportedOperationException(VippsPaymentResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int = R.id.toVippsPayment
  }

  /**
   * Final step of the flow, carrying the ad id, order id and ad type to the confirmation screen.
   */
  private data class ToConfirmation(
    val adId: Long,
    val orderId: Long,
    val adType: AdInType
  ) : NavDirections {

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        // The ids are written after adType. Because Bundle entries are looked up by key, this
        // order has no effect on the reader.
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        return result
      }

    override val actionId: Int = R.id.toConfirmation
  }

  /**
   * The only public entry points. Each function returns the plain NavDirections interface, so
   * callers cannot see or build the private request classes.
   */
  companion object {
    /**
     * selectedImages defaults to null, which still writes the "selectedImages" key with a null
     * value.
     */
    public fun toMobilityUpdatedGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<out Uri>? = null
    ): NavDirections = ToMobilityUpdatedGraph(market, userIsVerified, selectedImages)

    public fun toEditor(params: AdInputEditorParams): NavDirections = ToEditor(params)

    public fun toVehicleSalesOptionsSelector(
      vehicleSummary: String?,
      licensePlate: String?,
      params: AdInputEditorParams
    ): NavDirections = ToVehicleSalesOptionsSelector(vehicleSummary, licensePlate, params)

    public fun toSmidig(
      adId: Long,
      adType: AdInType,
      adRevision: Long,
      smidigPath: String
    ): NavDirections = ToSmidig(adId, adType, adRevision, smidigPath)

    /**
     * Unlike the other factories, this one is written with a block body, but it behaves the same
     * way and just returns the new request.
     */
    public fun toSmidigNative(smidigArgs: SmidigArgs, smidigScreenId: String?): NavDirections {
      return ToSmidigNative(smidigArgs, smidigScreenId)
    }

    public fun toPublishChoices(
      adId: Long,
      adType: AdInType,
      adRevision: Long
    ): NavDirections = ToPublishChoices(adId, adType, adRevision)

    public fun toBaseProduct(state: AdInputBaseProductState): NavDirections = ToBaseProduct(state)

    /**
     * adType defaults to AdInType.UNKNOWN. For example, toUpsale(choice, null, 42) sends adId 42,
     * a null pageTitle and UNKNOWN as the type.
     */
    public fun toUpsale(
      selectedChoice: CheckoutChoice,
      pageTitle: String?,
      adId: Long,
      adType: AdInType = AdInType.UNKNOWN
    ): NavDirections = ToUpsale(selectedChoice, pageTitle, adId, adType)

    public fun toPaymentMethods(paymentParams: PaymentParams): NavDirections =
        ToPaymentMethods(paymentParams)

    public fun toPaymentProcessing(paymentParams: PaymentParams,
        paymentMethod: PaymentMethod): NavDirections =
        ToPaymentProcessing(paymentParams, paymentMethod)

    public fun toPaymentWeb(
      adId: Long,
      orderId: Long,
      config: WebViewPaymentConfig,
      adType: AdInType = AdInType.UNKNOWN
    ): NavDirections = ToPaymentWeb(adId, orderId, config, adType)

    /**
     * With the -1 default, toVippsPayment(null, null) produces a Bundle with adId -1 and null
     * config and result values.
     */
    public fun toVippsPayment(
      config: VippsPaymentConfig?,
      result: VippsPaymentResult?,
      adId: Long = -1
    ): NavDirections = ToVippsPayment(config, result, adId)

    /**
     * adType again defaults to AdInType.UNKNOWN when only the two ids are given.
     */
    public fun toConfirmation(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN
    ): NavDirections = ToConfirmation(adId, orderId, adType)
  }
}
