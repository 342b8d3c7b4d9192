/*
 * Builds the ad configuration for a search result page and maps it into a PlacementConfigModel. A
 * call first checks the global advertising switch in AdvertisingSettings and stops before any
 * network work when it is off. Otherwise it normalises the search key, reads advertising consent
 * and whether a pulse ppid exists, sends one ConfigRequest through the repository, and maps a
 * successful response with further AdvertisingSettings flags. Repository failures and non-fatal
 * exceptions all come back as Either.Left, so callers only branch on the Either.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import arrow.core.nonFatalOrThrow
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.DeviceType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.VerticalType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository
import no.fenrivex.androidprivacy.consent.CategoryType
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.track.pulse.PulseTrackerProvider

internal class AdvertisingResultPlacementUseCase(
    private val consentStore: ConsentStore,
    private val advertisingConfigRepository: AdvertisingConfigRepository,
    private val brand: BrandType,
    private val mapper: PlacementMapper,
    private val pulseTrackerProvider: PulseTrackerProvider,
) {

    suspend fun getConfig(
        searchKey: String,
        searchFilters: Map<String, List<String>>,
    ): Either<Throwable, PlacementConfigModel> = runCatching {
        if (!AdvertisingSettings.isAdvertisingEnabled()) {
            return@runCatching Either.Left(NoContentException())
        }

        // The normalised id feeds both the request and the later content marketing check, so both
        // see the same key.
        val searchId = replaceDeprecatedSearchKey(searchKey)

        val hasAdvertisingConsent = hasConsentedToAdvertising()

        val deltaPpids = pulseTrackerProvider.getDeltaPpids()
        // This is true only when delta ppids exist and ppId1 is non-null; a present ppId2 alone
        // does not count.
        val isPpidsAvailable = deltaPpids?.ppId1 != null

        val configRequest = ConfigRequest(
            brand = brand,
            pageType = PageType.RESULT,
            vertical = if (brand == BrandType.TORI) VerticalType.RECOMMERCE else null,
            device = DeviceType.ANDROID,
            searchId = searchId,
            filters = searchFilters,
            hasPpids = isPpidsAvailable,
            hasAdwordsConsent = hasAdvertisingConsent,
        )

        val response = advertisingConfigRepository.getConfig(
            request = configRequest,
        )

        response.fold(
            {
                Either.Left(it)
            },
            {
                // For example, searchId "SEARCH_ID_CAR_USED" with verticalLevel1 "mobility" gives
                // true, but only while the content marketing flag is on.
                val isContentMarketingPlacement = isContentMarketingEnabled(searchId, it)
                Either.Right(
                    mapper.toModel(
                        response = it,
                        isContentMarketingPlacement = isContentMarketingPlacement,
                        isAdnEnabled = AdvertisingSettings.isAdnEnabled(hasAdvertisingConsent),
                        isGoogleBanner = AdvertisingSettings.shouldShowGoogleBanner(),
                        null,
                    ),
                )
            },
        )
    }.getOrElse {
        // Arrow rethrows fatal throwables here, so only non-fatal ones are turned into Left.
        val nonFatal = it.nonFatalOrThrow()
        Either.Left(nonFatal)
    }

    private fun hasConsentedToAdvertising(): Boolean {
        // Reads the current snapshot of consents; an entry counts only when optIn is exactly true,
        // so a null optIn is treated as no consent.
        val consent =
            consentStore.consents.value.any { it.optIn == true && it.type == CategoryType.ADVERTISING }
        return consent
    }

    private fun isContentMarketingEnabled(searchKey: String?, response: GetConfigResponse?): Boolean {
        if (!AdvertisingSettings.isContentMarketingAdEnabled()) return false
        // Only three search keys can enable content marketing, and each needs the matching
        // verticalLevel1 in the response; a null response gives false.
        return when (searchKey) {
            "SEARCH_ID_CAR_USED" -> response?.verticalLevel1 == "mobility"
            "SEARCH_ID_REALESTATE_HOMES", "SEARCH_ID_REALESTATE_NEWBUILDINGS" -> response?.verticalLevel1 == "realestate"
            else -> false
        }
    }

    /**
     * Only "SEARCH_ID_BAP_ALL" is rewritten; every other key passes through unchanged.
     */
    private fun replaceDeprecatedSearchKey(searchKey: String): String = when (searchKey) {
        "SEARCH_ID_BAP_ALL" -> "SEARCH_ID_BAP_COMMON"
        else -> searchKey
    }
}
