package no.fenrivex.searchdata

/** The name the app gives itself to the search services (last searches, search quest). */
const val searchClientName: String = "nmp-android"
