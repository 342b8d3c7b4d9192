package no.ralrizo.search.quest.tracking

/**
 * Stand-in for the search quest library's tracking object (the library is not served): the listing object that a
 * search's tracking attributes describe, its attributes by name.
 */
class TrackingObject(values: Map<String, Any?>) : LinkedHashMap<String, Any?>(values)
