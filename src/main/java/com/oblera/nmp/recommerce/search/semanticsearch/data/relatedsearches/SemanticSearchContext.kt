/*
 * Related-search context whose request value defaults to "ssrp" unless overridden.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

data class SemanticSearchContext(override val requestValue: String = "ssrp") : RelatedSearchContext
