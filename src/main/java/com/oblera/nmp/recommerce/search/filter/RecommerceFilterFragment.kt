package com.oblera.nmp.recommerce.search.filter

import androidx.fragment.app.Fragment

/**
 * The recommerce search's filter sheet host, whose Koin scope recommerceSearchModule declares (its own search field
 * provider, location repository, the filter wrapper's presenter and navigation stack). It is to extend the search
 * foundation's SearchFilterFragment, which is not in the tree; the result page's container shows the filter sheet.
 */
class RecommerceFilterFragment : Fragment()
