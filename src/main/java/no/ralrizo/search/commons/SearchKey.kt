package no.ralrizo.search.commons

/** The app imports the search commons' SearchKey under this package. */
typealias SearchKey = no.ralrizo.search.SearchKey
