package no.fenrivex.android.favorites.favoritesold

import androidx.lifecycle.ViewModel

/** The view model of the sold-favourite page (FavoriteSoldFragment's screen, not in the tree); favoritesModule binds it in that fragment's scope. */
class FavoriteSoldViewModel : ViewModel()
