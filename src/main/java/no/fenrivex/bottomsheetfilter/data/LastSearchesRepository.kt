package no.fenrivex.bottomsheetfilter.data

/**
 * The signed-in user's last searches kept by the server, which the vehicle search module declares in its result page's
 * scope (LastSearchesRepositoryImpl); the filter sheet's history is read from the search history cache, and nothing
 * asks this repository for more yet.
 */
interface LastSearchesRepository
