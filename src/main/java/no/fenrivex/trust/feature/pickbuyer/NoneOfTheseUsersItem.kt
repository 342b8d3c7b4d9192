/*
 * A PickBuyerItem entry with no state, shared as one object.
 */
package no.fenrivex.trust.feature.pickbuyer

internal object NoneOfTheseUsersItem : PickBuyerItem()
