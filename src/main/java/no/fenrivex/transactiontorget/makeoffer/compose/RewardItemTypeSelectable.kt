package no.fenrivex.transactiontorget.makeoffer.compose

import no.fenrivex.transactiontorget.makeoffer.api.Reward

/**
 * Content type for the selectable reward items; every item has no content type.
 */
class RewardItemTypeSelectable(
    private val items: List<Reward>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside [items], as the key selector does.
        items[index]
        return null
    }
}
