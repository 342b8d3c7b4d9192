/*
 * Converts a TJM landing-page banner response into banner domain data, attaching a sub-vertical
 * supplied by the caller. The nested content, image and button are mapped field by field, and the
 * tracking values are handed over as they are. The two enum mappers fold response values into a
 * smaller set of domain styles.
 */
package com.oblera.nmp.mobility.landingpage.domain.mappers

import com.oblera.nmp.mobility.landingpage.api.BannerButton
import com.oblera.nmp.mobility.landingpage.api.BannerContent
import com.oblera.nmp.mobility.landingpage.api.BannerImage
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageBannerResponse
import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData

object TjmBannerMapper {

    /**
     * The sub-vertical does not come from the response, so callers must provide it. A null banner
     * type stays null instead of becoming None.
     */
    fun TjmLandingPageBannerResponse.toDomain(subVertical: String): TjmLandingPageBannerData {
        return TjmLandingPageBannerData(
            content = content.toDomain(),
            type = type?.toDomain(),
            tracking = tracking,
            subVertical = subVertical,
        )
    }

    private fun BannerContent.toDomain(): BannerContentData {
        return BannerContentData(
            title = title,
            body = body,
            imageId = imageId,
            image = image?.toDomain(),
            button = button?.toDomain(),
        )
    }

    private fun BannerImage.toDomain(): BannerContentData.Image {
        return BannerContentData.Image(
            url = url,
            altText = altText,
        )
    }

    private fun BannerButton.toDomain(): BannerContentData.Button {
        return BannerContentData.Button(
            id = id,
            type = type.toDomain(),
            text = text,
            url = url,
            external = external,
            tracking = tracking,
        )
    }

    /**
     * The when is exhaustive, so a new response button type will not compile until it is mapped
     * here. Confirm looks the same as Primary, and Dismiss and Unknown both render as Quiet.
     */
    private fun BannerButton.Type.toDomain(): BannerContentData.Button.Type {
        return when (this) {
            BannerButton.Type.Primary,
            BannerButton.Type.Confirm,
            -> BannerContentData.Button.Type.Primary
            BannerButton.Type.Secondary -> BannerContentData.Button.Type.Secondary
            BannerButton.Type.Link -> BannerContentData.Button.Type.Link
            BannerButton.Type.Dismiss,
            BannerButton.Type.Unknown,
            -> BannerContentData.Button.Type.Quiet
        }
    }

    private fun TjmLandingPageBannerResponse.Type.toDomain(): TjmLandingPageBannerData.Type {
        return when (this) {
            TjmLandingPageBannerResponse.Type.GuideEntry -> TjmLandingPageBannerData.Type.GuideEntry
            TjmLandingPageBannerResponse.Type.CardWithTopImage -> TjmLandingPageBannerData.Type.CardWithTopImage
            // An unrecognised banner type becomes None rather than failing the mapping.
            TjmLandingPageBannerResponse.Type.Unknown -> TjmLandingPageBannerData.Type.None
        }
    }
}
