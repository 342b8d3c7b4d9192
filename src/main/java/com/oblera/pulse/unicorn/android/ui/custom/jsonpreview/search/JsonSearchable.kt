package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search

import android.view.View

/**
 * Implemented by views that can report whether they contain a search phrase.
 */
interface JsonSearchable {

    /**
     * @param searchPhrase is the value used for matching.
     * @return view the search phrase was found in, or null.
     */
    fun matchedSearchPhrase(searchPhrase: String): View?
}
