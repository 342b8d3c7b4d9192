package no.ralrizo.search.commons

/** The app imports the search commons' Vertical under this package. */
typealias Vertical = no.ralrizo.search.Vertical
