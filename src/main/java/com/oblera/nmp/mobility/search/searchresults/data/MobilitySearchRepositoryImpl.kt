/*
 * Fetches search result pages from the shared search repository and, when highlights are enabled
 * for the search key, passes highlight data for the page's ad ids to the entry mapper. Both page
 * loads await the Rx single, derive the highlight result from the returned data, then copy that
 * data with remapped docs. Only the first-page load also remaps the promoted entry.
 */
package com.oblera.nmp.mobility.search.searchresults.data

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.data.SearchResultData
import com.oblera.nmp.mobility.featureflags.FeatureFlags
import com.oblera.nmp.mobility.search.highlights.data.MotorHighlightsResult
import com.oblera.nmp.mobility.search.highlights.domain.MobilityHighlightsRepository
import com.oblera.nmp.mobility.search.searchresults.domain.MobilitySearchRepository

import kotlinx.coroutines.rx2.awaitSingle

import no.ralrizo.search.commons.SearchKey

class MobilitySearchRepositoryImpl(
	private val searchQuestRepository: SearchRepository,
	private val searchQuestEntryMapper: MobilitySearchQuestEntryMapper,
	private val highlightsRepository: MobilityHighlightsRepository,
	private val featureFlags: FeatureFlags,
) : MobilitySearchRepository {

	override suspend fun getSearchResults(
		searchKey: SearchKey,
		params: Map<String, List<String>>
	): SearchResultData {
		val data = searchQuestRepository.getSearchResults(searchKey, params).awaitSingle()
		// Highlights can only be requested after the results arrive, because the ad ids come from
		// this page's promoted entry and docs.
		val highlightResult = getHighlightResult(data, searchKey)

		return data.copy(
			result = data.result.copy(
				docs = searchQuestEntryMapper.mapAll(
					data.result.docs,
					highlightResult
				)
			),
			promotedResult = data.promotedResult?.let { promoted ->
				promoted.copy(
					searchEntry = searchQuestEntryMapper.map(
						promoted.searchEntry,
						highlightResult
					)
				)
			}
		)
	}

	override suspend fun getSearchResultsNextPage(
		currentPage: Int,
		pagingParam: String,
		searchKey: SearchKey,
		params: Map<String, List<String>>
	): SearchResultData {
		val data = searchQuestRepository
			.getSearchResultsNextPage(
				currentPage,
				pagingParam,
				searchKey,
				params
			).awaitSingle()

		// A promoted result in later-page data is copied through unchanged rather than remapped.
		val highlightResult = getHighlightResult(data, searchKey)

		return data.copy(
			result = data.result.copy(
				docs = searchQuestEntryMapper.mapAll(data.result.docs, highlightResult)
			)
		)
	}

	private suspend fun getHighlightResult(
		searchResultData: SearchResultData,
		searchKey: SearchKey
	): MotorHighlightsResult? {
		if (!featureFlags.isHighlightsEnabled(searchKey)) {
			return null
		}

		val adIds = mapAdIds(searchResultData)

		// An empty page skips the highlights request, so the mapper receives null, just as it does
		// when the flag is off.
		return if (adIds.isEmpty()) {
			null
		} else {
			highlightsRepository.getHighlightResult(adIds)
		}
	}

	// Promoted ad id first, followed by the ids of the regular result docs
	private fun mapAdIds(searchResultData: SearchResultData?): List<String> =
		searchResultData
			?.let {
				// Null docs still yield the promoted id alone; for example, one promoted entry and
				// null docs give a one-element list.
				listOfNotNull(it.promotedResult?.searchEntry?.id) +
					(it.result.docs?.map { entry -> entry.id } ?: emptyList())
			}
			?: emptyList()
}
