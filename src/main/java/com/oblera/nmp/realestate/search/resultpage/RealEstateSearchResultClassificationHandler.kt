/*
 * Decides when real estate search results should be sent for query classification, using the
 * classifier service passed in.
 */
package com.oblera.nmp.realestate.search.resultpage

import com.oblera.nmp.foundation.advertising.searchclassifier.SearchQueryClassifierService
import com.oblera.nmp.foundation.search.resultpage.SearchResultClassificationHandler

import no.ralrizo.search.Vertical

class RealEstateSearchResultClassificationHandler(
  override val queryClassifierService: SearchQueryClassifierService
) : SearchResultClassificationHandler {
  /**
   * True only for a free-text "q" with no "location". For example, q alone gives true, q plus
   * location gives false, and the vertical is ignored.
   */
  override fun needsClassification(params: Map<String, List<String>>, vertical: Vertical): Boolean =
    !params.containsKey("location") && params.containsKey("q")
}
