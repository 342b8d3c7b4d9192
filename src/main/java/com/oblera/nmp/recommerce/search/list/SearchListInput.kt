/*
 * Bundles what one search result list needs into a single immutable value: the column, header,
 * footer and banner fields required by FoundationSearchListInput, plus the result items,
 * end-of-feed cells, display flags and optional positions.
 */
package com.oblera.nmp.recommerce.search.list

import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.list.FoundationItemSearchAction
import com.oblera.nmp.foundation.search.list.FoundationSearchListInput
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.ralrizo.search.commons.Vertical

/**
 * As a data class, two inputs with equal fields compare equal, and copy can change one flag or
 * position while keeping the rest. The nullable positions and presenter default to null, the later
 * flags to false and vertical to Vertical.BAP, so callers pass only the values that differ.
 */
data class SearchListInput(
    override val columns: Int,
    override val headers: List<FoundationItemSearchAction.Header>,
    override val footers: List<FoundationItemSearchAction.Footer>,
    override val topBanners: List<BannerCell>,
    override val banners: List<BannerCell>,
    override val bannerIntervals: List<Int>,
    val results: List<SearchResultComposeItem>,
    val endOfSearchFeed: List<Cell>,
    val showRefurbishedElectronics: Boolean,
    val showFiksFerdigFeed: Boolean,
    val variantDActive: Boolean,
    val ajourPosition: Int? = null,
    val upToDatePresenter: UpToDatePresenter? = null,
    val contentCardPosition: Int? = null,
    val vertical: Vertical = Vertical.BAP,
    val isListMode: Boolean = false,
    val showLegacyFeedback: Boolean = false,
    val showRatingFeedback: Boolean = false,
    val showExplorePrimaryEntryPoint: Boolean = false,
    val showExploreSecondaryEntryPoint: Boolean = false
) : FoundationSearchListInput
