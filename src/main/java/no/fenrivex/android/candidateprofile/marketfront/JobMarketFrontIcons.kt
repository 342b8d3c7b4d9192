package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.runtime.Composable

/** The top bar's back icon and the search button's icon, from the lambdas held for the view. */
@Composable
internal fun BackIcon() = ComposableSingletonsJobMarketFrontViewKt.arrowLeftIcon()

@Composable
internal fun SearchFabIcon() = ComposableSingletonsJobMarketFrontViewKt.searchIcon()
