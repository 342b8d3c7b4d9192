package com.oblera.nmp.mobility.search.filter

import androidx.fragment.app.Fragment

/**
 * The vehicle search's filter sheet host, whose Koin scope mobilitySearchModule declares (its own search field provider,
 * the filter wrapper's presenter and navigation stack). It is to extend the search foundation's SearchFilterFragment,
 * which is not in the tree yet; until then nothing opens it.
 */
class MobilityFilterFragment : Fragment()
