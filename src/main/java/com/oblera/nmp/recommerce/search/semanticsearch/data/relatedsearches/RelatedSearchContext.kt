package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

/**
 * Where related searches are asked for (written from SearchContext and SemanticSearchContext, which
 * implement it): its requestValue goes into the related searches' request body.
 */
interface RelatedSearchContext {
    val requestValue: String
}
