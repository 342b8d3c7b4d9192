package com.oblera.nmp.recommerce.search.semanticsearch.ui.filter

import androidx.fragment.app.Fragment

/**
 * The AI search's filter sheet host, whose Koin scope recommerceSearchModule declares (the filter sheet's parts with
 * autocomplete, location, history and suggestions left out). It is to extend the search foundation's
 * SearchFilterFragment, which is not in the tree; until then nothing opens it.
 */
class SemanticSearchFilterFragment : Fragment()
