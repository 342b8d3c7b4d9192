package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level

/** The fashion hub's page: loading, failed before its first collection, or loaded with each level's collection. */
sealed class FashionPageState {
    object Loading : FashionPageState()

    object LoggedOut : FashionPageState()

    data class Error(val error: Throwable?) : FashionPageState()

    data class Success(
        val navigation: GlobalNavigation,
        val search: GlobalSearch,
        val filterSheet: FilterSheet,
        val collections: Map<Level, FashionDataUi>,
    ) : FashionPageState()
}
