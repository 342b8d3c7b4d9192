/*
 * Turns the front page's gateway DTOs into the UI models the screens read. A null DTO, which is
 * what a section that failed to load leaves behind, maps to an empty list with total 0, or to an
 * empty or null section, so callers treat a missing section like a loaded one. Each ad's viewings
 * are parsed from their text timestamps and labelled with the ad's address.
 */
package com.oblera.nmp.realestateclient

import java.util.Date
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaInstant
import no.fenrivex.androidutils.ui.DateUtils

/**
 * The DTO's price becomes the card's caption and the bedroom count becomes text. Instant.parse
 * throws on a timestamp it cannot read, and nothing here catches it, so the exception reaches the
 * caller of toUI.
 */
internal fun FrontpageAdDto.toUI(): FrontpageAdUI = FrontpageAdUI(
    adId = adId,
    adType = adType,
    image = image,
    location = location,
    title = title,
    streetAddress = streetAddress,
    caption = price,
    bedrooms = bedrooms?.toString(),
    size = size,
    badge = badge,
    clicks = clicks,
    favorites = favorites,
    viewings = AdViewingUI(
        viewings = viewings.map { viewing ->
            val from = Instant.parse(viewing.from)
            // DateUtils takes a java.util.Date, so the parsed start is converted before its month
            // and day text are built.
            val date = Date.from(from.toJavaInstant())
            // The label falls back from street address to title to an empty string: no address and
            // title "Flat" gives "Flat". Each item repeats adId so a viewing can be traced back to
            // its ad.
            AdViewingItemUI(
                adId = adId,
                label = streetAddress ?: title.orEmpty(),
                viewing = ViewingTimeUI(from, Instant.parse(viewing.to)),
                note = viewing.note,
                month = DateUtils.toMonthShortened(date),
                dayOfMonth = DateUtils.toDayOfMonth(date),
            )
        }.toImmutableList(),
        viewingLink = viewingLink,
    ),
)

/**
 * Keeps the server's order.
 */
internal fun List<FrontpageAdDto>.toUI(): ImmutableList<FrontpageAdUI> = map { it.toUI() }.toImmutableList()

/**
 * With a null DTO the list is empty and total is 0, so canLoadMore (0 < 0) is false and the
 * section offers no paging.
 */
internal fun FrontpageListDto?.toAdList(): AdListUI = AdListUI(this?.items.orEmpty().toUI(), this?.total ?: 0)

/**
 * Same null handling as toAdList, for the recommendation and history sections.
 */
internal fun FrontpageListDto?.toRecommendations(): RecommendationsUI = RecommendationsUI(this?.items.orEmpty().toUI(), this?.total ?: 0)

/**
 * With a null page (the page request failed) this gives no sub-verticals.
 */
internal fun FrontpagePageDto?.subVerticals(): ImmutableList<SubVerticalUI> =
    this?.subVerticals.orEmpty().map { SubVerticalUI(it.title, it.searchKey) }.toImmutableList()

internal fun FrontpagePageDto?.tips(): ImmutableList<RealEstateUsefulTip> =
    this?.tips.orEmpty().map { RealEstateUsefulTip(it.type, it.title, it.description) }.toImmutableList()

internal fun FrontpagePageDto?.tools(): ImmutableList<RealEstateUsefulTool> =
    this?.tools.orEmpty().map { RealEstateUsefulTool(it.type, it.title, it.emoji, it.isNew, it.isExternal) }.toImmutableList()

/**
 * Null when the page is null or has no filter. An empty filter list from the server gives a filter
 * with no items, not null.
 */
internal fun FrontpagePageDto?.startMonthFilter(): StartMonthFilterUI? =
    this?.startMonthFilter?.let { items -> StartMonthFilterUI(items.map { FilterItemUI(it.name, it.value, it.month, it.year) }.toImmutableList()) }
