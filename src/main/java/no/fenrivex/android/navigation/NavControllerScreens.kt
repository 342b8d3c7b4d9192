package no.fenrivex.android.navigation

import android.net.Uri
import androidx.navigation.NavController

/** Opens the user's favourites (the default folder) by its deep link. */
fun NavController.goToFavorites() = navigate(Uri.parse("app://favorites"))

/** Opens the user's saved searches by their deep link. */
fun NavController.goToSavedSearches() = navigate(Uri.parse("app://saved-searches"))
