/*
 * Supplies sample search-result view states so that Compose previews can render a mobility result
 * item without live data. Both samples share the same title, subtitle, location, organization and
 * attribute lists. They differ in the cases a result item has to handle: a Total price against an
 * ExclVat price, a missing smooth trade label against a present one, Sponsored against Warning
 * badge styles, and one highlight against two, where the second also carries a Description.
 * Formatted strings come from NumberUtils and the brand currency symbol, and DottedListBuilder
 * joins the attribute parts.
 */
package com.oblera.nmp.mobility.search.compose.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.highlights.domain.Description
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.mobility.search.highlights.domain.HighlightCategory
import com.oblera.nmp.warp.components.WarpBadgeStyle
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.brandCurrencySymbol
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * Implements the preview tooling's parameter provider, so a preview annotated with this class is
 * rendered once for each element of values.
 */
class MobilitySearchResultItemProvider : PreviewParameterProvider<MobilitySearchResultViewState> {
    /**
     * This is a custom getter, so each read of values builds new view states and calls the
     * formatting helpers again; no instance is cached between reads.
     */
    override val values: Sequence<MobilitySearchResultViewState> get() {
        // There are exactly two elements. The second element names its arguments in a different
        // order from the first, which Kotlin allows for named arguments. Both use adId 0 and leave
        // imageViewState null, so the previews never load an image.
        return sequenceOf(
            MobilitySearchResultViewState(
                adId = 0,
                title = "Toyota RAV4",
                subTitle = "PHEV AWD-i Executive",
                primaryAttributes = DottedListBuilder()
                    .add("2023")
                    .add(NumberUtils.formatKilometers(23000))
                    .add("Automat")
                    .add("El")
                    .build(),
                priceType = MobilitySearchResultViewState.PriceType.Total(NumberUtils.formatNumberNullDigits(114034), brandCurrencySymbol()),
                location = "Molde",
                organization = "Nordlys Bilsenter",
                smoothTradeLabel = null,
                secondaryAttributes = DottedListBuilder()
                    .add("Forhandler AS")
                    .add("60 mnd garanti")
                    .add("Byttepris 1.000")
                    .build(),
                imageViewState = null,
                timestamp = Timestamp.TimestampString("Nu"),
                badge = MobilitySearchResultViewState.Badge("Solgt", WarpBadgeStyle.Sponsored),
                mergedHighlights = listOf(
                    Highlight(
                        text = "Car of the Year 2023",
                        category = HighlightCategory.ANNUAL_AWARD
                    )
                ),
                mainSearchKey = SearchKey.SEARCH_ID_CAR_USED
            ),
            MobilitySearchResultViewState(
                adId = 0,
                title = "Toyota RAV4",
                subTitle = "PHEV AWD-i Executive",
                primaryAttributes = DottedListBuilder()
                    .add("2023")
                    .add(NumberUtils.formatKilometers(23000))
                    .add("Automat")
                    .add("El")
                    .build(),
                priceType = MobilitySearchResultViewState.PriceType.ExclVat(
                    NumberUtils.formatNumberNullDigits(114034),
                    brandCurrencySymbol()
                ),
                location = "Molde",
                organization = "Nordlys Bilsenter",
                secondaryAttributes = DottedListBuilder()
                    .add("Forhandler AS")
                    .add("60 mnd garanti")
                    .add("Byttepris 1.000")
                    .build(),
                imageViewState = null,
                smoothTradeLabel = Label(id = "smooth_trade", text = "Smooth Trade"),
                timestamp = Timestamp.TimestampString("Nu"),
                badge = MobilitySearchResultViewState.Badge("Sold", WarpBadgeStyle.Warning),
                mergedHighlights = listOf(
                    Highlight(
                        text = "Car of the Year 2023",
                        category = HighlightCategory.ANNUAL_AWARD
                    ),
                    Highlight(
                        text = "Highlight 2",
                        category = HighlightCategory.EQUIPMENT,
                        description = Description(
                            title = "Highlight 2 Title",
                            description = "Description for highlight 2."
                        )
                    )
                ),
                mainSearchKey = SearchKey.SEARCH_ID_CAR_USED
            )
        )
    }
}
