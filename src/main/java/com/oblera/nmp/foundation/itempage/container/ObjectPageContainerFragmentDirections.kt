/*
 * Each NavDirections class pairs one navigation action id with a Bundle built from its properties.
 * The companion's factories return these classes typed only as NavDirections, so callers see just
 * the action id and the arguments.
 */
package com.oblera.nmp.foundation.itempage.container

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R
import no.fenrivex.android.navigation.putNavArg
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * The actions of the object page (objectPage). One factory per action, in the shape Safe Args generates.
 */
class ObjectPageContainerFragmentDirections private constructor() {
    data class ToFullscreenGallery(
        val galleryData: Array<GalleryData>,
        val adId: Long,
        val position: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.toFullscreenGallery

        /**
         * This is a getter, so every read builds a new Bundle from the current property values.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // The gallery array goes through putNavArg, while the id and position use the
                    // typed Bundle puts.
                    putNavArg("galleryData", galleryData)
                    putLong("adId", adId)
                    putInt("position", position)
                }
    }

    data class ToRecommerceShopProfilePage(
        val organisationId: Long,
        val slug: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toRecommerceShopProfilePage

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("organisationId", organisationId)
                    // A null slug is stored as a null string, so the slug key is present either
                    // way.
                    putString("slug", slug)
                }
    }

    data class ToRealtorProfile(
        val link: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toRealtorProfile

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("link", link)
                }
    }

    data class ToReportAd(
        val adId: Long,
    ) : NavDirections {
        override val actionId: Int = R.id.toReportAd

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("adId", adId)
                }
    }

    /**
     * The factories only construct the matching classes and add nothing else.
     */
    companion object {
        fun toFullscreenGallery(
            galleryData: Array<GalleryData>,
            adId: Long,
            position: Int,
        ): NavDirections = ToFullscreenGallery(galleryData, adId, position)

        /**
         * slug defaults to null, so callers may pass only the organisation id.
         */
        fun toRecommerceShopProfilePage(
            organisationId: Long,
            slug: String? = null,
        ): NavDirections = ToRecommerceShopProfilePage(organisationId, slug)

        fun toRealtorProfile(
            link: String,
        ): NavDirections = ToRealtorProfile(link)

        fun toReportAd(
            adId: Long,
        ): NavDirections = ToReportAd(adId)
    }
}
