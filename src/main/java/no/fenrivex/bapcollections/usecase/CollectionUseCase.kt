package no.fenrivex.bapcollections.usecase

import no.fenrivex.bapcollections.model.CollectionData

/** A brand's collection page for the user. */
interface CollectionUseCase {
    suspend fun getCollection(brandId: String, loggedIn: Boolean, isDarkMode: Boolean): CollectionData
}
