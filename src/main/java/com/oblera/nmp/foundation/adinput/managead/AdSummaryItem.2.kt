package com.oblera.nmp.foundation.adinput.managead

import android.content.res.Resources

import com.oblera.nmp.foundation.adinput.R
import com.talvimex.vertical.model.Vertical

import no.fenrivex.formatting.date.NmpDateFormatter

/**
 * Missing data gives null image and title, but subtitle falls back to an empty string.
 */
fun AdSummaryResult.toAdSummaryItem(dateFormatter: NmpDateFormatter, resources: Resources): AdSummaryItem {
    return AdSummaryItem(
        id = this.id,
        image = this.data?.image,
        title = this.data?.title,
        subtitle = this.data?.subtitle ?: "",
        state = this.state,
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
 * Returns null only when there is no expiry count and the updated timestamp does not parse as an
 * ISO date.
 */
private fun getUpdatedString(dateFormatter: NmpDateFormatter, resources: Resources, daysUntilExpires: Int?, updated: String): String? {
    return when {
        daysUntilExpires == null -> dateFormatter.parseIsoDate(updated)?.let { date ->
            resources.getString(R.string.my_ads_simple_ad_updated_at, dateFormatter.toDisplayDate(date))
        }
        // Zero gets its own last-day text; every other count, negatives included, goes through the
        // plural resource.
        daysUntilExpires == 0 -> resources.getString(R.string.my_ads_simple_ad_last_day)
        else -> resources.getQuantityString(R.plurals.my_ads_simple_ad_days_left, daysUntilExpires, daysUntilExpires)
    }
}
