/*
 * Reacts to a login change by re-requesting the current collection, then refetching styles for the
 * current level.
 */
package no.fenrivex.fashion.viewmodels

internal class LoginStateChangeHandler(
    private val model: UniverseViewModel
) {
    suspend operator fun invoke(
        isLoggedIn: Boolean,
    ) {
        model.repository.requestFashion(model.fashionArgs.collectionId)
        model.fetchStylesForCurrentLevel()
    }
}
