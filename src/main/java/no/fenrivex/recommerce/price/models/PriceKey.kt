/*
 * Names the four statistics that a price suggestion can carry.
 */
package no.fenrivex.recommerce.price.models

enum class PriceKey {
    MINIMUM,
    MAXIMUM,
    AVERAGE,
    MEDIAN,
}
