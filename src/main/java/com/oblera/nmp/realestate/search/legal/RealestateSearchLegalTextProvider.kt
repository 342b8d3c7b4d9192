/*
 * Supplies the real-estate search page's legal text through LegalTextProvider as a fixed list of
 * five titled sections. Each section pairs two string resource ids, a title and a body.
 */
package com.oblera.nmp.realestate.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.realestate.search.R

/** The real estate search page's legal text, section by section in the order it shows. */
internal class RealestateSearchLegalTextProvider : LegalTextProvider {
    /**
     * A new LegalText is built on every call, and nothing in it depends on state. Adding a section
     * means adding both a title and a body resource.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(
                title = R.string.realestate_disclaimer_placement_title,
                body = R.string.realestate_disclaimer_placement_body_shared,
            ),
            LegalSection(
                title = R.string.realestate_disclaimer_relevancy_title,
                body = R.string.realestate_disclaimer_relevancy_body_realestate,
            ),
            LegalSection(
                title = R.string.realestate_disclaimer_published_title,
                body = R.string.realestate_disclaimer_published_body_shared,
            ),
            LegalSection(
                title = R.string.realestate_disclaimer_numerics_title,
                body = R.string.realestate_disclaimer_numerics_body_realestate,
            ),
            LegalSection(
                title = R.string.realestate_disclaimer_distance_title,
                body = R.string.realestate_disclaimer_distance_body_shared,
            ),
        ),
    )
}
