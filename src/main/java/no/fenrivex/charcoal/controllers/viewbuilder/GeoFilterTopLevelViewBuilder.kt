package no.fenrivex.charcoal.controllers.viewbuilder

import no.fenrivex.charcoal.controllers.filter.GeoFilter

/** The geo filter's view (the map with its radius or polygon) for [filter]. */
class GeoFilterTopLevelViewBuilder(val filter: GeoFilter) : TopLevelFilterViewBuilder
