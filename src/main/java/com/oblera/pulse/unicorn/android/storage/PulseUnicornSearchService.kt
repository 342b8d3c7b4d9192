/*
 * Narrows events to those whose json text or event type contains the search phrase, matched
 * case-sensitively. A blank or empty phrase returns the input list unchanged.
 */
package com.oblera.pulse.unicorn.android.storage

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider

internal class PulseUnicornSearchService : PulseUnicornSearchProvider {
    override fun search(searchPhrase: String, events: List<PulseEvent>): List<PulseEvent> {
        return if (searchPhrase.isEmpty() || searchPhrase.isBlank()) {
            events
        } else {
            events.filter {
                // Either field is enough: for the phrase "log", an event with eventType "login"
                // matches.
                it.json.toString().contains(searchPhrase) || it.eventType.contains(searchPhrase)
            }
        }
    }
}
