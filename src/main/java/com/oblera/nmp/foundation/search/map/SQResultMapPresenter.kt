package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.map.MapScreenState

/**
 * The search map's presenter ([SQResultMapView] takes it from its host's scope): the map's state, the hits of the
 * area it shows, and where its pager and filter button lead from its [host], the map's fragment.
 */
@OptIn(ExperimentalPagerApi::class)
class SQResultMapPresenter(
    private val host: Fragment,
    val searchMapScreenState: SearchMapScreenState,
    val mapScreenState: MapScreenState,
    val resultItemContentProvider: MapResultItemContentProvider,
) {
    val pagerState = mutableStateOf(PagerState(0))

    /** The hits inside the map's area; null while they load or when the search failed. */
    var hits: Int? = null
        private set

    fun updateHits(hits: Int?) {
        this.hits = hits
    }

    /** The pins of the map's area are in; the map keeps nothing more of them than their hits. */
    fun onSearchSuccess() = Unit

    fun showObjectPage(adId: Long) {
        host.requireContext().let { it.navigator.set(it, GlobalScreens.ObjectPage(adId)) }
    }

    /** Back to the result page, which opens its filter sheet ([FILTER_RESULT]). */
    fun showFilterBottomSheet() {
        host.requireContext().let { it.navigator.goBackWithResult(it, FILTER_RESULT) }
    }

    companion object {
        /** The result the map hands to the result page when its filter button is tapped. */
        const val FILTER_RESULT = "filter"
    }
}
