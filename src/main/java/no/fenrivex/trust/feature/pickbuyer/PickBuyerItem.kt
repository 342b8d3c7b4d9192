/*
 * Closed root of the row kinds the pick-buyer adapter displays.
 */
package no.fenrivex.trust.feature.pickbuyer

sealed class PickBuyerItem
