package com.oblera.nmp.realestate.search.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblera.nmp.realestate.search.R
import org.koin.android.ext.android.inject

/**
 * real_estate_search_graph's map (realEstateSearchMap), which the results page's map option opens: the
 * SearchMapView (real_estate_map_search) with its presenter, which follows the results page's searches through the
 * real-estate search's page controller. Its list button goes back to the results.
 */
class RealEstateSearchMapFragment : Fragment() {
    private val presenter: RealEstateSearchMapPresenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.real_estate_map_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.takeView(view.findViewById(R.id.map_search))
    }

    override fun onDestroyView() {
        presenter.dropView()
        view?.findViewById<SearchMapView>(R.id.map_search)?.onDestroy()
        super.onDestroyView()
    }
}
