/*
 * Builds the flat list of items the search results list renders. mapResultList maps ads into
 * result items with per-row layout configs, slots banners and overlay cards between them at
 * ad-count breakpoints, then adds a header block in front and end-of-search items and footers
 * behind. mapNewPage handles paging: it recomputes row configs for the trailing existing results
 * that share a grid row with the new page, then appends the new ones. Row configs come from
 * calculateRowConfigs and are looked up by ad id, with an empty config when an id is missing.
 */
package com.oblera.nmp.recommerce.search.list

import android.content.Context
import com.oblera.nmp.foundation.search.list.FoundationItemSearchAction
import com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper
import com.oblera.nmp.foundation.search.list.FoundationSearchResultItem
import com.oblera.nmp.foundation.search.list.SearchListViewStateMapper
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.calculateRowConfigs
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper

class RecommerceSearchListViewStateMapper(
    private val context: Context,
    private val itemViewStateMapper: RecommerceSearchResultViewStateMapper,
    private val foundationMapper: FoundationSearchListViewStateMapper,
) : SearchListViewStateMapper {

    fun mapResultList(input: SearchListInput): List<SearchResultItem> {
        // A column count of 0 or below is treated as 1, so no non-positive grid size reaches the
        // layout math below.
        val columns = input.columns.coerceAtLeast(1)
        // Map ads first so every ResultItem gets the correct RowConfig (isFirstInRow, etc.)
        val adItems = mapAll(input.results, columns)
        // Build content (top banners + ads + interleaved non-ad items)
        val contentItems = buildContentList(adItems, input, columns)
        // Prepend headers and append footers
        val result = mutableListOf<SearchResultItem>()
        prependHeaders(result, input)
        result.addAll(contentItems)
        appendFooters(result, input, columns)
        return result
    }

    /**
     * Maps one item without any row context, so it always gets an empty RowConfig; mapAll is the
     * path that fills in row flags.
     */
    override fun map(item: SearchResultComposeItem): SearchResultItem =
        RecommerceSearchResultItem.ResultItem(
            viewState = itemViewStateMapper.mapSearchResultComposeItem(item),
            rowConfig = RowConfig("", hasExtras = false, "", hasShippingLabel = false),
        )

    override fun mapAll(items: List<SearchResultComposeItem>, gridSize: Int): List<SearchResultItem> {
        val viewStates = items.map { itemViewStateMapper.mapSearchResultComposeItem(it) }
        // Configs are computed over the whole list at once and looked up by ad id, so an id
        // missing from the result falls back to the empty config.
        val rowConfigs = calculateRowConfigs(viewStates, gridSize)
        return viewStates.map { viewState ->
            val config = rowConfigs[viewState.adId]
                ?: RowConfig("", hasExtras = false, "", hasShippingLabel = false)
            RecommerceSearchResultItem.ResultItem(
                viewState = viewState,
                rowConfig = config,
            )
        }
    }

    fun mapNewPage(
        existingItems: List<SearchResultItem>,
        newItems: List<SearchResultComposeItem>,
        previousSize: Int,
        gridSize: Int,
    ): List<SearchResultItem> {
        // An empty page returns the existing list unchanged, with no row configs recomputed.
        if (newItems.isEmpty()) return existingItems

        // Size of the last, partly filled row of the previous list; requires gridSize above 0.
        // Example: previousSize 7 with gridSize 2 gives 1, so the last old result is recomputed
        // with the new ones; previousSize 8 gives 0 and no old result is touched.
        val overlapCount = previousSize % gridSize
        val newViewStates = newItems.map { itemViewStateMapper.mapSearchResultComposeItem(it) }

        // Trailing existing items that share a row with the new items
        val overlapUpdated = existingItems
            .filterIsInstance<RecommerceSearchResultItem.ResultItem>()
            .takeLast(overlapCount)
            .map { it.viewState }

        // Overlap items go ahead of the new ones so the shared row is computed as one row.
        val rowConfigs = calculateRowConfigs(overlapUpdated + newViewStates, gridSize)

        val updatedExisting = existingItems.map { item ->
            when (item) {
                is RecommerceSearchResultItem.ResultItem -> {
                    // Only ad ids present in the recomputed map change; other existing results
                    // keep their old config and non-result items pass through as they are.
                    val config = rowConfigs[item.viewState.adId] ?: item.rowConfig
                    item.copy(rowConfig = config)
                }
                else -> item
            }
        }

        val appendItems = newViewStates.map { viewState ->
            val config = rowConfigs[viewState.adId]
                ?: RowConfig("", hasExtras = false, "", hasShippingLabel = false)
            RecommerceSearchResultItem.ResultItem(
                viewState = viewState,
                rowConfig = config,
            )
        }

        return updatedExisting + appendItems
    }

    /**
     * An item to insert once `position` ads have been placed.
     */
    private data class Breakpoint(val position: Int, val item: SearchResultItem)

    private fun buildContentList(
        ads: List<SearchResultItem>,
        input: SearchListInput,
        gridSize: Int,
    ): List<SearchResultItem> {
        /**
         * Breakpoints arrive sorted by position, which the single forward walk below depends on.
         */
        val breakpoints = collectBreakpoints(ads.size, input, gridSize)
        val result = mutableListOf<SearchResultItem>()

        // Add top banners (always at top)
        input.topBanners.forEach { banner ->
            result.add(FoundationSearchResultItem.BannerItem(banner))
        }

        // Item placement: position N means N ads have been placed before this item.
        // Position 0 items are placed before any ads. Position ads.size items are placed after all ads.
        var bpIndex = 0
        /**
         * Example: breakpoints at 0 and 2 with 3 ads give B0, ad0, ad1, B2, ad2; several
         * breakpoints at one position are all emitted, in their sorted order.
         */
        ads.indices.forEach { adIndex ->
            while (
                bpIndex < breakpoints.size &&
                breakpoints[bpIndex].position == adIndex
            ) {
                result.add(breakpoints[bpIndex].item)
                bpIndex++
            }
            result.add(ads[adIndex])
        }
        // Remaining breakpoints (position == ads.size, i.e. at the end)
        while (bpIndex < breakpoints.size) {
            result.add(breakpoints[bpIndex].item)
            bpIndex++
        }

        return result
    }

    private fun collectBreakpoints(
        totalAds: Int,
        input: SearchListInput,
        gridSize: Int,
    ): List<Breakpoint> {
        val breakpoints = mutableListOf<Breakpoint>()

        breakpoints.addAll(bannerBreakpoints(totalAds, input))

        // Ajour breakpoint
        if (input.upToDatePresenter != null && input.ajourPosition != null) {
            val position = input.ajourPosition.toInt()
            // An ajour position past the ad count is dropped rather than clamped, and it is not
            // snapped to a row start.
            if (position <= totalAds) {
                val action = FoundationItemSearchAction.Overlay.Ajour(
                    position = position,
                    upToDatePresenter = input.upToDatePresenter,
                )
                breakpoints.add(Breakpoint(position, foundationMapper.map(action)))
            }
        }

        // Content card breakpoint
        if (input.contentCardPosition != null) {
            val position = input.contentCardPosition.toInt()
            // In a grid the card moves down to the start of its row. Example: position 7 with 3
            // columns gives 6, while the action still carries the raw 7.
            val snappedPosition = if (gridSize > 1) {
                position - (position % gridSize)
            } else {
                position
            }
            if (snappedPosition <= totalAds) {
                val action = FoundationItemSearchAction.Overlay.ContentCard(
                    position = position,
                    vertical = input.vertical,
                )
                breakpoints.add(Breakpoint(snappedPosition, foundationMapper.map(action)))
            }
        }

        // Explore Primary entry point after 12 ads
        if (input.showExplorePrimaryEntryPoint) {
            // Clamped to the ad count, so with fewer than 12 ads the entry point still appears,
            // after the last ad; the other fixed-position items below behave the same.
            val position = minOf(totalAds, 12)
            breakpoints.add(Breakpoint(position, RecommerceSearchResultItem.ExplorePrimaryEntryPointItem))
        }

        // Legacy Feedback after 12 ads
        if (input.showLegacyFeedback) {
            val position = minOf(totalAds, 12)
            val action = FoundationItemSearchAction.Overlay.LegacyFeedback(
                isListMode = input.isListMode,
            )
            breakpoints.add(Breakpoint(position, foundationMapper.map(action)))
        }

        // Rating Feedback after 12 ads
        if (input.showRatingFeedback) {
            val position = minOf(totalAds, 12)
            val action = FoundationItemSearchAction.Overlay.RatingFeedback(
                isListMode = input.isListMode,
            )
            breakpoints.add(Breakpoint(position, foundationMapper.map(action)))
        }
        // Explore Secondary entry point after 36 ads
        if (input.showExploreSecondaryEntryPoint) {
            val position = minOf(totalAds, 36)
            breakpoints.add(Breakpoint(position, RecommerceSearchResultItem.ExploreSecondaryEntryPointItem))
        }
        // sortedBy is stable, so items at the same position keep insertion order: banners, ajour,
        // content card, explore primary, legacy feedback, rating feedback, explore secondary.
        return breakpoints.sortedBy { it.position }
    }

    private fun bannerBreakpoints(
        totalAds: Int,
        input: SearchListInput,
    ): List<Breakpoint> {
        // No banners or no intervals means no banner breakpoints at all.
        if (input.banners.isEmpty() || input.bannerIntervals.isEmpty()) return emptyList()

        val breakpoints = mutableListOf<Breakpoint>()
        // The first interval sets the first position; each later gap cycles through the intervals
        // from index 1, wrapping, and banners cycle in order. Example: intervals [3, 5], two
        // banners and 12 ads give banner 0 at 3, banner 1 at 8, banner 0 at 11, then 16 stops the
        // loop.
        var position = input.bannerIntervals[0]
        var intervalIndex = 1
        while (position <= totalAds) {
            val bannerIndex = (intervalIndex - 1) % input.banners.size
            breakpoints.add(
                Breakpoint(
                    position,
                    FoundationSearchResultItem.BannerItem(input.banners[bannerIndex]),
                ),
            )
            position += input.bannerIntervals[intervalIndex % input.bannerIntervals.size]
            intervalIndex++
        }
        return breakpoints
    }

    /**
     * Builds the optional variant D item, the quick category filter and the foundation header
     * cells, in that order, then inserts them at index 0 ahead of anything already in the list.
     */
    private fun prependHeaders(
        items: MutableList<SearchResultItem>,
        input: SearchListInput,
    ) {
        val headerItems = mutableListOf<SearchResultItem>()

        // Variant D special item
        if (input.variantDActive) {
            headerItems.add(RecommerceSearchResultItem.SemanticSearchVariantDItem)
        }

        // Quick category filter
        headerItems.add(RecommerceSearchResultItem.QuickCategoryFilterItem)

        // Header cells from foundation
        headerItems.addAll(foundationMapper.mapAll(input.headers))

        items.addAll(0, headerItems)
    }

    private fun appendFooters(
        items: MutableList<SearchResultItem>,
        input: SearchListInput,
        gridSize: Int,
    ) {
        // The end-of-search header, feed items and footer are added only for a non-empty feed.
        // Only SearchQuestCell entries are kept, so a feed without such cells still adds the
        // header and footer with nothing between them.
        if (input.endOfSearchFeed.isNotEmpty()) {
            items.add(RecommerceSearchResultItem.EndOfSearchHeaderItem)
            val endOfSearchComposeItems = input.endOfSearchFeed.filterIsInstance<SearchQuestCell>().map { it ->
                it.toSearchResultComposeItem(context = context)
            }
            val endOfSearchViewStates = endOfSearchComposeItems.map { itemViewStateMapper.mapSearchResultComposeItem(it) }
            // Row configs for this block are computed on their own, apart from the main ads.
            val rowConfigs = calculateRowConfigs(endOfSearchViewStates, gridSize)
            endOfSearchViewStates.forEach {
                val config = rowConfigs[it.adId] ?: RowConfig("", hasExtras = false, "", hasShippingLabel = false)
                items.add(
                    RecommerceSearchResultItem.EndOfSearchFeedItem(
                        it,
                        config,
                    ),
                )
            }
            items.add(RecommerceSearchResultItem.EndOfSearchFooterItem)
        }
        // Foundation footers are added last whether or not an end-of-search feed was present.
        foundationMapper.mapAll(input.footers).forEach { items.add(it) }
    }

    companion object
}
