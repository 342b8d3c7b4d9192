/*
 * Builds the navigation requests of the ad-creation flow. Each nested class pairs one fixed action
 * id with the values its destination needs, and it packs them into a new Bundle each time
 * `arguments` is read. In every class the Bundle keys are the property names exactly. Object-typed
 * values go through a Parcelable-then-Serializable check, while longs, booleans, strings and image
 * arrays are put in directly. The two market-selector classes hand their object value to
 * `putNavArg` instead. Callers normally build these through the companion factories, which return
 * the plain `NavDirections` type and default the optional arguments.
 */
package com.oblera.nmp

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import java.io.Serializable
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.putNavArg

@StabilityInferred(parameters = 1)
public class FoundationCreateAdGraphDirections {
  /**
   * Carries the editor parameters as the single argument "params". Equality, hashing and
   * `toString` come from the data class because the one property is not an array.
   */
  public data class ToRecommerceGraph(
    public val params: AdInputEditorParams,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceGraph

    /**
     * The Bundle is rebuilt on every read, so changing it does not change this object or later
     * reads.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The check is made on the declared class, not on the runtime object, so every call takes
        // the same branch. Parcelable is tested first, so a type that implements both interfaces
        // is stored as a Parcelable. An enum has no Parcelable check of its own, but it reaches
        // the Serializable branch because Java enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          // Reached only when the declared type implements neither interface. The exception is
          // thrown from the getter, so it surfaces each time `arguments` is read, not when the
          // object is constructed.
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries the ad type and an ad id. When built through `toRecommerceCamera` without an id,
   * `adId` is -1.
   */
  public data class ToRecommerceCamera(
    public val adType: AdInType,
    public val adId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceCamera

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Written after the type branch, so a throw above means no Bundle is returned at all.
        result.putLong("adId", this.adId)
        return result
      }
  }

  /**
   * Carries a market, the verification flag and an optional array of image Uris. Because a data
   * class would compare the array by reference, `equals`, `hashCode` and `toString` are written
   * out to use the array's contents.
   */
  public data class ToRecommerceMarketSelector(
    public val market: AdInputMarket,
    public val userIsVerified: Boolean,
    public val selectedImages: Array<Uri>?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceMarketSelector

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
        result.putBoolean("userIsVerified", this.userIsVerified)
        // A null array is stored as a null value under "selectedImages", so the key is present in
        // every Bundle. Uri is Parcelable, which lets the typed array go in directly.
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToRecommerceMarketSelector) return false

      if (market != other.market) return false
      if (userIsVerified != other.userIsVerified) return false
      // `contentEquals` on nullable arrays treats two nulls as equal and null versus non-null as
      // different. Two directions built from separate arrays holding the same Uris in the same
      // order are therefore equal.
      if (!selectedImages.contentEquals(other.selectedImages)) return false

