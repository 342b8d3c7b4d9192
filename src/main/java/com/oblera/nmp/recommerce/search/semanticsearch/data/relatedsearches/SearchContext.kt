/*
 * Related-search context whose request value defaults to "srp" unless overridden.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

data class SearchContext(override val requestValue: String = "srp") : RelatedSearchContext
