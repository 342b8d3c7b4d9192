package no.fenrivex.nmpmessaging.data

/**
 * Enum representing the different types of links that can be found in a message body.
 */
enum class LinkType {
    /**
     * Adding a constant breaks every exhaustive when over this enum.
     */
    URL,
    EMAIL,
    PHONE,
    ADDRESS
}
