/*
 * Holds the display fields for one content-marketing item and builds them from a service response.
 * The caller supplies the list position, vertical and multiple-view flag, while the other fields
 * come from the response.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import no.fenrivex.android.track.pulse.event.PulseVertical

data class ContentMarketingComponentViewModel(
    val id: String,
    val listIndex: Int,
    val title: String,
    val href: String,
    val variantName: String,
    val imageUrl: String,
    val logoUrl: String,
    val vertical: PulseVertical,
    val sponsoredBy: String? = null,
    val text: String? = null,
    val isMultipleView: Boolean = false
) {
    companion object {
        /**
         * Copies the response id unchanged and turns each missing text field into an empty string.
         * The image and icon URLs also fall back to empty when their image or icon object is
         * absent.
         */
        fun fromResponse(
            response: ContentMarketingServiceResponse,
            isMultipleView: Boolean,
            listIndex: Int,
            pulseVertical: PulseVertical
        ): ContentMarketingComponentViewModel {
            return ContentMarketingComponentViewModel(
                id = response.id,
                listIndex = listIndex,
                title = response.title.orEmpty(),
                href = response.href.orEmpty(),
                variantName = response.variantName.orEmpty(),
                imageUrl = response.image?.url.orEmpty(),
                logoUrl = response.icon?.url.orEmpty(),
                vertical = pulseVertical,
                sponsoredBy = response.sponsor.orEmpty(),
                text = response.text.orEmpty(),
                isMultipleView = isMultipleView
            )
        }
    }
}
