package com.oblera.nmp.mobility.search.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.foundation.search.map.SQResultMapPresenter
import com.oblera.nmp.foundation.search.map.SQResultMapView
import com.oblera.nmp.foundation.search.map.SearchMapScreenState
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.map.DefaultMapPosition
import org.koin.androidx.scope.ScopeFragment
import org.koin.core.parameter.parametersOf
import kotlin.math.pow

/**
 * mobility_search_graph's map (mobilitySearchMap), which the vehicle results' map button opens: the pins of the
 * search in its arguments ("searchKey", "params") in SQResultMapView, a pin's vehicles as
 * MobilityMapResultItemContentProvider's cards. Its scope (mobilitySearchJoinedModule's, as mobilitySearchModule
 * declares it) holds the presenter, the heatmap and search use cases and the cards. Until its camera gives the area
 * it shows, the map searches the brand country's.
 */
class MobilitySearchMapFragment : ScopeFragment() {
    private var mapView: SQResultMapView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val state = SearchMapScreenState(
            searchKey = requireArguments().getNavArg("searchKey"),
            params = requireArguments().getNavArg<SearchParams?>("params")?.paramMap.orEmpty(),
            boundingBox = DefaultMapPosition.brandCountry().run {
                val span = 720.0 / 2.0.pow(zoom.toDouble())
                "${longitude - span / 2},${latitude - span / 4},${longitude + span / 2},${latitude + span / 4}"
            },
        )
        // The map's view takes the presenter, made here with its host and state, from the scope.
        scope.get<SQResultMapPresenter> { parametersOf(this, state) }
        mapView = SQResultMapView(KoinScopeContextWrapper(scope, requireContext())).apply { onCreate(savedInstanceState) }
        return mapView!!
    }

    override fun onDestroyView() {
        mapView?.destroyMap()
        mapView = null
        super.onDestroyView()
    }
}
