package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.content.Context
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/**
 * The AI search's ways in and out, through the app's navigator (written from their callers): the search screen with
 * a query or with its input open, the input screen, leaving the search and an item's object page.
 */
fun Context.openSemanticSearch(query: String? = null, openSearchBar: Boolean = false) =
    getNavigator().set(this, RecommerceSearchScreens.SemanticSearch(autoShowSearchInput = openSearchBar, relatedSearchText = query))

fun openSemanticSearchInput(context: Context) = context.getNavigator().set(context, RecommerceSearchScreens.SemanticSearchInput)

fun Context.closeSemanticSearch() = getNavigator().goBack(this)

fun openItem(context: Context, adId: Long) = context.getNavigator().set(context, GlobalScreens.ObjectPage(adId = adId))
