/*
 * Turns an AdSummaryResult into the AdSummaryItem used for display, copying fields, flattening the
 * optional data and external data, and turning expiry or update time into a localized status line.
 */
package com.oblera.nmp.foundation.adinput.managead

import android.content.res.Resources
import com.oblera.nmp.foundation.adinput.R
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType
import no.fenrivex.formatting.date.NmpDateFormatter

data class AdSummaryItem(
    val id: Long,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String,
    val ribbon: AdSummaryState,
    val updated: String?,
    val expires: String?,
    val daysUntilExpires: Int?,
    val favorites: AdSummaryStatistic?,
    val clicks: AdSummaryStatistic?,
    val adType: AdInType,
    val vertical: Vertical,
)

/**
 * Each optional data or externalData field becomes null when its parent is null, except subtitle,
 * which falls back to an empty string. The vertical string is converted with Vertical.parse.
 */
fun AdSummaryResult.toAdSummaryItem(dateFormatter: NmpDateFormatter, resources: Resources): AdSummaryItem {
    return AdSummaryItem(
        id = this.id,
        imageUrl = this.data?.image,
        title = this.data?.title,
        subtitle = this.data?.subtitle ?: "",
        ribbon = this.state,
        updated = getUpdatedString(dateFormatter, resources, this.daysUntilExpires, this.updated),
        expires = this.expires,
        daysUntilExpires = this.daysUntilExpires,
        favorites = this.externalData?.favorites,
        clicks = this.externalData?.clicks,
        adType = this.adType,
        vertical = Vertical.parse(this.vertical),
    )
}

/**
 * daysUntilExpires takes precedence over updated: the update date is used only when no day count
 * exists.
 */
private fun getUpdatedString(dateFormatter: NmpDateFormatter, resources: Resources, daysUntilExpires: Int?, updated: String): String? {
    return when {
        // If updated does not parse as an ISO date, the result is null rather than an error.
        daysUntilExpires == null -> dateFormatter.parseIsoDate(updated)?.let { date ->
            resources.getString(R.string.my_ads_simple_ad_updated_at, dateFormatter.toDisplayDate(date))
        }
        // Zero means the last day; any other count, negative ones included, goes to the plural,
        // e.g. 3 selects the quantity for 3 and formats 3 into the text.
        daysUntilExpires == 0 -> resources.getString(R.string.my_ads_simple_ad_last_day)
        else -> resources.getQuantityString(R.plurals.my_ads_simple_ad_days_left, daysUntilExpires, daysUntilExpires)
    }
}
