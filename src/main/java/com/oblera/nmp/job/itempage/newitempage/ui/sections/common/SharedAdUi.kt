/*
 * Turns the two job ad response types into one shared AdUi model, and then turns its KeyInfoFields
 * into an ordered list of icon pills. Each mapper picks fields through fallback chains, so missing
 * data ends up as null or an empty string. The two mappers differ in how they pick deadline text
 * and in which fields they fill at all. toPillSpecs is composable because it reads string
 * resources, so it must be called during composition.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.AggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.data.response.MetaAggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.MetaJobAd
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.androidutils.ui.DateUtils

/**
 * Banner, logo and the extended-profile flag come only from the optional brand and meta arguments,
 * so passing null for both leaves them empty.
 */
fun JobAd.toAdUi(meta: MetaJobAd?, brand: BrandProducts?): AdUi {
    // The banner stays null unless a brand is present and its showBanner is true, even when an
    // employer image exists.
    val banner = brand?.takeIf { it.showBanner }?.employerProfile?.mainImage?.url
    // The first non-null URL wins: the ad's own logo, then the organization logo from meta, then
    // the company logo image.
    val logoUrl = logo?.url ?: meta?.organization?.logo?.url ?: company?.logo?.image?.url
    // A blank jobTitle such as "  " falls back to heading, and a null heading gives "".
    val title = jobTitle?.takeIf { it.isNotBlank() } ?: heading.orEmpty()
    // A non-null company name is used even when it is blank; only a null name falls through to the
    // organization name.
    val employer = company?.name ?: meta?.organization?.name.orEmpty()
    // A deadline note wins over the date. The date is shown only if it parses as ISO, so an
    // unparsable date gives null.
    val deadlineDisplay = applicationDeadline?.note
        ?: applicationDeadline?.date?.let { DateUtils.parseIsoDate(it)?.let(DateUtils::toDisplayDate) }

    // adId is "" when meta or its adId is missing. A blank location becomes null only inside
    // keyInfo, and a positions count of zero or less is dropped.
    return AdUi(
        adId = meta?.adId?.toString().orEmpty(),
        title = title,
        company = employer,
        bannerUrl = banner,
        logoUrl = logoUrl,
        applicationUrl = applicationUrl,
        deadline = deadlineDisplay,
        easyApply = getEasyApply(),
        locationText = getLocationToDisplay(),
        keyInfo = KeyInfoFields(
            deadlineText = deadlineDisplay,
            locationText = getLocationToDisplay().takeIf { it.isNotBlank() },
            durationText = duration?.value ?: jobType,
            sectorText = sector?.value,
            positionsCount = noOfPositions?.takeIf { it > 0 },
            remoteOptions = getRemoteOptionsToDisplay(),
            salaryRange = compensation?.salaryRange,
            workingLanguages = getWorkingLanguagesToDisplay(),
        ),
        metaEditedDisplay = meta?.lastModifiedToDisplay,
        metaEditedRaw = meta?.edited,
        source = null,
        hasExtendedProfile = brand?.extendedProfile != null,
        organizationId = meta?.organization?.id,
        searchKey = getSearchKey,
    )
}

/**
 * Aggregated ads have no brand input, so banner, logo, easy apply, extended profile and searchKey
 * get fixed empty or false values.
 */
fun AggregatedJobAd.toAdUi(
    meta: MetaAggregatedJobAd?,
): AdUi {
    // This is the reverse of the JobAd order: a parsable date wins over the note, and the note is
    // used only when the date is missing or fails to parse.
    val deadlineIso = applicationDeadline?.date?.let { DateUtils.parseIsoDate(it)?.let(DateUtils::toDisplayDate) }
        ?: applicationDeadline?.note

    // metaEditedDisplay gets the raw edited value. Occupations drop null values and are joined
    // with ", ", so ["A", null, "B"] gives "A, B", and an all-null list gives null.
    return AdUi(
        adId = meta?.adId?.toString().orEmpty(),
        title = jobTitle?.ifBlank { heading.orEmpty() } ?: heading.orEmpty(),
        company = company?.name.orEmpty(),
        bannerUrl = null,
        logoUrl = null,
        applicationUrl = applicationUrl,
        deadline = applicationDeadline?.note,
        easyApply = false,
        locationText = location?.postalName,
        keyInfo = KeyInfoFields(
            deadlineText = deadlineIso,
            locationText = location?.postalName?.takeIf { it.isNotBlank() },
            durationText = duration?.value,
            extentText = extent?.value,
            sectorText = sector?.value,
            positionsCount = noOfPositions?.takeIf { it > 0 },
            occupations = occupations?.mapNotNull { it.value }?.takeIf { it.isNotEmpty() }?.joinToString(", "),
        ),
        metaEditedDisplay = meta?.edited,
        metaEditedRaw = meta?.edited,
        source = source,
        hasExtendedProfile = false,
        organizationId = meta?.organization?.id,
        searchKey = null,
    )
}

// ============================================================================
// PILL MAPPING (Shared)
// ============================================================================

/** Convert KeyInfoFields to ordered PillSpecs, skipping blank fields */
@Composable
fun KeyInfoFields.toPillSpecs(): List<PillSpec> = listOfNotNull(
    deadlineText?.takeIf { it.isNotBlank() }?.let {
        // The position in listOfNotNull sets the display order. The deadline text is formatted
        // into a prefix string.
        PillSpec(
            text = stringResource(R.string.job_item_deadline_prefix, it),
            icon = WarpIconResource(WarpIconResources.calendar.vector, "")
        )
    },
    locationText?.takeIf { it.isNotBlank() }?.let {
        // Every pill icon is given an empty content description.
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.pinMarker.vector, ""))
    },
    durationText?.takeIf { it.isNotBlank() }?.let {
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.clock.vector, ""))
    },
    extentText?.takeIf { it.isNotBlank() }?.let {
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.buildingPlot.vector, ""))
    },
    sectorText?.takeIf { it.isNotBlank() }?.let {
        // The sector is formatted into a suffix string instead of being shown as it is.
        PillSpec(
            text = stringResource(R.string.job_item_sector_suffix, it),
            icon = WarpIconResource(WarpIconResources.townhouse.vector, "")
        )
    },
    positionsCount?.takeIf { it.toInt() > 1 }?.let { count ->
        val value = count.toInt()
        // A pill appears only when the count is above 1, so a single position shows none. For 3,
        // the value 3 is both the plural quantity and the format argument.
        PillSpec(
            text = pluralStringResource(R.plurals.job_item_positions_count, value, value),
            icon = WarpIconResource(WarpIconResources.userGroup.vector, "")
        )
    },
    occupations?.takeIf { it.isNotBlank() }?.let {
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.building.vector, ""))
    },
    remoteOptions?.takeIf { it.isNotBlank() }?.let {
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.officeDesk.vector, ""))
    },
    salaryRange?.takeIf { it.isNotBlank() }?.let {
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.money.vector, ""))
    },
    workingLanguages?.takeIf { it.isNotBlank() }?.let {
        // Working languages come last, so this pill always follows the salary pill when both are
        // present.
        PillSpec(text = it, icon = WarpIconResource(WarpIconResources.map.vector, ""))
    },
)
