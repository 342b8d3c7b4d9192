package no.fenrivex.android.favorites

/** The presenter of a folder's item list (FavoritesFragment's page, not in the tree); favoritesModule binds it in that fragment's scope. */
class FavoritesPresenter
