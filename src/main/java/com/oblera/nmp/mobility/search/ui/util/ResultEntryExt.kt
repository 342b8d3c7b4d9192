/*
 * Turns motor search entries and their prices into the optional parts of a result cell's view
 * state: a badge, a smooth-trade label, a price type, an annual-award highlight and a merged
 * highlight list. Each function stands alone and returns null when nothing applies, so callers can
 * assign the result straight to an optional field. Badge and award text come from string resources
 * through the Context that is passed in.
 */
package com.oblera.nmp.mobility.search.ui.util

import android.content.Context

import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.highlights.domain.Highlight
import com.oblera.nmp.mobility.search.highlights.domain.HighlightCategory
import com.oblera.nmp.mobility.search.searchresults.domain.model.MobilityResultEntry
import com.oblera.nmp.warp.components.WarpBadgeStyle

import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.brandCurrencySymbol
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.PriceMobility

import com.oblera.nmp.mobility.search.R as MobilityR

/**
 * Promotion outranks every flag. Among the flags, the order is sold, rented out, viewing today,
 * then coming for sale. For example, an entry flagged both "sold" and "viewingtoday" gets only the
 * sold warning badge. The result is null when the entry is not promoted and has none of these
 * flags.
 */
@Suppress("ReturnCount")
fun MotorResultEntry.createBadge(
    isPromoted: Boolean,
    promotedLabel: String?,
    context: Context,
): MobilitySearchResultViewState.Badge? {
    return when {
        isPromoted -> MobilitySearchResultViewState.Badge(
            text = promotedLabel ?: context.getString(R.string.foundation_ribbon_promoted),
            style = WarpBadgeStyle.Sponsored,
        )

        else -> {
            // A null flag collection counts as having no flags, because each check compares the
            // nullable result with true.
            val flagsMap = flags
            val partnerSold = flagsMap?.contains("sold") == true
            val partnerComingForSale = flagsMap?.contains("coming_for_sale") == true
            val viewingToday = flagsMap?.contains("viewingtoday") == true
            val partnerRentedOut = flagsMap?.contains("rentedout") == true

            when {
                partnerSold -> MobilitySearchResultViewState.Badge(
                    text = context.getString(R.string.foundation_ribbon_sold),
                    style = WarpBadgeStyle.Warning,
                )

                partnerRentedOut -> MobilitySearchResultViewState.Badge(
                    text = context.getString(R.string.foundation_ribbon_rented_out),
                    style = WarpBadgeStyle.Warning,
                )

                viewingToday -> MobilitySearchResultViewState.Badge(
                    text = context.getString(R.string.foundation_viewing_today),
                    style = WarpBadgeStyle.Success,
                )

                partnerComingForSale -> MobilitySearchResultViewState.Badge(
                    text = context.getString(R.string.foundation_ribbon_planned_property),
                    style = WarpBadgeStyle.Sponsored,
                )

                else -> null
            }
        }
    }
}

/**
 * Copies the id and text of the first label whose id is "smooth_trade" into a new Label, and
 * returns null when labels is null or nothing matches.
 */
fun MotorResultEntry.mapSmoothTradeLabel(): Label? {
    return this.labels?.firstOrNull { label -> label.id == "smooth_trade" }
        ?.let { label ->
            Label(label.id, label.text)
        }
}

@Suppress("ReturnCount")
fun PriceMobility.mapPriceType(
    salesForm: Int? = null,
    registrationClassId: Int? = null,
    amountExVat: Int?,
    isVatDeductibleFilterSelected: Boolean = false,
): MobilitySearchResultViewState.PriceType? {
    // An amount that is null or zero, or one the formatter cannot handle, yields no price at all.
    val price = amount?.nullIfZero() ?: return null
    val formattedPrice = NumberUtils.formatNumberNullDigits(price) ?: return null
    val currency = brandCurrencySymbol()

    // The ex-VAT amount is formatted only when it is non-null and non-zero, so a value of 0
    // becomes null.
    val formattedPriceExVat = amountExVat?.nullIfZero()?.let { formatBrandCurrency(it) }

    // Sales form 5 is checked first, so salesForm 5 with registrationClassId 8 still gives
    // Monthly. ExclVat is the only branch that carries no ex-VAT amount.
    return when {
        salesForm == 5 -> MobilitySearchResultViewState.PriceType.Monthly(
            amountLabel = formattedPrice,
            suffixLabel = currency,
            amountExVatFormatted = formattedPriceExVat,
        )

        registrationClassId == 8 || isVatDeductibleFilterSelected -> MobilitySearchResultViewState.PriceType.ExclVat(
            amountLabel = formattedPrice,
            suffixLabel = currency,
        )

        else -> MobilitySearchResultViewState.PriceType.Total(
            amountLabel = formattedPrice,
            suffixLabel = currency,
            amountExVatFormatted = formattedPriceExVat,
        )
    }
}

/**
 * Only the last entry of usedCarOfTheYear is formatted into the title. A null or empty list gives
 * no highlight.
 */
fun MotorResultEntry.mapAnnualAward(context: Context): Highlight? {
    return this.usedCarOfTheYear
        ?.lastOrNull()
        ?.let { year ->
            Highlight(
                text = context.getString(MobilityR.string.mobility_car_of_the_year_title, year),
                category = HighlightCategory.ANNUAL_AWARD,
            )
        }
}

fun MobilityResultEntry.MobilityMotorResultEntry.mergeHighlights(
    annualAwardHighlight: Highlight?,
): List<Highlight>? {
    // The annual award goes first, followed by any highlightData highlights. When both are absent,
    // the result is null instead of an empty list.
    return (listOfNotNull(annualAwardHighlight) + (highlightData?.highlights ?: emptyList()))
        .ifEmpty { null }
}
