package no.fenrivex.fashion.model

/** What a categories page shows: its loading, its error, no listings for the chosen filters, or its listings. */
enum class CategoriesContentState { Loading, Error, EmptyFiltered, Results }
