package no.fenrivex.adinput.data.managead.domain

/** The HTTP method of an ad action: GET actions are links, the others change the ad. */
enum class AdActionMethod {
    GET,
    PUT,
    DELETE,
}
