package no.fenrivex.transactiontorget.makeoffer.compose

import no.fenrivex.transactiontorget.makeoffer.api.Reward

/**
 * Key selector for the selectable reward items: passes the index and the item at it to [key].
 */
class RewardItemKeySelectable(
    private val key: (Int, Reward) -> Any,
    private val items: List<Reward>,
) : (Int) -> Any {
    /**
     * An index outside [items] throws. Lazy lists require the returned keys to be unique across
     * items.
     */
    override fun invoke(index: Int) = key(index, items[index])
}
