/*
 * Holds one ad's display fields. It builds a resized image link from the private raw image URL
 * once, when the object is constructed.
 */
package no.fenrivex.nmpmessaging.data

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults

data class Ad(
    val adId: String,
    val adType: String,
    val title: String?,
    private val imageUrl: String?,
    val price: String?,
    val status: AdStatus? = null,
    val button: AdsProviderResults.Button? = null,
    val isOwner: Boolean,
    val url: String? = null,
    val category: String? = null,
    val vertical: String? = null,
) {
    /**
     * This is set to null when no raw URL was given. Otherwise the URL resolver is asked for a 200
     * by 200 version.
     */
    val image = if (imageUrl != null) {
        UrlResolver(imageUrl, UrlResolver.AddUrlDim.WIDTH).resolveUrl(200, 200)
    } else {
        null
    }
}
