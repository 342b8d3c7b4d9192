/*
 * Draws one dealer location as a DealershipCard for a lazy list row, picking the location from
 * items by index. Opening hours and the profile link title come from the shared branding result.
 * The two click handlers are action objects kept in remember, so each row reuses the same
 * instances until their inputs change.
 */
package com.oblera.nmp.mobility.itempage.dealer

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.mobility.itempage.Resource
import com.oblera.nmp.mobility.itempage.organisation.CompanyBranding
import com.oblera.nmp.mobility.itempage.organisation.OtherLocation
import no.fenrivex.android.track.pulse.event.PulseVertical

class DealerBrandingItemContent(
    private val items: List<OtherLocation>,
    private val resultState: Resource<CompanyBranding>,
    private val viewModel: DealerBrandingViewModel,
    private val context: Context,
    private val adId: Long,
    private val pulseVertical: PulseVertical,
    private val categoryTracking: String,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // index must be within the bounds of items, otherwise the lookup throws.
        val location = items[index]
        DealershipCard(
            imageUrl = location.profileImageUrl,
            title = location.name,
            location = location.location,
            openingHours = (resultState as Resource.Success).data?.organisationData?.openingHoursInfo,
            profileLinkTitle = (resultState as Resource.Success).data?.organisationData?.dealerBrandingPage?.linkTitle,
            onProfileLinkClicked = remember(location, viewModel) {
                DealerLocationSelectAction(
                    otherLocation = location,
                    viewModel = viewModel,
                )
            },
            onLocationLinkClicked = remember(location, context, viewModel, adId, pulseVertical, categoryTracking) {
                DealerLocationClickAction(
                    otherLocation = location,
                    viewModel = viewModel,
                    adId = adId,
                    pulseVertical = pulseVertical,
                    categoryTracking = categoryTracking,
                    context = context,
                )
            },
        )
    }
}
