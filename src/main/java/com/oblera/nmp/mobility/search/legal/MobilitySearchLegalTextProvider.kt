/*
 * Gives the vehicle search page's legal text as a fixed list of sections, each pairing a title
 * string resource with a body string resource.
 */
package com.oblera.nmp.mobility.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.mobility.search.R

/** The vehicle search page's legal text, section by section in the order it shows. */
class MobilitySearchLegalTextProvider : LegalTextProvider {
    /**
     * Builds a new LegalText on every call, which is why the legal fragment holds it with
     * remember. There are six sections, and the list order is the screen order. A new section
     * needs both its title and body ids in this module's R.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(title = R.string.disclaimer_placement_title, body = R.string.disclaimer_placement_body_shared),
            LegalSection(title = R.string.disclaimer_relevancy_title, body = R.string.disclaimer_relevancy_body_mobility),
            LegalSection(title = R.string.disclaimer_published_title, body = R.string.disclaimer_published_body_shared),
            LegalSection(title = R.string.disclaimer_model_title, body = R.string.disclaimer_model_body_mobility),
            LegalSection(title = R.string.disclaimer_numerics_title, body = R.string.disclaimer_numerics_body_mobility),
            LegalSection(title = R.string.disclaimer_distance_title, body = R.string.disclaimer_distance_body_shared),
        ),
    )
}
