/*
 * Exposes the navigation actions available from the new-ad screen as NavDirections. Each function
 * forwards its arguments unchanged to the function of the same name on CreateAdGraphDirections, so
 * the destinations and argument packing are defined there. The private constructor leaves the
 * companion as the only way to use the class.
 */
package no.fenrivex.adinput.newad

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import no.fenrivex.adinput.CreateAdGraphDirections
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

@StabilityInferred(parameters = 1)
public class NewAdFragmentDirections private constructor() {
  public companion object {
    /**
     * Calling toNewAd() with no argument opens the new-ad destination with null args.
     */
    public fun toNewAd(newAdArgs: NewAdArgs? = null): NavDirections =
        CreateAdGraphDirections.toNewAd(newAdArgs)

    /**
     * Images are passed as an Array of Uri, and may be null when none were picked.
     */
    public fun toMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = CreateAdGraphDirections.toMarketSegmentSelector(market = market,
        userIsVerified = userIsVerified, selectedImages = selectedImages)

    public fun toMobilityMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = CreateAdGraphDirections.toMobilityMarketSegmentSelector(market = market,
        userIsVerified = userIsVerified, selectedImages = selectedImages)

    /**
     * licensePlate may be null, and the sales options selector is shown unless
     * skipSalesOptionsSelector is set to true.
     */
    public fun toVehicleLookup(
      adInType: AdInType,
      licensePlate: String?,
      skipSalesOptionsSelector: Boolean = false,
    ): NavDirections = CreateAdGraphDirections.toVehicleLookup(adInType, licensePlate,
        skipSalesOptionsSelector)

    public fun toVehicleSalesOptionsSelector(
      vehicleSummary: String?,
      licensePlate: String?,
      params: AdInputEditorParams,
    ): NavDirections = CreateAdGraphDirections.toVehicleSalesOptionsSelector(
        vehicleSummary, licensePlate, params)

    public fun toSmidigNative(smidigArgs: SmidigArgs, smidigScreenId: String?): NavDirections =
        CreateAdGraphDirections.toSmidigNative(smidigArgs, smidigScreenId)

    /**
     * All three values are required; adRevision is passed on along with the id and type.
     */
    public fun toPublishChoices(
      adId: Long,
      adType: AdInType,
      adRevision: Long,
    ): NavDirections = CreateAdGraphDirections.toPublishChoices(adId, adType, adRevision)

    /**
     * The array order of imageItems is passed on unchanged.
     */
    public fun toImageSorting(imageItems: Array<ImageItem>): NavDirections =
        CreateAdGraphDirections.toImageSorting(imageItems)
  }
}