      return true
    }

    /**
     * Follows the usual 31-multiplier scheme so that objects equal by content hash alike. For
     * example, with a market hash of h, true for the flag (Boolean hash 1231) and no images, the
     * result is 31 * (31 * h + 1231) + 0.
     */
    public override fun hashCode(): Int {
      var result = market.hashCode()
      result = 31 * result + userIsVerified.hashCode()
      result = 31 * result + (selectedImages?.contentHashCode() ?: 0)
      return result
    }

    /**
     * `contentToString` prints each Uri in the array, or "null" when there is no array, instead of
     * the array's identity.
     */
    public override fun toString(): String =
        "ToRecommerceMarketSelector(market=$market, userIsVerified=$userIsVerified, selectedImages=${selectedImages.contentToString()})"
  }

  /**
   * Its only argument is optional and defaults to null.
   */
  public data class ToFoundationNewAd(
    public val newAdArgs: NewAdArgs? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.toFoundationNewAd

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          // The nullable casts let a missing `newAdArgs` be stored as a null value under its key.
          // Unlike the other classes, there is no else branch here, so this getter never throws.
          result.putParcelable("newAdArgs", this.newAdArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          result.putSerializable("newAdArgs", this.newAdArgs as Serializable?)
        }
        return result
      }
  }

  /**
   * Same shape, keys and content-based equality as `ToRecommerceMarketSelector`; only the action
   * id differs.
   */
  public data class ToUnsupportedVerticalsGraph(
    public val market: AdInputMarket,
    public val userIsVerified: Boolean,
    public val selectedImages: Array<Uri>?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toUnsupportedVerticalsGraph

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
        result.putBoolean("userIsVerified", this.userIsVerified)
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToUnsupportedVerticalsGraph) return false

      if (market != other.market) return false
      if (userIsVerified != other.userIsVerified) return false
      if (!selectedImages.contentEquals(other.selectedImages)) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = market.hashCode()
      result = 31 * result + userIsVerified.hashCode()
      result = 31 * result + (selectedImages?.contentHashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "ToUnsupportedVerticalsGraph(market=$market, userIsVerified=$userIsVerified, selectedImages=${selectedImages.contentToString()})"
  }

  /**
   * Carries the ad id, title and image URL as plain long and string values. No type check is
   * needed here, so reading `arguments` never throws.
   */
  public data class ToRecommerceAdManagementGraph(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceAdManagementGraph

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The Bundle uses the keys "adId", "title" and "imageUrl"; the destination must read these
        // exact names.
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  /**
   * Same three arguments and keys as the recommerce ad-management direction, under its own action
   * id.
   */
  public data class ToRealEstateAdManagementGraph(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealEstateAdManagementGraph

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  /**
   * Same market, flag and images arguments as `ToRecommerceMarketSelector`, with the same
   * content-based equality, sent under the real-estate action id.
   */
  public data class ToRealEstateGraph(
    public val market: AdInputMarket,
    public val userIsVerified: Boolean,
    public val selectedImages: Array<Uri>?,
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
        result.putBoolean("userIsVerified", this.userIsVerified)
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToRealEstateGraph) return false

      if (market != other.market) return false
      if (userIsVerified != other.userIsVerified) return false
      if (!selectedImages.contentEquals(other.selectedImages)) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = market.hashCode()
      result = 31 * result + userIsVerified.hashCode()
      result = 31 * result + (selectedImages?.contentHashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "ToRealEstateGraph(market=$market, userIsVerified=$userIsVerified, selectedImages=${selectedImages.contentToString()})"
  }

  /**
   * Same three arguments and keys as the other ad-management directions, under the mobility action
   * id.
   */
  public data class ToMobilityAdManagementGraph(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilityAdManagementGraph

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  /**
   * Same market, flag and images arguments and content-based equality as the other market-based
   * directions, under the mobility action id.
   */
  public data class ToMobilityGraph(
    public val market: AdInputMarket,
    public val userIsVerified: Boolean,
    public val selectedImages: Array<Uri>?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilityGraph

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
        result.putBoolean("userIsVerified", this.userIsVerified)
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToMobilityGraph) return false

      if (market != other.market) return false
      if (userIsVerified != other.userIsVerified) return false
      if (!selectedImages.contentEquals(other.selectedImages)) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = market.hashCode()
      result = 31 * result + userIsVerified.hashCode()
      result = 31 * result + (selectedImages?.contentHashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "ToMobilityGraph(market=$market, userIsVerified=$userIsVerified, selectedImages=${selectedImages.contentToString()})"
  }

  /**
   * Opens the market selector of a market group; the images picked before travel along.
   */
  public data class ToMarketSelector(
    public val marketGroup: AdInputMarketGroup,
    public val isUserVerified: Boolean,
    public val selectedImages: Array<Uri>?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMarketSelector
    public override val arguments: Bundle
      get() = Bundle().apply {
        putNavArg("marketGroup", marketGroup)
        // This class uses the key "isUserVerified", while the older market classes use
        // "userIsVerified". The receiving side must match the key of the class that was sent.
        putBoolean("isUserVerified", isUserVerified)
        putParcelableArray("selectedImages", selectedImages)
      }
  }
  /**
   * Like `ToMarketSelector`, but it carries a single market instead of a market group and uses the
   * same "isUserVerified" key spelling.
   */
  public data class ToMarketSegmentSelector(
    public val market: AdInputMarket,
    public val isUserVerified: Boolean,
    public val selectedImages: Array<Uri>?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMarketSegmentSelector
    public override val arguments: Bundle
      get() = Bundle().apply {
        putNavArg("market", market)
        putBoolean("isUserVerified", isUserVerified)
        putParcelableArray("selectedImages", selectedImages)
      }
  }
  /**
   * Each factory only forwards its parameters to the matching class constructor and returns it
   * typed as `NavDirections`. Every `selectedImages` parameter defaults to null.
   */
  public companion object {
    public fun toMarketSelector(
      marketGroup: AdInputMarketGroup,
      isUserVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = ToMarketSelector(marketGroup, isUserVerified, selectedImages)
    public fun toMarketSegmentSelector(
      market: AdInputMarket,
      isUserVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = ToMarketSegmentSelector(market, isUserVerified, selectedImages)
    public fun toRecommerceGraph(params: AdInputEditorParams): NavDirections =
        ToRecommerceGraph(params)

    /**
     * When no id is passed, `adId` defaults to -1 and is still written to the Bundle.
     */
    public fun toRecommerceCamera(adType: AdInType, adId: Long = -1): NavDirections =
        ToRecommerceCamera(adType, adId)

    public fun toRecommerceMarketSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = ToRecommerceMarketSelector(market, userIsVerified, selectedImages)

    /**
     * This destination takes no arguments, so an `ActionOnlyNavDirections` holding just the action
     * id is enough, and its arguments are an empty Bundle.
     */
    public fun toFoundationMyAdsGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.toFoundationMyAdsGraph)

    /**
     * Calling this with no argument stores a null value under "newAdArgs".
     */
    public fun toFoundationNewAd(newAdArgs: NewAdArgs? = null): NavDirections =
        ToFoundationNewAd(newAdArgs)

    public fun toUnsupportedVerticalsGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = ToUnsupportedVerticalsGraph(market, userIsVerified, selectedImages)

    public fun toRecommerceAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToRecommerceAdManagementGraph(adId, title, imageUrl)

    public fun toRealEstateAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToRealEstateAdManagementGraph(adId, title, imageUrl)

    public fun toRealEstateGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = ToRealEstateGraph(market, userIsVerified, selectedImages)

    public fun toMobilityAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToMobilityAdManagementGraph(adId, title, imageUrl)

    public fun toMobilityGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = ToMobilityGraph(market, userIsVerified, selectedImages)
  }
}
