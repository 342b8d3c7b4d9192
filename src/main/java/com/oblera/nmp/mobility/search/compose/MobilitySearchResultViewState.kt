/*
 * Holds the immutable display state for a single mobility search result, built from ad identity,
 * title, timestamp and optional price, image, attribute, location, label, badge and highlight
 * fields. Price is modelled as a sealed hierarchy so a row has one price form at a time. The only
 * behaviour is joining location and organization into one line through DottedListBuilder.
 */
package com.oblera.nmp.mobility.search.compose

import androidx.compose.runtime.Immutable
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.warp.components.WarpBadgeStyle
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * Only adId, title and timestamp must be supplied; every other field defaults to null.
 */
@Immutable
data class MobilitySearchResultViewState(
    val adId: Long,
    val title: String,
    val priceType: PriceType? = null,
    val mainSearchKey: SearchKey? = null,
    val imageViewState: ImageViewState? = null,
    val subTitle: String? = null,
    val primaryAttributes: String? = null,
    val location: String? = null,
    val organization: String? = null,
    val smoothTradeLabel: Label? = null,
    val secondaryAttributes: String? = null,
    val timestamp: Timestamp,
    val badge: Badge? = null,
    val mergedHighlights: List<Highlight>? = null,
) {
    /**
     * Total and Monthly may carry an ex-VAT amount, but ExclVat passes only two values, so its
     * amountExVatFormatted is always null.
     */
    @Immutable
    sealed class PriceType(
        open val amountLabel: String,
        open val suffixLabel: String,
        open val amountExVatFormatted: String? = null,
    ) {
        data class Total(
            override val amountLabel: String,
            override val suffixLabel: String,
            override val amountExVatFormatted: String? = null,
        ) : PriceType(amountLabel, suffixLabel, amountExVatFormatted)

        data class Monthly(
            override val amountLabel: String,
            override val suffixLabel: String,
            override val amountExVatFormatted: String? = null,
        ) : PriceType(amountLabel, suffixLabel, amountExVatFormatted)

        data class ExclVat(
            override val amountLabel: String,
            override val suffixLabel: String,
        ) : PriceType(amountLabel, suffixLabel)
    }

    @Immutable
    data class ImageViewState(
        val url: String,
        val path: String = "",
        val height: Int? = null,
        val width: Int? = null,
    )

    /**
     * Location is added before organization, so it comes first in the built text.
     */
    fun combineLocationAndOrganization(): String? {
        return DottedListBuilder()
            .add(location)
            .add(organization)
            .build()
    }

    @Immutable
    data class Badge(
        val text: String,
        val style: WarpBadgeStyle,
    )
}
