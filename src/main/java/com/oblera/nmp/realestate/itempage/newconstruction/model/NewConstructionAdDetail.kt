package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * A new-construction ad's details, which the legacy object page gets beside the ad view: a project's
 * ([AdDetailPtsAndPtsf], its directions and units) or a unit's ([AdDetailPtsUnit], with its project's as master).
 * The gateway names the kind in "type"; the page tells a new-construction ad by having one.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = NewConstructionAdDetail::class)
@JsonSubTypes(
    JsonSubTypes.Type(name = "project", value = AdDetailPtsAndPtsf::class),
    JsonSubTypes.Type(name = "unit", value = AdDetailPtsUnit::class),
)
open class NewConstructionAdDetail

class AdDetailPtsAndPtsf(val directionDescription: String? = null, val units: List<ProjectUnit>? = null) : NewConstructionAdDetail()

class AdDetailPtsUnit(val master: AdDetailPtsAndPtsf? = null) : NewConstructionAdDetail()

/** A unit of a project as its details list it: its ad, name, bedrooms, floor, primary room size (m²), total price and whether it is sold. */
data class ProjectUnit(
    val adId: Long = 0L,
    val name: String? = null,
    val bedrooms: Int? = null,
    val floor: Int? = null,
    val primarySize: Int? = null,
    val totalPrice: Long? = null,
    val isDisposed: Boolean = false,
)
