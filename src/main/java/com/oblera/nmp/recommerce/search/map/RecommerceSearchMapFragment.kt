package com.oblera.nmp.recommerce.search.map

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
 * recommerce_search_graph's map (recommerceSearchMap), which the result page's map button opens: the pins of the
 * search in its arguments ("searchKey", "params") in SQResultMapView, whose presenter, heatmap and
 * search use cases and result cards this fragment's scope holds (recommerceSearchModule's scope of this fragment).
 * Until its camera gives the area it shows, the map shows the brand country's.
 */
class RecommerceSearchMapFragment : ScopeFragment() {
    private var mapView: SQResultMapView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val state = SearchMapScreenState(
            searchKey = arguments.getNavArg("searchKey"),
            params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty(),
            boundingBox = brandCountryBoundingBox(),
        )
        // The presenter is made with this fragment as its host before the map's view takes it from the scope.
        scope.get<SQResultMapPresenter> { parametersOf(this, state) }
        return SQResultMapView(KoinScopeContextWrapper(scope, requireContext())).also {
            mapView = it
            it.onCreate(savedInstanceState)
        }
    }

    override fun onDestroyView() {
        mapView?.destroyMap()
        mapView = null
        super.onDestroyView()
    }

    /** The area ("lon,lat,lon,lat") that a map at the brand country's default position shows. */
    private fun brandCountryBoundingBox(): String = DefaultMapPosition.brandCountry().run {
        val lonSpan = 720.0 / 2.0.pow(zoom.toDouble())
        "${longitude - lonSpan / 2},${latitude - lonSpan / 4},${longitude + lonSpan / 2},${latitude + lonSpan / 4}"
    }
}
