/*
 * Ignores each emitted Boolean and instead recomputes the favorites count from the presenter,
 * writing it into the screen state atomically via update.
 */
package com.oblera.nmp.mobility.itempage

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NumberOfFavoritesCollector<T : Boolean>(
    private val presenter: MobilityItemPagePresenter
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        presenter._screenState.update {
            it.copy(numberOfFavorites = presenter.getUpdateNumberOfFavorites())
        }
    }
}
