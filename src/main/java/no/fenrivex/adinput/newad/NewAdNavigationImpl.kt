/*
 * Decides where the user goes after picking an AdInputMarket: to an external link, straight to ad
 * creation with the market's first segment, or to the market segment selector. Screen changes go
 * through the navigator found from the Context, direct ad creation through
 * AdInputNavigatorImpl.onMarketSegmentSelectorCompleted, and external links through Auth. A
 * segment is used directly only if SupportedAdTypes accepts its ad type. Otherwise debug builds
 * throw and release builds do nothing.
 */
package no.fenrivex.adinput.newad

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.DraftAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.foundation.shared.utils.Vertical
import no.fenrivex.adinput.navigation.AdInputNavigatorImpl
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator

@StabilityInferred(parameters = 0)
class NewAdNavigationImpl(
  private val auth: Auth,
  private val adInputNavigator: AdInputNavigatorImpl,
) : NewAdNavigation {

  /**
   * Only verticals in this list may bypass the segment selector, and only when the market also
   * marks its segment as skippable.
   */
  private val supportedVerticalsThatCanSkipMarketSelector = listOf(
    Vertical.RECOMMERCE
  )

  context(Context)
  override fun navigateToAllAds() {
    getNavigator<AdInputScreens>(this@Context).set(this@Context, AdInputScreens.MyAds)
  }

  context(Context)
  override fun navigateToAdManagement(item: DraftAd) {
    getNavigator<AdInputScreens>(this@Context).set(
      this@Context, AdInputScreens.AdManagement(
        listingId = item.id,
        title = item.title,
        imageUrl = item.image,
      )
    )
  }

  context(Context)
  override fun navigateToMarket(
    market: AdInputMarket,
    isUserVerified: Boolean,
    selectedImages: List<Uri>,
  ) {
    with(market) {
      when {
        // External markets are handled before segments; a null externalLink means nothing happens.
        isExternal -> {
          externalLink?.let { link -> auth.openExternalLink(this@Context, link) }
        }
        hasSegments() -> {
          // With product information the choice goes to navigateToMarketSelector. Without it the
          // first segment is used directly, whatever its vertical or skippable flag.
          if (market.hasProductInformation()) {
            navigateToMarketSelector(
              context = this@Context,
              market = market,
              isUserVerified = isUserVerified,
              selectedImages = selectedImages,
            )
          } else {
            // Only the first segment is considered; any later segments are ignored on this path.
            segments.firstOrNull()
              .let { marketSegment ->
                if (marketSegment != null && SupportedAdTypes.isSupported(marketSegment.adType)) {
                  adInputNavigator.onMarketSegmentSelectorCompleted(
                    context = this@Context,
                    adType = marketSegment.adType,
                    initAdValues = marketSegment.initAdValues,
                    title = marketSegment.information?.title,
                    images = if (selectedImages.isEmpty()) null else selectedImages
                  )
                } else if (AppEnvironment.isDebug()) {
                  error("Trying to create ad in market with no supported MarketSegment.")
                }
              }
          }
        }
        else -> Unit
      }
    }
  }

  private fun navigateToMarketSelector(
    context: Context,
    market: AdInputMarket,
    isUserVerified: Boolean,
    selectedImages: List<Uri>,
  ) {
    // Example: a RECOMMERCE market with isSkippableMarketSegment true and a supported first
    // segment goes straight to ad creation. The same market with the flag false, or a market of
    // another vertical, opens MarketSegmentSelector.
    val segment = market.segments.firstOrNull()
    val vertical = Vertical.fromMarketId(market.marketType)
    val isRecommerce = supportedVerticalsThatCanSkipMarketSelector.contains(vertical)
    val shouldSkipMarketSelector = market.isSkippableMarketSegment && isRecommerce

    // If skipping applies but segments is empty, the selector screen is shown instead.
    if (shouldSkipMarketSelector && segment != null) {
      if (SupportedAdTypes.isSupported(segment.adType)) {
        adInputNavigator.onMarketSegmentSelectorCompleted(
          context = context,
          adType = segment.adType,
          initAdValues = segment.initAdValues,
          title = segment.information?.title,
          images = if (selectedImages.isEmpty()) null else selectedImages
        )
      } else if (AppEnvironment.isDebug()) {
        error("Trying to create ad in market with no supported MarketSegment.")
      }
    } else {
      // Unlike the direct path, selectedImages is passed as given, even when empty.
      getNavigator<AdInputScreens>(context).set(
        context,
        AdInputScreens.MarketSegmentSelector(
          market = market,
          isUserVerified = isUserVerified,
          selectedImages = selectedImages
        )
      )
    }
  }
}
