/*
 * A PickBuyerItem variant that carries just one header text.
 */
package no.fenrivex.trust.feature.pickbuyer

internal data class HeaderItem(val text: String) : PickBuyerItem()
