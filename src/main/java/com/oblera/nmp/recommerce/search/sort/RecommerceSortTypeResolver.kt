package com.oblera.nmp.recommerce.search.sort

import com.oblera.nmp.foundation.search.sort.SortTypeResolver

/** The recommerce result page's sort type resolver, which recommerceSearchModule binds for the result page's container. */
class RecommerceSortTypeResolver : SortTypeResolver
