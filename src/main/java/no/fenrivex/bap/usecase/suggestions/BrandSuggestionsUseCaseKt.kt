/*
 * Holds the extras suffix used to look up brand data and the search parameter key for brand.
 */
@file:JvmName("BrandSuggestionsUseCaseKt")

package no.fenrivex.bap.usecase.suggestions

const val BRAND_SUFFIX = "_brand"
const val SEARCH_BRAND_KEY = "brand"
