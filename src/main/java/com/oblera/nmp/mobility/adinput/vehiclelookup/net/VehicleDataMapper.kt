package com.oblera.nmp.mobility.adinput.vehiclelookup.net

/**
 * Turns what the vehicle lookup found into the ad editor's starting values (written from the lookup's view model):
 * the plate, the make, the summary and the variant picked, each only when known.
 */
open class VehicleDataMapper {
    fun toEditorValues(licensePlate: String, response: VehicleDataResponse?, variantId: String?): Map<String, Any> =
        listOfNotNull(
            "registration_number" to licensePlate,
            response?.make?.let { "make" to it },
            response?.summary?.let { "summary" to it },
            variantId?.let { "variant_id" to it },
        ).toMap()
}

/** The mapper under the name VehicleDataMapperFactory gives it. */
class VehicleDataMapperImpl : VehicleDataMapper()
