/*
 * Attribute flags for a MarketIcon, where EXTERNAL is the only value.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

enum class MarketIconAttribute {
    EXTERNAL
}
