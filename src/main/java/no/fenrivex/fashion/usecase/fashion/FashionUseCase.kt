/*
 * Loads a fashion page's UI data by collection id or by query params.
 */
package no.fenrivex.fashion.usecase.fashion

import no.fenrivex.fashion.model.ui.FashionDataUi

interface FashionUseCase {
    suspend fun getFashionById(collectionId: String): FashionDataUi

    suspend fun getFashion(params: Map<String, List<String>>): FashionDataUi
}
