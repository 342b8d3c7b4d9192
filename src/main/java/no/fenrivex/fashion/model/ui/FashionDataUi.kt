package no.fenrivex.fashion.model.ui

import no.fenrivex.fashion.model.CategoriesContentState

/** One level's collection: loaded (with its styles), loading or failed (with the titles it shows), or not for a logged-out user. */
sealed class FashionDataUi {
    /** What a categories page shows for this collection: a loaded one without listings shows the filters' empty result. */
    val contentState: CategoriesContentState
        get() = when (this) {
            is Loading -> CategoriesContentState.Loading
            is Error, LoggedOut -> CategoriesContentState.Error
            is Success -> if (collection.hasListings()) CategoriesContentState.Results else CategoriesContentState.EmptyFiltered
        }

    data class Success(val collection: FashionContentUi, val styles: Styles? = null) : FashionDataUi()

    data class Loading(
        val baseCategoryTitle: String? = null,
        val subCategoryTitle: String? = null,
    ) : FashionDataUi()

    data class Error(
        val error: Throwable?,
        val baseCategoryTitle: String? = null,
        val subCategoryTitle: String? = null,
        val requestParams: Map<String, List<String>>? = null,
    ) : FashionDataUi()

    object LoggedOut : FashionDataUi()
}
