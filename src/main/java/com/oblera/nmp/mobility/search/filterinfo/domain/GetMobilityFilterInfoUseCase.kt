/*
 * Returns the filter info card state for a search key, or null when there is no card or its
 * message id is already marked seen.
 */
package com.oblera.nmp.mobility.search.filterinfo.domain

import no.fenrivex.android.track.pulse.PulseEnvironmentId
import no.ralrizo.search.commons.SearchKey

class GetMobilityFilterInfoUseCase(
    private val mobilityFilterInfoRepository: MobilityFilterInfoRepository,
    private val pulseEnvironmentId: PulseEnvironmentId,
) {
    suspend operator fun invoke(searchKey: SearchKey): FilterInfoState? {
        val envId = pulseEnvironmentId.getId()
        // getOrNull turns a failed lookup into null, so it is handled like no card.
        val filterInfoCard = mobilityFilterInfoRepository.getFilterInfoCard(searchKey, envId).getOrNull()
        return if (filterInfoCard != null && !mobilityFilterInfoRepository.getFilterInfoCardSeen(filterInfoCard.messageId)) {
            // Missing title, message or button text become empty strings.
            FilterInfoState(
                filterInfoCard.messageId,
                filterInfoCard.title.orEmpty(),
                filterInfoCard.message.orEmpty(),
                filterInfoCard.dismissButtonText.orEmpty(),
            )
        } else null
    }
}
