/*
 * Turns a suggestions response into UI models. toActiveContent maps each item through toRecomItem
 * and keeps only the first item for each id. It also maps the optional expand link and tracking.
 * Tracking goes through the pulse helpers, which turn maps keyed by event type into UI maps. No
 * state is shared between calls.
 */
package no.fenrivex.suggestions.mapper

import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.ExtraUi
import no.fenrivex.suggestions.model.suggestions.LabelUi
import no.fenrivex.suggestions.model.suggestions.PulseActionUi
import no.fenrivex.suggestions.model.suggestions.PulseEventTypeUi
import no.fenrivex.suggestions.model.suggestions.PulseObjectUi
import no.fenrivex.suggestions.model.suggestions.PulseTargetUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.TrackingUi
import no.fenrivex.suggestions.repository.response.suggestions.ExpandLink
import no.fenrivex.suggestions.repository.response.suggestions.Extra
import no.fenrivex.suggestions.repository.response.suggestions.Item
import no.fenrivex.suggestions.repository.response.suggestions.Label
import no.fenrivex.suggestions.repository.response.suggestions.PulseAction
import no.fenrivex.suggestions.repository.response.suggestions.PulseEventType
import no.fenrivex.suggestions.repository.response.suggestions.PulseObject
import no.fenrivex.suggestions.repository.response.suggestions.PulseTarget
import no.fenrivex.suggestions.repository.response.suggestions.PulseTracking
import no.fenrivex.suggestions.repository.response.suggestions.SuggestionsResult
import no.fenrivex.suggestions.repository.response.suggestions.Tracking

internal fun SuggestionsResult.toActiveContent(): Suggestion {
    val allItems = items.map { it.toRecomItem() }
    // seenIds.add returns false for an id it already holds, so the filter keeps only the first
    // item with each id, in response order; for example, ids 5, 7, 5 give 5, 7.
    val seenIds = mutableSetOf<Long>()
    val deduplicatedItems = allItems.filter { recomItem ->
        seenIds.add(recomItem.id)
    }

    return Suggestion(
        heading = heading,
        id = id,
        items = deduplicatedItems,
        expandLink = expandLink?.mapToExpandLinkUi(),
        tracking = tracking?.mapToTrackingUi(),
    )
}

/**
 * A missing image gives an empty url rather than null, while a missing location or price stays
 * null.
 */
internal fun Item.toRecomItem() = AdItem(
    id = itemId.toLong(),
    location = location?.value,
    description = title,
    price = price?.value,
    image = image?.url.orEmpty(),
    extras = extras.map { it.toRecomExtra() },
    labels = labels.map { it.toRecomLabel() },
    tracking = tracking?.mapToTrackingUi(),
    tradeType = tradeType,
)

private fun Extra.toRecomExtra() = ExtraUi(
    id = id,
    label = label,
    values = values,
)

private fun Label.toRecomLabel() = LabelUi(id, value)

internal fun Tracking.mapToTrackingUi() = TrackingUi(
    pulse = pulse.mapToPulseUi(),
)

/**
 * Each of the three action maps is optional and stays null when absent rather than becoming an
 * empty map.
 */
private fun PulseTracking.mapToPulseUi() = PulseTrackingUi(
    item = item?.mapPulseActionToUi(),
    expandLink = expandLink?.mapPulseActionToUi(),
    suggestions = suggestions?.mapPulseActionToUi(),
)

/**
 * The when over the key has no else branch, so it must cover every event type, and the result has
 * one entry per input entry. A missing action name becomes an empty string and a missing target
 * stays null.
 */
private fun Map<PulseEventType, PulseAction>.mapPulseActionToUi() = this.map { (key, pulseAction) ->
    val pulseKey = when (key) {
        PulseEventType.View -> PulseEventTypeUi.View
        PulseEventType.Click -> PulseEventTypeUi.Click
    }
    pulseKey to PulseActionUi(
        intent = pulseAction.intent,
        name = pulseAction.name.orEmpty(),
        pulseObject = pulseAction.pulseObject.mapToPulseObjectUi(),
        target = pulseAction.target?.mapToPulseTargetUi(),
        type = pulseAction.type,
    )
}.toMap()

private fun PulseObject.mapToPulseObjectUi() = PulseObjectUi(
    elementType = elementType,
    id = id,
    rank = rank,
    type = type,
)

private fun PulseTarget.mapToPulseTargetUi() = PulseTargetUi(
    category = category,
    contentId = contentId,
    id = id,
    name = name,
    type = type,
)

/**
 * Params pass through unchanged, null included.
 */
internal fun ExpandLink.mapToExpandLinkUi(): ExpandLinkUi =
    ExpandLinkUi(
        params = params,
        path = path,
        text = text,
    )
