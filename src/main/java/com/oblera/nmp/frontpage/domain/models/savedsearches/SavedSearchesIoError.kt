package com.oblera.nmp.frontpage.domain.models.savedsearches

/**
 * Generic I/O error with an [error] message.
 */
data class SavedSearchesIoError(val error: String) : SavedSearchesError
