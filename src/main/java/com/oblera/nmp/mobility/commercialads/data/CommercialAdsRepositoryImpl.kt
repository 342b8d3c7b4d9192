/*
 * Caches commercial ad results in memory, fetching further pages from the service and ranking each
 * new result after those already cached. Stable-ID lookups read that cache, and clearing it also
 * resets lead deduplication. View and click handlers parse stored query strings into maps for the
 * service, and each lead type is sent at most once per ad until the cache is cleared.
 */
package com.oblera.nmp.mobility.commercialads.data

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdEventType
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdResult
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdsRepository
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdsResultEvent

import kotlin.jvm.optionals.getOrNull

import no.fenrivex.android.track.pulse.EnvironmentId
import no.fenrivex.authdata.SpidInfo
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType

internal class CommercialAdsRepositoryImpl(
	private val commercialAdsService: CommercialAdsService,
	private val spidInfo: SpidInfo,
	private val nmpLogWrapper: NmpLogWrapper,
) : CommercialAdsRepository {

	/**
	 * Results from every fetched page in arrival order, so each result's position equals its rank.
	 */
	private val _commercialAdResults = mutableListOf<CommercialAdResult>()
	/**
	 * Holds stableId_rawType keys for leads the service accepted.
	 */
	private val _trackedLeads = mutableSetOf<String>()

	override fun getCommercialAdByStableId(stableId: String): CommercialAdResult? =
		_commercialAdResults.find { it.stableId == stableId }

	/**
	 * Afterwards ranks restart at zero and every lead can be sent again.
	 */
	override fun clearCommercialAdsCache() {
		_commercialAdResults.clear()
		_trackedLeads.clear()
	}

	override suspend fun getCommercialAds(
		searchKey: SearchKey,
		params: Map<String, List<String>>,
		count: Int,
		environmentId: EnvironmentId
	): List<CommercialAdResult>? {
		val authHeader = spidInfo.authenticationHeader.getOrNull()
		return when (val response = commercialAdsService.getCommercialAdResults(
			searchKey = searchKey,
			count = count,
			searchParams = ProxyRetrofitQueryMap(params),
			authorization = authHeader,
			environmentId = environmentId.id
		)) {
			is Either.Right -> {
				// The return value is the whole cache, not just this page.
				val resultsFromApi = response.value.results

				// indices.last is read before addAll runs, so it is size minus one: with 13 cached
				// ads the first new one gets rank 13, and an empty cache starts at 0.
				_commercialAdResults.addAll(resultsFromApi.mapIndexed { index, dto ->
					mapCommercialAdResultEntryDto(
						result = dto,
						currentAdRank = _commercialAdResults.indices.last + index + 1
					)
				}).run { _commercialAdResults }
			}

			is Either.Left -> {
				// Failures leave the cache untouched.
				nmpLogWrapper.e(this.toString(), response.value)
				null
			}
		}
	}

	override suspend fun onCommercialAdViewed(viewQuery: String) =
		commercialAdsService.sendViewEvent(mapQueryToMap(viewQuery))

	override suspend fun onCommercialAdClicked(clickQuery: String) {
		commercialAdsService.sendClickEvent(mapQueryToMap(clickQuery))
	}

	override suspend fun trackLead(stableId: String, event: List<CommercialAdsResultEvent>) {
		// The specific lead type is taken from the first event that is not LEAD_ALL
		val eventType = event.firstOrNull { it.eventType != CommercialAdEventType.LEAD_ALL }
			?.eventType
			?.rawType
			?: return

		val uniqueLeadId = "${stableId}_$eventType"
		if (_trackedLeads.contains(uniqueLeadId)) {
			nmpLogWrapper.d(this.toString(), "Lead for $stableId already tracked for event type $eventType")
			return
		}

		// All events, LEAD_ALL included, are sent; only success records the key, so a failed send
		// can be retried.
		when (commercialAdsService.sendLeadEvent(event.map { it.toDto() })) {
			is Either.Right -> {
				nmpLogWrapper.i(
					this.toString(),
					"Lead for $stableId tracked successfully for event type $eventType"
				)
				_trackedLeads.add(uniqueLeadId)
			}

			is Either.Left -> {}
		}
	}

	/**
	 * Splits on '&', then on the first '=', so values may contain '='; each segment needs an '=',
	 * and a repeated key keeps its last value.
	 */
	private fun mapQueryToMap(query: String): Map<String, String> = query.split("&")
		.associate {
			val (key, value) = it.split("=", limit = 2)
			key to value
		}

	private fun mapCommercialAdResultEntryDto(
		result: CommercialAdsResultDto,
		currentAdRank: Int
	): CommercialAdResult =
		CommercialAdResult(
			resultEntry = result.searchEntry.copy(
				labels = result.labels.map {
					// Each label shares one fixed id and primary type; only the text varies.
					Label(id = "commercial_ad_label", text = it, type = LabelType.PRIMARY)
				}
			),
			events = result.events.map {
				CommercialAdsResultEvent(
					eventId = it.eventId,
					eventType = CommercialAdEventType.fromString(it.eventType),
					query = it.query
				)
			},
			clickQuery = result.clickQuery,
			viewQuery = result.viewQuery,
			pulseTracking = result.pulseTracking,
			rank = currentAdRank
		)

	// Exposes multi-valued params as one entry per value, so each value becomes its own query parameter
	private class ProxyRetrofitQueryMap(
		private val original: Map<String, List<String>>
	) : AbstractMap<String, String>() {
		// Rebuilt on each access; identical key-value pairs collapse into one.
		override val entries: Set<Map.Entry<String, String>>
			get() = original.entries.flatMap { (key, values) ->
				values.map { java.util.AbstractMap.SimpleEntry(key, it) }
			}.toSet()
	}
}
