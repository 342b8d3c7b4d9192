/*
 * A saved-search row and the result of loading the strip: either the list or an error.
 */
package com.oblera.nmp.frontpage.domain.models.savedsearches

/** One saved search in the front page's strip. */
data class SavedSearchItem(
    val id: String,
    val title: String,
    val image: String?,
    val hasNotifications: Boolean,
)

sealed interface SavedSearchesResult

data class SavedSearchesSuccess(val savedSearches: List<SavedSearchItem>) : SavedSearchesResult

/**
 * Lets callers handle the HTTP error code and the generic error message together.
 */
sealed interface SavedSearchesError : SavedSearchesResult

data class SavedSearchesHttpError(val errorCode: String) : SavedSearchesError

data class SavedSearchesGenericError(val error: String) : SavedSearchesError
