package com.oblera.nmp.mobility.search.sort

import com.oblera.nmp.foundation.search.sort.SortTypeResolver

/** The vehicle result page's sort type resolver, which mobilitySearchModule binds for the result page's container. */
class MobilitySortTypeResolver : SortTypeResolver
