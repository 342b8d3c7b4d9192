package no.ralrizo.search.commons

/** The app imports the search commons' Brand under this package. */
typealias Brand = no.ralrizo.search.Brand
