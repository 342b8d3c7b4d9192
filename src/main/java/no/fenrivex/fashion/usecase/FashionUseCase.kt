/*
 * Declares the contract for loading fashion collections by filter params or by id, and their
 * styles, each call taking login state.
 */
package no.fenrivex.fashion.usecase

import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi

interface FashionUseCase {
    suspend fun getFashion(loggedIn: Boolean, params: Map<String, List<String>>): FashionDataUi

    suspend fun getFashionById(loggedIn: Boolean, collectionId: String): FashionDataUi

    suspend fun getStyles(collection: FashionDataUi.Success, loggedIn: Boolean): List<FashionContentUi>
}
