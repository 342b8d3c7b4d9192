/*
 * Supplies the recommerce search page's legal text from string resources only: a fixed list of
 * title and body pairs, with no state and nothing taken from the caller.
 */
package com.oblera.nmp.recommerce.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.recommerce.search.R

/** The recommerce search page's legal text, section by section in the order it shows. */
class RecommerceSearchLegalTextProvider : LegalTextProvider {
    /**
     * Each call builds a new LegalText from the same five LegalSection entries, each pairing a
     * title resource with a body resource; the list's order is the order the sections appear, so
     * reordering entries here reorders the shown text.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(
                title = R.string.recommerce_disclaimer_placement_title,
                body = R.string.recommerce_disclaimer_placement_body_shared,
            ),
            LegalSection(
                title = R.string.recommerce_disclaimer_relevancy_title,
                body = R.string.recommerce_disclaimer_relevancy_body_recommerce,
            ),
            LegalSection(
                title = R.string.recommerce_disclaimer_published_title,
                body = R.string.recommerce_disclaimer_published_body_shared,
            ),
            LegalSection(
                title = R.string.recommerce_disclaimer_price_title,
                body = R.string.recommerce_disclaimer_price_body_recommerce,
            ),
            LegalSection(
                title = R.string.recommerce_disclaimer_distance_title,
                body = R.string.recommerce_disclaimer_distance_body_shared,
            ),
        ),
    )
}
