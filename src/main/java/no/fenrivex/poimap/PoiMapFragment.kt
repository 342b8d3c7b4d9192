/*
 * Hosts the map of an ad's place. The navigation arguments build one lazily made presenter, and
 * the view is inflated through a context that carries that presenter so views can look it up. The
 * presenter keeps the view only between onCreateView and onDestroyView.
 */
package no.fenrivex.poimap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import no.fenrivex.poimap.R

/** The map of an ad's place that object pages open (poi_map_graph): PoiMapView over a presenter made from the graph's arguments. */
class PoiMapFragment : Fragment() {
    /**
     * Because the presenter is lazy, it is built once per fragment instance and keeps its state
     * across view recreation.
     */
    private val presenter by lazy {
        val args = requireArguments()
        // Coordinates arrive as floats and are widened. Absent keys read as 0.0, the pin defaults
        // to shown and the zoom defaults to 14.
        PoiMapPresenter(
            address = args.getString("address"),
            adTitle = args.getString("adTitle"),
            state = PoiMapState(
                poiLat = args.getFloat("poiLat").toDouble(),
                poiLon = args.getFloat("poiLon").toDouble(),
                showPin = args.getBoolean("showPin", true),
                zoom = args.getInt("zoomLevel", 14).toFloat(),
            ),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = PoiMapPresenter.Host(requireContext(), presenter)
        // Inflating with the Host context lets PoiMapPresenter.magic find this presenter by
        // walking a view's context chain.
        val view = inflater.cloneInContext(host).inflate(R.layout.poimap_fragment, container, false) as PoiMapView
        presenter.view = view
        view.onCreate(savedInstanceState)
        return view
    }

    override fun onDestroyView() {
        // The map is destroyed before the reference is cleared, so the presenter never holds a
        // dead view.
        presenter.view?.destroyMap()
        presenter.view = null
        super.onDestroyView()
    }
}
