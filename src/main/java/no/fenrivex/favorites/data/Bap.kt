/*
 * Holds a favorite's nullable price, mapped from JSON by Jackson.
 */
package no.fenrivex.favorites.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Bap(
    @JsonProperty("price") val price: Int?
) : FavoriteAttributes
