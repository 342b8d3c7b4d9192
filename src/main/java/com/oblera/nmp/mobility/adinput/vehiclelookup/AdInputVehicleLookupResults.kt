package com.oblera.nmp.mobility.adinput.vehiclelookup

/** What the licence plate lookup found: the editor's starting values, the vehicle's summary and its plate. */
data class AdInputVehicleLookupResults(
    val editorValues: Map<String, Any>?,
    val vehicleSummary: String?,
    val licensePlate: String?,
)
